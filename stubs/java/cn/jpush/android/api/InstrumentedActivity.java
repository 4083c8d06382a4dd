// Stand-in: JPush's InstrumentedActivity (cn.jpush.android.api), the base class of MainActivity.
// Plain: an Activity that adds nothing.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
