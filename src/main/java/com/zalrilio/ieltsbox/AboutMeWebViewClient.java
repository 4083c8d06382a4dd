package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.net.Uri;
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
		// Only links on the page's own site open here, where its scripts reach the bridge; the
		// browser opens the rest.
		Uri page = Uri.parse(webview.getUrl());
		Uri link = Uri.parse(s);
		if (page.getScheme().equals(link.getScheme()) && page.getHost().equals(link.getHost())) {
			webview.loadUrl(s);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
		}
		return true;
	}
}
