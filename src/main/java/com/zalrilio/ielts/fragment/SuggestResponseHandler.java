/*
 * Handles the feedback submission response. ret 0 shows the server message; ret 1 thanks the user,
 * clears both input fields, toggles the keyboard and returns to the settings screen. The loading
 * dialog is dismissed after success and after failure.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ieltsbox.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class SuggestResponseHandler extends TextHttpResponseHandler {
	final FeedbackFragment fragment;

	SuggestResponseHandler(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("addsuggest", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				fragment.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				fragment.showToast("意见反馈成功，感谢您的参与");
				fragment.contentEdit.setText("");
				fragment.contactEdit.setText("");
				fragment.toggleKeyboard();

				// This is the same switch as OpenSettingClickListener: a new SettingFragment, the
				// title "设置" and a true tag, set here on backButton.
				fragment.getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.setting_fragment, new SettingFragment()).commit();
				fragment.titleText.setText("设置");
				fragment.backButton.setTag(true);
			}
		} catch (JSONException e) {
			// A parse error skips the reset but still falls through to dismiss the dialog.
			e.printStackTrace();
		}
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
