// Stand-in: ShareSDK's Platform (cn.sharesdk.framework), a third-party sign-in and sharing
// service (Weibo, QZone, WeChat). Not rebuilt: no authorization is kept between calls (isValid is
// false), and showUser completes as the platform's one stand-in account, put in its PlatformDb,
// so that the app's own sign-in code runs on.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

	// ShareSDK's action code for "get user info", as the app's listeners read it
	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	// The account's id, name and token are made from the platform's name; it expires a day on.
	public void showUser(String account) {
		db.userId = "standin-" + getName();
		db.userName = getName() + "用户";
		db.token = "token-" + getName();
		db.expiresTime = System.currentTimeMillis() + 24 * 3600 * 1000L;
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
		}
	}

	public void removeAccount() {
	}

	public void removeAccount(boolean removeCookie) {
	}

	// what to share on one platform; the app's ShareContentCustomizeCallback fills it, and the
	// stand-in shares nothing, so it keeps nothing
	public static class ShareParams {
		public void setText(String text) {
		}

		public void setTitle(String title) {
		}

		public void setImageUrl(String imageUrl) {
		}
	}
}
