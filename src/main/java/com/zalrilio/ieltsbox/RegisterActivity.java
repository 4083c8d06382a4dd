/*
 * Trims the username and password, refuses the tap if either is empty, and otherwise sends a
 * "register" request through RequestSender. The reply's ret decides between two outcomes: show the
 * server's error text and stay here, or toast success and finish back to the screen that opened
 * this one. A loading dialog covers the request and is closed in onFinish whatever the outcome.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.RequestSender;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account ("register" with username and passwd). On success the user goes back to
 * the login screen to log in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private EditText nameInput;
	private EditText passwordInput;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android refuses window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		nameInput = (EditText) findViewById(R.id.register_name);
		passwordInput = (EditText) findViewById(R.id.register_password);
		okButton = (Button) findViewById(R.id.register_ok);
		titleSearch.setVisibility(View.GONE);
		titleText.setText("注册");
		leftBack.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.register_ok:
			String name = nameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// Trimming happens first, so a field of only spaces, such as "   ", becomes "" with
			// length 0 and is refused here.
			if (name.length() == 0 || password.length() == 0) {
				showToast("用户名或密码不能为空");
			} else {
				register(name, password);
			}
			break;
		}
	}

	private void register(String name, String password) {
		// Dismissing before showing keeps a single loading dialog on screen if the button is
		// tapped again while one is already up.
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("register");
		params.put("username", name);
		params.put("passwd", password);
		RequestSender.send(params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.i("register", response);
				try {
					JSONObject all = new JSONObject(response);
					// retinfo is read before ret is checked, so a reply without it throws into the
					// catch, shows no toast and leaves the user on this screen.
					JSONObject retinfo = all.getJSONObject("retinfo");
					// Only ret 0 is treated as failure; any other value is taken as a successful
					// registration.
					if (all.getInt("ret") == 0) {
						showToast(retinfo.getString("errormsg"));
					} else {
						showToast("注册成功，请登录");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast("网络错误，请稍后重试...");
			}

			@Override
			public void onFinish() {
				// onFinish follows both success and failure, so the dialog closes on every path,
				// including a JSON parse error.
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
}
