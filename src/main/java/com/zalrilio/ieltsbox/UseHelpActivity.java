/*
 * Shows one help article: the "title" intent extra becomes the header text, the search icon is
 * hidden, and an "articleinfo" request carrying the "id" extra as arcid is sent with the activity
 * passed to ArticleInfoCallback. The title bar back arrow is the only click handled, and it just
 * finishes the page.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

/**
 * 使用帮助界面
 */
public class UseHelpActivity extends BaseActivity implements View.OnClickListener {
	private ImageView leftBackIcon, searchIcon;
	TextView articleTitleText, articleContentText;
	private TextView titleText;
	private String apiAction, articleId, userId, sessionKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_usehelp);
		initViews();

		// 访问网络
		apiAction = "articleinfo";
		userId = getMid();
		sessionKey = getSid();

		// apiAction is set above before this call because loadArticle passes it to buildRequest.
		loadArticle();

		// 设置监听事件
		leftBackIcon.setOnClickListener(this);
	}

	// 初始化控件
	private void initViews() {
		leftBackIcon = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		titleText.setText(getIntent().getStringExtra("title"));
		searchIcon.setVisibility(View.GONE);

		articleTitleText = (TextView) findViewById(R.id.usehelp_title);
		articleContentText = (TextView) findViewById(R.id.usehelp_content);
	}

	// 加载文章内容
	private void loadArticle() {
		// 显示loading
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		// The article id is read again from the intent on each call, so it never depends on
		// earlier state.
		articleId = getIntent().getStringExtra("id");
		RequestParams requestBuilder = buildRequest(apiAction);
		requestBuilder.put("arcid", articleId);
		RequestSender.sendRequest(requestBuilder, new ArticleInfoCallback(
				UseHelpActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;

		default:
			break;
		}
	}
}
