/*
 * Shows a web page whose URL and title come from the launching intent, inside a WebView with
 * JavaScript enabled. The page's scripts get a TutorWebHolder object, and page events go to custom
 * WebViewClient and WebChromeClient classes, each built with this activity. Three Handler fields
 * are also created with this activity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TutorWebActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout loadingLayout;
	private TextView titleView;
	private TextView backButton;
	private String url;
	WebView webView;

	private void initViews() {
		backButton = (TextView) findViewById(R.id.tutorweb_back);
		titleView = (TextView) findViewById(R.id.tutorweb_title);
		titleView.setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.tutorweb_web);
		loadingLayout = (RelativeLayout) findViewById(R.id.tutorweb_loading);
	}

	private void bindClickListeners() {
		// Both views go to onClick, but only the back view has a case; a title tap falls to
		// default and does nothing.
		titleView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tutorweb_back:
			finish();
			break;
		default:
			break;
		}
	}

	private Handler loadHandler = new TutorInfoOpenHandler(this);

	private Handler refreshHandler = new TutorWebSubmitHandler(this);

	private Handler timeoutHandler = new TutorWebFinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tutorweb);
		initViews();
		bindClickListeners();
		url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With JavaScript enabled, page scripts can call the methods TutorWebHolder exposes
		// through a global object named android.
		webView.addJavascriptInterface(new TutorWebHolder(this), "android");
		webView.setWebViewClient(new TutorWebViewClient(this));
		webView.setWebChromeClient(new TutorWebChromeClient(this));
	}
}
