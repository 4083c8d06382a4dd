/*
 * Changes the user's phone number after SMS verification. Tapping get-code captures the typed
 * number and shows a confirmation overlay. Confirming checks the number with isValidPhone, asks
 * SMSSDK to send a code for country "86" and disables the get-code button, and commit then submits
 * the typed code to SMSSDK. SMS results arrive through the event handler registered in onCreate
 * and removed in onDestroy, and submitPhoneUpdate sends an "updatemobile" request carrying
 * phoneNum. The countdown fields and the three Handlers built with this are package-private, so
 * other classes in the package can reach them.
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class ModifyPhoneNum extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private EditText telNumInput;
	private EditText codeInput;
	Button getCodeButton;
	private Button commitButton;
	private TextView tipsText;
	TextView timeText;
	private RelativeLayout confirmLayout;
	private Button noButton;
	private Button okButton;
	private TextView mobileText;

	/**
	 * Captured only when get-code is tapped, and confirm, commit and submitPhoneUpdate all use
	 * this value rather than the input's current text. Editing the number afterwards without
	 * tapping get-code again has no effect.
	 */
	private String phoneNum;

	private void initViews() {
		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		titleSearch.setVisibility(View.GONE);
		titleText.setText("修改手机号");

		telNumInput = (EditText) findViewById(R.id.modify_telnum);
		codeInput = (EditText) findViewById(R.id.modify_code);

		getCodeButton = (Button) findViewById(R.id.modify_getcode);
		commitButton = (Button) findViewById(R.id.modify_mobile_commit);

		tipsText = (TextView) findViewById(R.id.modify_tips);
		timeText = (TextView) findViewById(R.id.modify_time);

		confirmLayout = (RelativeLayout) findViewById(R.id.modify_queren_layout);
		noButton = (Button) findViewById(R.id.modify_mobilenum_no);
		okButton = (Button) findViewById(R.id.modify_mobilenum_ok);
		mobileText = (TextView) findViewById(R.id.modify_mobile_text);
	}

	private void bindListeners() {
		leftBack.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifyphonenum);

		// The SDK is initialised before the event handler is registered with it.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		eventHandler = new SmsEventHandler2(this);
		SMSSDK.registerEventHandler(eventHandler);

		initViews();
		bindListeners();
	}

	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private EventHandler eventHandler;

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.modify_getcode:
			phoneNum = telNumInput.getText().toString().trim();
			// An empty entry, or one of only spaces once trimmed, just shows a toast and the
			// overlay stays hidden.
			if(phoneNum.length()==0){
				showToast("请先输入手机号再获取验证码");
			}
			else{
				toggleKeyboard();
				confirmLayout.setVisibility(View.VISIBLE);
				mobileText.setText("请确认您的手机号码:" + phoneNum);
			}
			break;
		case R.id.modify_mobile_commit:
			String code = codeInput.getText().toString().trim();
			// Accepts 1 to 4 characters: "1234" is submitted, while "" or "12345" shows the toast
			// and closes any loading dialog.
			if (code.length() == 0 || code.length() > 4) {
				showToast("请正确输入验证码");
				dismissLoadingDialog();
			} else {
				// Verification is asynchronous, so the outcome comes back through eventHandler,
				// not from this call.
				SMSSDK.submitVerificationCode("86", phoneNum, code);
				showLoadingDialog();
			}
			break;
		case R.id.modify_mobilenum_no:
			confirmLayout.setVisibility(View.GONE);
			break;
		case R.id.modify_mobilenum_ok:
			confirmLayout.setVisibility(View.GONE);
			SMSSDK.getSupportedCountries();
			// An invalid number gets no message: the overlay is already hidden and no code is
			// requested.
			if (isValidPhone(phoneNum)) {
				SMSSDK.getVerificationCode("86", phoneNum);
				showLoadingDialog();
				// Disabled and greyed so another code can't be requested while one is pending;
				// this method doesn't re-enable it.
				getCodeButton.setEnabled(false);
				getCodeButton.setBackgroundColor(Color.parseColor("#eeeeee"));
			}
			break;
		}
	}

	// Checks for an 11-digit mainland China mobile number
	public boolean isValidPhone(String phone) {
		// For example "13812345678" and "18512345678" match, while "15412345678", "18112345678"
		// and the 10-digit "1381234567" don't. The pattern is compiled again on each call.
		String telReg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return Pattern.compile(telReg).matcher(phone).matches();
	}

	private String requestName;

	final void submitPhoneUpdate() {
		// Closing first keeps a single loading dialog when one is already showing.
		dismissLoadingDialog();
		showLoadingDialog();

		requestName = "updatemobile";
		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("mobile", phoneNum);

		RequestSender.send(requestBuilder, new UpdateMobileCallback(this));
	}

	/**
	 * Countdown state starts at 60 seconds; the Timer and TimerTask are held so they can be
	 * reached outside this class.
	 */
	int countdownSeconds = 60;
	Timer countdownTimer;
	TimerTask countdownTask;

	/**
	 * Each Handler is created once per activity instance and receives this.
	 */
	Handler timerHandler = new VerifyCodeHandler(this);

	Handler verifyHandler = new CountdownUiHandler(this);

	Handler resultHandler = new ModifyPhoneNumHandler(this);
}
