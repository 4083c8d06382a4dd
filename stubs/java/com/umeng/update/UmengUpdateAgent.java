// Stand-in: Umeng's app update check (com.umeng.update.UmengUpdateAgent), an app-store service.
// Plain: it checks nothing and never offers an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
