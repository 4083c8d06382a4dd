/*
 * Handles the server's reply to a request that adds the current question to the user's favorites
 * in DoQuestionActivity. The reply is parsed as JSON, and its ret field picks the branch. A value
 * of 0 toasts the server's errormsg. A value of 1 switches the collection icon, label and
 * isFavorite flag to the favorited state and broadcasts a "loginsuccess" action. The loading
 * dialog is dismissed after a parsed reply, a JSONException or a network failure alike.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class AddFavoriteCallback extends TextHttpResponseHandler {
    final DoQuestionActivity activity;

    AddFavoriteCallback(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String t) {
        Log.i("addfavor", t);

        JSONObject Json_T = null;
        JSONObject Retinfo = null;
        int code = -1;

        try {
            Json_T = new JSONObject(t);
            code = Json_T.getInt("ret");
            if (code == 0) {
                Retinfo = Json_T.getJSONObject("retinfo");
                activity.showToast("收藏失败:" + Retinfo.getString("errormsg"));
            }
            if (code == 1) {
                Retinfo = Json_T.getJSONObject("retinfo");
                activity.showToast("收藏题目成功");
                activity.collectionIcon.setImageResource(R.drawable.right_collection_shixin2x);
                activity.collectionText.setText("取消收藏");
                activity.isFavorite = true;
                // optString returns an empty string when errormsg is absent, so this log call
                // cannot throw even on a reply without that key.
                Log.i("shibai", Retinfo.optString("errormsg"));
                Intent login_intent = new Intent();
                login_intent.setAction("loginsuccess");
                activity.sendBroadcast(login_intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        activity.dismissLoadingDialog();
    }
}
