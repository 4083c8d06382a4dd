// Stand-in: ShareSDK's Platform (cn.sharesdk.framework), a third-party sign-in and sharing
// service (Weibo, QZone, WeChat). Not rebuilt: no account is ever signed in (isValid is false,
// the PlatformDb is empty), and showUser reports an error to the app's listener, so the app's
// own error path runs on.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	// ShareSDK's action code for "get user info", as the app's listeners read it
	static final int ACTION_USER_INFOR = 8;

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

	public void showUser(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_USER_INFOR, new Throwable(getName()
					+ " sign-in is not available"));
		}
	}

	public void removeAccount() {
	}

	public void removeAccount(boolean removeCookie) {
	}

	// what to share on one platform; the app's ShareContentCustomizeCallback fills it
	public static class ShareParams {
		private String text;
		private String title;
		private String imageUrl;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
