/*
 * Passes JavaScript alerts from the tutor web page to WebChromeClient's default handling. The
 * methods here never use the stored activity.
 */
package com.zalrilio.ieltsbox;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TutorWebChromeClient extends WebChromeClient {
	
	final TutorWebActivity activity;

	TutorWebChromeClient(TutorWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

}
