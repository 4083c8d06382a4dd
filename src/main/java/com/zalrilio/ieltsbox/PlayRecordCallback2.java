/*
 * Handles the reply to a request to listen to a record on OpenRecords. On ret 1 it stores mp3url
 * and starts playback on playIcon through PlaybackHelper. On ret 0 it either shows a confirm
 * dialog for errorcode 88888 or toasts errormsg. onFinish clears isReady after every outcome.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.PlaybackHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class PlayRecordCallback2 extends TextHttpResponseHandler {
    final OpenRecords records;

    PlayRecordCallback2(OpenRecords openrecords) {
        super();
        records = openrecords;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("listenrecord", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0) {
                records.dismissLoadingDialog();
                String s1 = jsonobject1.getString("errormsg");
                // Only this errorcode gets a confirm dialog with the server message, and the icon
                // goes back to playing2x. Any other code just toasts the message.
                if(jsonobject1.getString("errorcode").equals("88888")) {
                    records.showConfirmDialog(s1);
                    records.playIcon.setImageResource(R.drawable.playing2x);
                } else {
                    records.showToast(jsonobject1.getString("errormsg"));
                }
            }
            if(i == 1) {
                records.mp3Url = jsonobject1.getString("mp3url");
                records.dismissLoadingDialog();
                PlaybackHelper.playAudio(records.playIcon, records.mp3Url);
            }
        }
        catch(Exception e) {
            // The catch takes any Exception, so a missing key or a failure in
            // PlaybackHelper.playAudio is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        records.showToast("\u7F51\u7EDC\u9519\u8BEF,\u8BF7\u7A0D\u540E\u91CD\u8BD5");
        records.dismissLoadingDialog();
        // isReady and the icon are reset together here, while the ret == 0 path above resets
        // only the icon.
        records.isReady = false;
        records.playIcon.setImageResource(R.drawable.playing2x);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        records.isReady = false;
    }
}
