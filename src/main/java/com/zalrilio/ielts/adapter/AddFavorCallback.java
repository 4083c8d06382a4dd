/*
 * Handles the server's reply to an add-favourite request sent by QuestionListAdapter.addFavorite
 * and turns the JSON "ret" code into a toast on the adapter's activity. The star and the count are
 * redrawn by CollectClickListener, not here.
 */
package com.zalrilio.ielts.adapter;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ieltsbox.BaseActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class AddFavorCallback extends TextHttpResponseHandler {
    final QuestionListAdapter adapter;

    AddFavorCallback(final QuestionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Log.i("adapteraddfav", response);
        try {
            JSONObject respJSON = new JSONObject(response);
            // getInt and getJSONObject throw JSONException when a key is missing. The exception is
            // caught and printed, so a reply without "retinfo" shows no toast for any ret value.
            int ret = respJSON.getInt("ret");
            JSONObject info = respJSON.getJSONObject("retinfo");
            // ret 0 shows a fixed message, ret 1 shows the server's errormsg, and any other code
            // shows nothing.
            if (ret == 0) {
                ((BaseActivity) adapter.activity).showToast("请先登录后在进行收藏");
            }
            if (ret == 1) {
                ((BaseActivity) adapter.activity).showToast(info.getString("errormsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
