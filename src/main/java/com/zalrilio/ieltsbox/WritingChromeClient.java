/*
 * Chrome client for WritingActivity's web view. JavaScript alerts get the default handling. Each
 * received page title is logged and stored in the activity's baseTitle, replacing the previous
 * one.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WritingChromeClient extends WebChromeClient {
	
	final WritingActivity activity;
	
	WritingChromeClient(WritingActivity activity){
		super();
		this.activity=activity;
	}

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.baseTitle = title;
        Log.i("title", title);
       
    }
}
