// Stand-in: ShareSDK's PlatformDb (cn.sharesdk.framework), a platform's stored sign-in. It holds
// the stand-in account that Platform.showUser puts in it (no picture); empty until then.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId, userName, token;
	long expiresTime;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return null;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
