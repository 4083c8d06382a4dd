/*
 * Handles the reply to a delete-favourite request from QuestionListAdapter.deleteFavorite. Both
 * ret 0 and ret 1 toast the server's errormsg, and ret 1 also clears the adapter's shared
 * favorited flag. A failed request or malformed JSON changes nothing.
 */
package com.zalrilio.ielts.adapter;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ieltsbox.BaseActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFavorCallback extends TextHttpResponseHandler {
    final QuestionListAdapter adapter;

    DeleteFavorCallback(final QuestionListAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Log.i("deletefavor", response);
        try {
            JSONObject respJSON = new JSONObject(response);
            int ret = respJSON.getInt("ret");
            // Read before ret is checked, so a reply without "retinfo" throws here and no toast is
            // shown.
            JSONObject info = respJSON.getJSONObject("retinfo");

            if (ret == 0) {
                ((BaseActivity) adapter.activity).showToast(info.getString("errormsg"));
            }
            if (ret == 1) {
                // Only the adapter-wide flag changes; the item's own getGender value stays as
                // loaded.
                adapter.favorited = false;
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
