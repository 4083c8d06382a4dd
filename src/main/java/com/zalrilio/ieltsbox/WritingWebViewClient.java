/*
 * Web view client for WritingActivity. It closes the loading dialog when a page finishes, and it
 * loads every followed link inside the same web view.
 */
package com.zalrilio.ieltsbox;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WritingWebViewClient extends WebViewClient {
	
	final WritingActivity activity;
	
	WritingWebViewClient(WritingActivity activity){
		super();
		this.activity=activity;
	}

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoadingDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after calling loadUrl marks the navigation as handled, so the web view
        // does not load the same URL a second time.
        view.loadUrl(url);
        return true;
    }

}
