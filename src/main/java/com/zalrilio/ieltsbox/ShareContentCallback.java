/*
 * Sets per-platform share content for the one-key share dialog. Only Sina Weibo is changed: its
 * text becomes the title plus the content, and it also gets the title and the image URL. Other
 * platforms keep the parameters that were already set.
 */
package com.zalrilio.ieltsbox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class ShareContentCallback implements ShareContentCustomizeCallback {

	final BaseActivity activity;
	private final String title;
	private final String content;
	private final String imageUrl;

	ShareContentCallback(BaseActivity activity, String title, String content,
			String imageUrl) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
		if ("SinaWeibo".equals(platform.getName())) {
			paramsToShare.setText(title + " " + content);
			paramsToShare.setTitle(title);
			paramsToShare.setImageUrl(imageUrl);
		}
	}

}
