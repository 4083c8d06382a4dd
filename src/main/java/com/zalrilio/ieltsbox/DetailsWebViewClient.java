package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailsWebViewClient extends WebViewClient {
	final DetailsEssenceActivity activity;

	DetailsWebViewClient(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissLoadingDialog();
		// Calls the page's android_initwap after every finished load, so each page loaded here
		// needs that function.
		activity.webView.loadUrl("javascript:android_initwap()");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only links on the page's own site open here, where its scripts reach the bridge; the
		// browser opens the rest.
		Uri page = Uri.parse(view.getUrl());
		Uri link = Uri.parse(url);
		if (page.getScheme().equals(link.getScheme()) && page.getHost().equals(link.getHost())) {
			view.loadUrl(url);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
		}
		return true;
	}
}
