/*
 * Keeps every link inside the WebView by loading it there and returning true. When any page
 * finishes, including those reached through links, it dismisses the loading dialog and calls the
 * page's android_initwap JavaScript function.
 */
package com.zalrilio.ieltsbox;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TutorWebViewClient extends WebViewClient {
	
	final TutorWebActivity activity;

	TutorWebViewClient(TutorWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissLoadingDialog();
		// Called only after the page has loaded, so the page's script has been loaded by the time
		// the call is made.
		activity.webView.loadUrl("javascript:android_initwap()");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
