package com.zalrilio.ieltsbox;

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
		// Keeps every link inside this WebView.
		view.loadUrl(url);
		return true;
	}
}
