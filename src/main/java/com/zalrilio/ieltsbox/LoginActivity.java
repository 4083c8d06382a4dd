/*
 * Logs the user in either with a username and password or through a Weibo, QQ Zone or WeChat
 * account via ShareSDK. A platform click records an app type ("0", "1" or "2"). Then
 * handlePlatformAuth or the ShareSDK callbacks copy the platform's user id, name, icon, token and
 * expiry into fields and post a status code to resultHandler, which runs LoginAuthHandler. Server
 * requests are built by buildRequest with an action name, filled from those shared fields and sent
 * through RequestSender with a per-action callback. A result from request code 0 supplies a name
 * and password and triggers the third-party login request.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	private EditText usernameInput,passwordInput;
	private RelativeLayout weiboLayout,qqLayout,wechatLayout,agreementLayout;
	private TextView commitButton,forgetView,registerView;
	private ImageButton exitButton;
	String username;
	private String password;
	private String nickname;
	/**
	 * refreshToken is assigned only in onActivityResult, and only as an empty string.
	 */
	private String openId,token,refreshToken;
	private long tokenExpire;
	private String action,firstConfig,secondConfig;
	/**
	 * Both are set to the same code for each platform: Weibo 0, QQ Zone 1, WeChat 2.
	 */
	private String thirdPartyType,thirdPartyCode;
	private String avatarUrl2;

	private Handler resultHandler=new LoginAuthHandler(this);

	/**
	 * When the platform already holds a valid authorization, its stored user data is used. An id
	 * that is null, empty or the text "null" makes it request the user info again; otherwise the
	 * fields are copied and status 1 is posted. In every case it then registers this activity as
	 * listener and calls showUser, whose result arrives in onComplete, onError or onCancel.
	 */
	private void handlePlatformAuth(Platform platform) {
		if (platform.isValid()) {
			openId=platform.getDb().getUserId();
			Log.i("u_openid", String.valueOf(openId));
			if (openId == null || openId.length()<=0 || openId.equals("null")) {
				platform.showUser(null);
			}else {
				nickname=platform.getDb().getUserName();
				avatarUrl2=platform.getDb().getUserIcon();
				token=platform.getDb().getToken();
				tokenExpire=platform.getDb().getExpiresTime();
			}
			Log.i("qq",nickname+"..."+avatarUrl2+"..."+openId+"..."+tokenExpire);
			resultHandler.sendEmptyMessage(1);
		}
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
	}
	
	private void initViews(){
		usernameInput=(EditText) findViewById(R.id.login_username);
		passwordInput=(EditText) findViewById(R.id.login_password);
		commitButton=(TextView) findViewById(R.id.login_commit);
		forgetView=(TextView) findViewById(R.id.login_forgetnumber);
		registerView=(TextView) findViewById(R.id.login_register);
		weiboLayout=(RelativeLayout) findViewById(R.id.login_weibo);
		qqLayout=(RelativeLayout) findViewById(R.id.login_qq);
		wechatLayout=(RelativeLayout) findViewById(R.id.login_wechat);
		agreementLayout=(RelativeLayout) findViewById(R.id.login_userxieyi);
		exitButton=(ImageButton) findViewById(R.id.login_exit);
	}


	/**
	 * Reads both input fields again and sends only username and passwd under the action "login".
	 */
	private void loginWithPassword() {
		dismissLoadingDialog();
		showLoadingDialog();
		action="login";
		username=usernameInput.getText().toString().trim();
		password=passwordInput.getText().toString().trim();
		RequestParams reqBuilder =buildRequest(action);
		reqBuilder.put("username", username);
		reqBuilder.put("passwd", password);
		RequestSender.send(reqBuilder, new LoginResponseCallback(this));
	}

	/**
	 * Sends the platform id with thirdPartyCode as apptype; openId must already have been filled
	 * by a platform callback.
	 */
	final void loginWithOpenId() {
		dismissLoadingDialog();
		showLoadingDialog();
		action="loginwithopenid";
		RequestParams reqBuilder =buildRequest(action);
		reqBuilder.put("openid", openId);
		reqBuilder.put("apptype", thirdPartyCode);
		RequestSender.send(reqBuilder, new OpenIdLoginCallback(this));
	}
	/**
	 * Sends every collected platform field plus username and passwd in one "loginfromapp" request,
	 * with tokenExpire sent as its decimal string.
	 */
	private void loginThirdParty() {
		Log.i("loginfromapp", "第三方账号登录");
		dismissLoadingDialog();
		showLoadingDialog();
		action="loginfromapp";
		RequestParams reqBuilder =buildRequest(action);
		reqBuilder.put("apptype", thirdPartyType);
		reqBuilder.put("u_nickname", nickname);
		reqBuilder.put("u_avator_url", avatarUrl2);
		reqBuilder.put("openid", openId);
		reqBuilder.put("u_token", token);
		reqBuilder.put("token_expire", String.valueOf(tokenExpire));
		reqBuilder.put("u_refresh_token", refreshToken);
		reqBuilder.put("username", username);
		reqBuilder.put("passwd", password);
		RequestSender.send(reqBuilder, new AppLoginCallback(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled, and data must then carry the name and
		// passwd extras.
		if (requestCode==0&&resultCode==RESULT_OK) {
			username=data.getStringExtra("name");
			password=data.getStringExtra("passwd");
			refreshToken="";
			loginThirdParty();
		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info action's cancel (3), error (4) and complete (5) are reported.
		if (action==Platform.ACTION_USER_INFOR) {
			resultHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_exit:
			// Exit reports RESULT_CANCELED with a login extra set to true.
			Intent intent=getIntent();
			intent.putExtra("login", true);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.login_commit:
			username=usernameInput.getText().toString().trim();
			password=passwordInput.getText().toString().trim();
			// Both values are trimmed, so input made only of spaces counts as empty and no request
			// is sent.
			if (username.isEmpty()||password.isEmpty()) {
				Toast.makeText(getApplication(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				loginWithPassword();
			}
			break;
		case R.id.login_forgetnumber:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_userxieyi:
			intent=new Intent(this, WritingActivity.class);
			intent.putExtra("linkurl", "http://www.learnhub.example/article_429.html");
			intent.putExtra("title", "用户协议");
			startActivity(intent);
			break;
		case R.id.login_weibo:
			thirdPartyType="0";
			thirdPartyCode="0";
			handlePlatformAuth(new SinaWeibo(this));
			break;
		case R.id.login_qq:
			thirdPartyType="1";
			thirdPartyCode="1";
			handlePlatformAuth(new QZone(this));
			break;
		case R.id.login_wechat:
			thirdPartyType="2";
			thirdPartyCode="2";
			handlePlatformAuth(new Wechat(this));
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap result) {
		// Only the user-info action's result is copied. The fields are stored here, and the views
		// are left to the handler that receives status 5.
		if (action==Platform.ACTION_USER_INFOR) {
			openId=platform.getDb().getUserId();
			Log.i("u_openid", openId);
			nickname=platform.getDb().getUserName();
			avatarUrl2=platform.getDb().getUserIcon();
			token=platform.getDb().getToken();
			tokenExpire=platform.getDb().getExpiresTime();
			resultHandler.sendEmptyMessage(5);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// ShareSDK is initialised here, before any click can create a platform object.
		ShareSDK.initSDK(getApplication(), "YOUR_SHARESDK_APP_KEY");
		initViews();
		firstConfig=getMid();
		secondConfig=getSid();

		exitButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		agreementLayout.setOnClickListener(this);
	}


	@Override
	public void onError(Platform platform, int action, Throwable error) {
		if (action==Platform.ACTION_USER_INFOR) {
			resultHandler.sendEmptyMessage(4);
		}
	}



	Handler statusHandler=new LoginSuccessHandler(this);

}
