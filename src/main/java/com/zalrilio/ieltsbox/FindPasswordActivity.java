/*
 * Resets a forgotten password by phone or by email, driven by onClick on one screen. On the phone
 * path, the mobile-next tap stores phoneNumber and checks it with "checkphoneexists", the get-code
 * tap asks SMSSDK to text a code to that number, and the commit tap stores newPassword and submits
 * the code. SmsEventHandler passes SDK results to resetHandler, and a verified code ends in
 * SendCode, which posts "resetpasswd" with phone, memberId and newPassword. The handlers are built
 * as field initializers bound to this activity. The SMS event handler is registered in onCreate
 * and removed in onDestroy.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for a forgotten password. By mobile: "checkphoneexists" finds the member, an SMS code
 * from SMSSDK ("86") is checked, then "resetpasswd" sets the new password. By email:
 * "sendforgetpwdmail" sends a mail.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private EditText mobileInput;
	private Button mobileNextButton;
	private EditText codeInput;
	private EditText newPasswordInput;
	private Button commitButton;
	private EditText emailInput;

	RelativeLayout mobileFindLayout;
	RelativeLayout mobileNextPasswordLayout;
	TextView tipsText;
	Button emailNextButton;
	TextView timeText;
	Button getCodeButton;

	/**
	 * Set only by the mobile-next tap; the get-code and commit taps reuse it and so depend on that
	 * step running first.
	 */
	String phoneNumber;
	/**
	 * Not assigned in this file; SendCode sends whatever value it holds.
	 */
	String memberId;
	private String newPassword;

	private void initViews() {
		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		titleSearch.setVisibility(View.GONE);
		titleText.setText("找回密码");

		mobileFindLayout = (RelativeLayout) findViewById(R.id.findpassword_mobile_layout);
		mobileInput = (EditText) findViewById(R.id.findpassword_mobile);
		mobileNextButton = (Button) findViewById(R.id.findpassword_mobile_next);

		mobileNextPasswordLayout = (RelativeLayout) findViewById(R.id.findpassword_password_layout);
		codeInput = (EditText) findViewById(R.id.findpassword_code);
		getCodeButton = (Button) findViewById(R.id.findpassword_getcode);
		timeText = (TextView) findViewById(R.id.findpassword_time);
		newPasswordInput = (EditText) findViewById(R.id.findpassword_newpassword);
		commitButton = (Button) findViewById(R.id.findpassword_commit);

		emailInput = (EditText) findViewById(R.id.findpassword_email);
		emailNextButton = (Button) findViewById(R.id.findpassword_email_next);
		tipsText = (TextView) findViewById(R.id.findpassword_email_tips);
	}

	private void bindListeners() {
		leftBack.setOnClickListener(this);
		mobileNextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		emailNextButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpassword);

		// SMS results come back through SmsEventHandler to resetHandler.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// The field is declared further down; it is assigned here before registration so onDestroy
		// can unregister the same instance.
		smsEventHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);

		initViews();
		bindListeners();
	}

	private SmsEventHandler smsEventHandler;

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the SDK stops delivering events to this activity.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.findpassword_mobile_next:
			phoneNumber = mobileInput.getText().toString().trim();
			// Input is trimmed first, so a number made only of spaces is rejected as empty.
			if (phoneNumber.length() == 0) {
				showToast("请输入手机号码");
			} else {
				dismissLoadingDialog();
				showLoadingDialog();
				RequestParams params = buildRequest("checkphoneexists");
				params.put("mobile", phoneNumber);
				RequestSender.send(params, new CheckPhoneExistsCallback(this));
			}
			break;
		case R.id.findpassword_getcode:
			// The first argument is the country code passed to SMSSDK.
			SMSSDK.getVerificationCode("86", phoneNumber);
			showLoadingDialog();
			// CountdownHandler enables it again when the countdown ends.
			getCodeButton.setEnabled(false);
			// Greys out the button while it is disabled.
			getCodeButton.setBackgroundColor(Color.parseColor("#eeeeee"));
			break;
		case R.id.findpassword_commit:
			String code = codeInput.getText().toString().trim();
			newPassword = newPasswordInput.getText().toString().trim();
			// Accepts codes of 1 to 4 characters: "" and "12345" show a toast, and "1234" goes on.
			if (code.length() == 0 || code.length() > 4) {
				showToast("请正确输入验证码");
			} else if (newPassword.length() == 0) {
				showToast("新密码不能为空");
			} else {
				// On success SmsResultHandler tells verifyHandler, which calls SendCode.
				SMSSDK.submitVerificationCode("86", phoneNumber, code);
				showLoadingDialog();
			}
			break;
		case R.id.findpassword_email_next:
			String email = emailInput.getText().toString().trim();
			if (email.length() == 0) {
				showToast("请输入邮箱");
			} else {
				dismissLoadingDialog();
				showLoadingDialog();
				RequestParams params = buildRequest("sendforgetpwdmail");
				params.put("email", email);
				RequestSender.send(params, new SendForgetPwdMailCallback(this));
			}
			break;
		}
	}

	/**
	 * Called once the SMS code is verified: sends the new password for the member found by
	 * "checkphoneexists". ResetPasswordCallback receives the reply.
	 */
	void SendCode(String phone) {
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("resetpasswd");
		// Uses the phone passed in, not the phoneNumber field.
		params.put("mobile", phone);
		params.put("memberid", memberId);
		params.put("newpwd", newPassword);
		RequestSender.send(params, new ResetPasswordCallback(this));
	}

	/**
	 * Starts at 60 and is package-private, like the timer fields, so the handler classes in this
	 * package can read and change it.
	 */
	int countdown = 60;
	Timer countdownTimer;
	TimerTask countdownTask;

	/**
	 * Each handler is built when the activity is constructed and keeps a reference to it.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	Handler resetHandler = new SmsResultHandler(this);

	Handler verifyHandler = new SendCodeHandler(this);
}
