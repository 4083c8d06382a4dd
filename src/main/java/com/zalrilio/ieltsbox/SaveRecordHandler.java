/*
 * Handles the reply to saving a recording. On ret 1, onSuccess stores recordid, sets
 * hasSavedRecord, toasts success and swaps the record button for the play button. It then resizes
 * and repositions hideLayout around the two animations, sets unusedString to "1", clears
 * myTestedList and calls loadTaskInfo. A ret of 0 only toasts errormsg. onFinish returns the UI to
 * idle through setIdleUi.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class SaveRecordHandler extends TextHttpResponseHandler {
    final DetailsQuestionActivity activity;

    SaveRecordHandler(DetailsQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        Log.i("hck_save", "onSuccess" + response);
        // Catches every Exception, not only JSONException, so a failure in any UI step is logged
        // and the dialog is still dismissed.
        try {
            JSONObject retJson = new JSONObject(response);
            int ret = retJson.getInt("ret");
            JSONObject retinfo = retJson.getJSONObject("retinfo");
            if (ret == 0) {
                activity.showToast(retinfo.getString("errormsg"));
            }
            if (ret == 1) {
                activity.recordId = retJson.getJSONObject("retinfo")
                        .getString("recordid");
                activity.hasSavedRecord = true;
                activity.showToast("保存成功");
                activity.recordButton.setVisibility(View.GONE);
                activity.animateLayoutBack();
                activity.recordPlayButton.setVisibility(View.VISIBLE);
                // Width is screenWidth plus three unitWidths (12/4); with screenWidth 1080 and
                // unitWidth 100 that is 1380 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int) (activity.screenWidth + 12f
                                * activity.unitWidth / 4f),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Top margin is half the layout height minus a third of the screen height, e.g.
                // 1600/2 - 1920/3 = 160 px. It is negative when the layout is shorter than two
                // thirds of the screen.
                layoutParams.setMargins(40,
                        (int) (activity.layoutHeight / 2f - activity.screenHeight
                                / 3f), 0, 0);
                activity.hideLayout.setLayoutParams(layoutParams);
                activity.hideLayout.setPadding(0, 5, 0, 5);
                activity.animateSwitchIn();
                activity.unusedString = "1";
                activity.myTestedList.removeAllViews();
                activity.loadTaskInfo();
            }
        } catch (Exception e) {
            Log.e("hck", e.toString());
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        Log.e("hck", " onFailure" + error.toString());
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish() {
        activity.setIdleUi();
        Log.i("hck", "onFinish");
    }
}
