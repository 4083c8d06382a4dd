// Stand-in: ShareSDK's PlatformDb (cn.sharesdk.framework), a platform's stored sign-in. Third-party
// sign-in is not rebuilt, so nothing is ever stored: no user, no token.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getToken() {
		return null;
	}

	public long getExpiresTime() {
		return 0;
	}
}
