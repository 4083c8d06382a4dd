/*
 * Copies each page title the WebView reports into AboutMeActivity's baseTitle and logs it, after
 * the default handling; JavaScript alerts get the default behaviour unchanged.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutWebChromeClient extends WebChromeClient {
	final AboutMeActivity activity;

	AboutWebChromeClient(AboutMeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.baseTitle = title;
		Log.i("title", title);
	}
}
