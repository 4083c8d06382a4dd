// Stand-in: ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone). Sign-in and sharing
// through it are not rebuilt: see cn.sharesdk.framework.Platform.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
