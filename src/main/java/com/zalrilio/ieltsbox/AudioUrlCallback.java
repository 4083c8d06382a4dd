/*
 * Handles the server reply to an audio URL request. The body is parsed as JSON carrying a ret code
 * and a retinfo object. A ret of 0 shows retinfo's errormsg, and a ret of 1 passes retinfo's
 * mp3url to toggleLecturePlayback. The loading dialog is dismissed after success, after a parse
 * error and after a failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class AudioUrlCallback extends TextHttpResponseHandler
{
    final ListenLectureActivity activity;

    AudioUrlCallback(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s)
    {
        Log.i("String audioid", s);
        try
        {
            // A body that is not JSON, or that lacks ret or retinfo, throws JSONException before
            // either branch runs; the exception is only logged.
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            // Codes other than 0 and 1 match neither branch and reach the dismissal below with no
            // message.
            if (i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if (i == 1)
            {
                String s1 = jsonobject1.getString("mp3url");
                activity.dismissLoadingDialog();
                Log.i("url", s1);
                activity.toggleLecturePlayback(s1);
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
