/*
 * Fills MypointActivity's two balance lines from the user-info reply, putting the wp field into
 * yPointsView and the amount field into xPointsView.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PointsInfoResponseCallback extends TextHttpResponseHandler {
    final MypointActivity activity;

    PointsInfoResponseCallback(MypointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String str) {
        Log.i("hck", "onSuccess :" + str);
        try {
            JSONObject response = new JSONObject(str);
            int ret = response.getInt("ret");
            JSONObject retInfo = response.getJSONObject("retinfo");

            // A ret of 0 toasts the server's message and leaves both balance lines unchanged.
            if (ret == 0) {
                activity.showToast(retInfo.getString("errormsg"));
            }

            if (ret == 1) {
                JSONObject userInfo = retInfo.getJSONObject("userinfo");
                activity.yPointsView
                        .setText("Y币:  " + userInfo.getString("wp"));
                activity.xPointsView.setText("学币:  "
                        + userInfo.getString("amount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissed after the try block, so a malformed reply still closes the loading dialog.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        // Failures log the error and close the dialog without telling the user.
        Log.e("hck", " onFailure" + error.toString());
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();

    }
}
