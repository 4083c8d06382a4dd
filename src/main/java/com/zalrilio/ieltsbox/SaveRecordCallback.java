/*
 * Handles the reply to uploading a recording. With ret 1, it stores the returned recordid, sets
 * hasSaved, hides the record button and slides the other controls into their saved-state layout.
 * It then reloads the user's recordings from page 1. onFinish calls restoreControls after every
 * outcome, and onSuccess logs any exception, not only JSON errors.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class SaveRecordCallback extends TextHttpResponseHandler {
    final DoQuestionActivity activity;

    SaveRecordCallback(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // onFinish runs after onSuccess or onFailure, so restoreControls follows every reply.
        activity.restoreControls();
        Log.i("hck", "onFinish");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String t) {
        Log.i("hck_save", "onSuccess" + t);
        JSONObject Json_T = null;
        int code = -1;

        try {
            Json_T = new JSONObject(t);
            code = Json_T.getInt("ret");
            JSONObject Retinfo = Json_T.getJSONObject("retinfo");
            if (code == 0) {
                activity.showToast(Retinfo.getString("errormsg"));
            }
            if (code == 1) {
                JSONObject retInfo = Json_T.getJSONObject("retinfo");
                activity.recordId = retInfo.getString("recordid");
                // RecordCompletionListener reads hasSaved to grey out the save button once
                // playback ends.
                activity.hasSaved = true;
                activity.showToast("保存成功");

                // Update UI
                activity.recordButton.setVisibility(View.GONE);
                activity.slideButtonsIn();
                activity.recordPlayButton.setVisibility(View.VISIBLE);

                // The width is leftOffset plus three unit widths (12 / 4 = 3); with leftOffset 20
                // and unitWidth 100, that gives 320 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) (activity.leftOffset + activity.unitWidth * 12.0F / 4.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The top margin is half the screen height minus a third of offsetY; with a
                // screenHeight of 1920 and an offsetY of 300, that gives 960 - 100 = 860 px.
                params.setMargins(40, (int) (activity.screenHeight / 2.0F - activity.offsetY / 3.0F), 0, 0);
                activity.hideLayout.setLayoutParams(params);
                activity.hideLayout.setPadding(0, 5, 0, 5);
                activity.slideSideButtonsIn();

                // 重新加载我的练习
                activity.pageNum = "1";
                activity.myRecordList.removeAllViews();
                activity.loadMyRecords();
            }
        } catch (Exception e) {
            // Catches Exception, so any runtime failure in the block is logged the same way as bad
            // JSON and the dialog is still dismissed.
            Log.e("hck", e.toString());
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        Log.e("hck", " onFailure" + t.toString());
        activity.dismissLoadingDialog();
    }
}
