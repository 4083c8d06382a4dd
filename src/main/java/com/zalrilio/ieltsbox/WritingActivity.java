/*
 * Loads a linked page in a WebView with JavaScript enabled and offers a share button in the title
 * bar. onCreate takes the "linkurl" extra, appends two query parameters, one of them carrying
 * getSid(), loads the result and installs the WebView and chrome clients. Sharing combines the
 * package-visible baseTitle with the bare link as the text and uses the full URL as the share
 * link. A link containing ".apk" is also handed to the system viewer.
 */
package com.zalrilio.ieltsbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 
 * @ClassName: WritingActivity
 * @Description: 范文界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WritingActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView leftBackImage;
	private ImageView shareImage;
	private TextView titleText;
	private String linkUrl;
	private String fullUrl;
	String baseTitle;
	private String shareTitle;
	private String shareText;
	private String shareImageUrl;
	private RelativeLayout shareLayout;
	/**
	 * 初始化视图.
	 */
	private void initViews() {
		leftBackImage = (ImageView) findViewById(R.id.title_leftback);
		shareImage = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		shareImage.setImageResource(R.drawable.answerofrecord_share2x);

		// Falls back to a fixed title when the "title" extra is missing or empty.
		String title = getIntent().getStringExtra("title");
		if (title != null && title.length() != 0) {
			titleText.setText(title);
		} else {
			titleText.setText("查看");
		}

		webView = (WebView) findViewById(R.id.writing_web);
		shareLayout = (RelativeLayout) findViewById(R.id.writing_share);
		showLoadingDialog();
	}

	String shareUrl;

	/**
	 * click事件响应.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		// 点击分享
		case R.id.title_search:
			shareTitle = baseTitle;
			// The title and the link are joined with no separator.
			shareText = baseTitle + linkUrl;
			shareImageUrl = "http://www.appsite.example/images/avatars/default.jpg";
			shareUrl = fullUrl;

			OnekeyShare oks2 = new OnekeyShare();
			// Adds an extra entry to the share sheet with two icons, a label and its own click
			// listener.
			oks2.setCustomerLogo(
					BitmapFactory.decodeResource(getResources(), R.drawable.share_yiou),
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
					"示例好友",
					new InviteFriendsClickListener4(this));
			showShareDialog(oks2, shareTitle, shareText, shareImageUrl, shareUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_writing);
		initViews();
		linkUrl = getIntent().getStringExtra("linkurl");
		Log.i("url", linkUrl);
		if (linkUrl.contains("?")) {
			// Uses & when the link already has a query and ? otherwise; for example, page?id=3
			// becomes page?id=3&fromyeeaoobox=1&fromhash= followed by the getSid() value.
			fullUrl = linkUrl + "&fromyeeaoobox=1&fromhash=" + getSid();
		} else {
			fullUrl = linkUrl + "?fromyeeaoobox=1&fromhash=" + getSid();
		}
		Log.i("showurl", fullUrl);
		webView.loadUrl(fullUrl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WritingWebViewClient(this));
		webView.setWebChromeClient(new WritingChromeClient(this));
		leftBackImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		// 下载apk文件
		if (linkUrl.contains(".apk")) {
			Uri uri = Uri.parse(linkUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
