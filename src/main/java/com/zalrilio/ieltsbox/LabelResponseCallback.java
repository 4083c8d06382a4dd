/*
 * Handles the server reply to a mark request sent from MyPassedActivity. A ret of 1 toasts
 * success, blanks the stored avatar URL and token in MyApplication, hands RESULT_OK with isLabel
 * true back to the caller and closes the screen. The loading dialog is dismissed on failure and
 * again in onFinish.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class LabelResponseCallback extends TextHttpResponseHandler {
    final MyPassedActivity parent;

    LabelResponseCallback(MyPassedActivity activity) {
        this.parent = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String str) {
        Log.i("examDone", str);
        try {
            JSONObject response = new JSONObject(str);
            int ret = response.getInt("ret");
            // retinfo is read before ret is checked, so a reply without it throws JSONException
            // and only a stack trace is printed, with no toast.
            JSONObject retInfo = response.getJSONObject("retinfo");
            if (ret == 0) {
                parent.showToast(retInfo.getString("errormsg"));
            }
            if (ret == 1) {
                parent.showToast("标记成功");
                MyApplication myApplication = (MyApplication) parent.getApplication();
                myApplication.setAvatarUrl("");
                myApplication.setToken("");
                Intent intent = new Intent();
                intent.putExtra("isLabel", true);
                parent.setResult(Activity.RESULT_OK, intent);
                parent.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        parent.dismissLoadingDialog();
        parent.showToast("网络异常,请稍后重试...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        parent.dismissLoadingDialog();
    }
}
