/*
 * Adjusts share content for the platform named "SinaWeibo": the text becomes the title, a space
 * and the description, and the title and image URL given at construction are set too. Every other
 * platform keeps its parameters. For example, title "A" and description "B" give the text "A B".
 */
package com.zalrilio.ielts.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class ShareContentCustomizer implements ShareContentCustomizeCallback {
	final BaseFragment fragment;
	private final String title;
	private final String description;
	private final String imageUrl;
	
	ShareContentCustomizer(BaseFragment fragment, String title, String description, String imageUrl){
		this.fragment = fragment;
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
		if ("SinaWeibo".equals(platform.getName())) {
			paramsToShare.setText(title + " " + description);
			paramsToShare.setTitle(title);
			paramsToShare.setImageUrl(imageUrl);			
		}
	}

}
