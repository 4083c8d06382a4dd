/*
 * Handles the reply to making a saved recording public or private; mode, fixed at construction,
 * says which was requested. Both ret values toast the server's errormsg. With ret 1, an "open"
 * request sets the button text and isPublic to the public state, and any other mode resets them to
 * private. A public reply with actionalert "1" also shows the activity's in-page toast layout,
 * with actionalertmsg and a drawable from randomToastDrawable.
 */
package com.zalrilio.ieltsbox;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class OpenRecordingCallback extends TextHttpResponseHandler {

    final DoQuestionActivity activity;
    private final String mode;

    OpenRecordingCallback(DoQuestionActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFinish() {
        super.onFinish();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String t) {
        Log.i("openrecording", t);
        JSONObject Json_T, Retinfo;
        Json_T = null;
        Retinfo = null;
        int code = -1;
        try {
            Json_T = new JSONObject(t);
            // retinfo is read before ret, so a reply without it throws and neither branch runs;
            // the dialog is still dismissed below.
            Retinfo = Json_T.getJSONObject("retinfo");
            code = Json_T.getInt("ret");
            if (code == 0) {
                activity.showToast(Retinfo.getString("errormsg"));
            }
            if (code == 1) {
                activity.showToast(Retinfo.getString("errormsg"));
                // Any mode other than "open" is treated as a request to make the recording
                // private.
                if (mode.equals("open")) {
                    activity.openText.setText("取消公开");
                    activity.isPublic = true;
                    // optString yields an empty string when actionalert is absent, so a missing
                    // key falls into the else branch.
                    String actionAlert = Retinfo.optString("actionalert");
                    if (actionAlert.equals("1")) {
                        activity.toastLayout.setVisibility(View.VISIBLE);
                        activity.toastText.setText(Retinfo.getString("actionalertmsg"));
                        Drawable drawable = activity.randomToastDrawable();
                        activity.toastImage.setImageDrawable(drawable);

                    } else {
                        activity.showToast(Retinfo.getString("errormsg"));
                    }

                } else {
                    activity.openText.setText("公开录音");
                    activity.isPublic = false;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after either ret value or a JSONException, so the dialog closes whatever the
        // parse outcome.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        activity.dismissLoadingDialog();
    }
}
