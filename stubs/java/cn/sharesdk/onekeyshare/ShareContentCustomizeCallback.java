// Stand-in: ShareSDK's ShareContentCustomizeCallback (cn.sharesdk.onekeyshare), the app's hook to
// change what is shared per platform. The stand-in shares to no platform, so it is never called.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, ShareParams paramsToShare);
}
