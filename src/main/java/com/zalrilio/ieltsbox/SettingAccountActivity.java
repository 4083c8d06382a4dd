/*
 * Collects a trimmed username and password and hands them back to the caller as the "name" and
 * "passwd" extras with RESULT_OK; nothing is sent to the server from here. Back finishes without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Asks a new third-party user for a username and password. They go back to LoginActivity as
 * "name" and "passwd", which then binds the account with "loginfromapp".
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private EditText nameInput;
	private EditText passwordInput;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settingaccount);

		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		nameInput = (EditText) findViewById(R.id.settingaccount_name);
		passwordInput = (EditText) findViewById(R.id.settingaccount_password);
		okButton = (Button) findViewById(R.id.settingaccount_ok);
		titleSearch.setVisibility(View.GONE);
		titleText.setText("设置账号");
		leftBack.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.settingaccount_ok:
			String name = nameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// Both values are trimmed first, so "  bob  " is returned as "bob" and a field of only
			// spaces is refused.
			if (name.length() == 0 || password.length() == 0) {
				showToast("用户名或密码不能为空");
			} else {
				// The launching intent is reused as the result, so any extras it arrived with are
				// returned alongside the new ones.
				Intent intent = getIntent();
				intent.putExtra("name", name);
				intent.putExtra("passwd", password);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}
