package com.zalrilio.ieltsbox;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutMeWebViewClient extends WebViewClient {

	final AboutMeActivity activity;

	AboutMeWebViewClient(AboutMeActivity aboutmeactivity) {
		activity = aboutmeactivity;
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		activity.dismissLoadingDialog();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}
