// Stand-in: ShareSDK's PlatformActionListener (cn.sharesdk.framework), the app's listener for
// sign-in and share results. The stand-in platforms and OnekeyShare call it.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable error);

	void onCancel(Platform platform, int action);
}
