/*
 * Handles the reply to a like request. Both ret 0 and ret 1 toast retinfo's errormsg, and only ret
 * 1 also switches zankImage to the liked icon. The loading dialog is dismissed after success,
 * after a parse error and after a failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback extends TextHttpResponseHandler
{
    final ListenLectureActivity activity;

    LikeCallback(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s)
    {
        Log.i("likethis", s);
        try
        {
            // A reply lacking ret or retinfo throws before either toast, so the icon stays
            // unchanged.
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if (i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if (i == 1)
            {
                activity.showToast(jsonobject1.getString("errormsg"));
                activity.zankImage.setImageResource(R.drawable.liked_icon2x);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }
}
