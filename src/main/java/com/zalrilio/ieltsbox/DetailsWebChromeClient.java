/*
 * A WebChromeClient tied to a DetailsEssenceActivity whose JavaScript alert hook hands every alert
 * to the default WebChromeClient handling.
 */
package com.zalrilio.ieltsbox;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailsWebChromeClient extends WebChromeClient {

	final DetailsEssenceActivity activity;

	DetailsWebChromeClient(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

}
