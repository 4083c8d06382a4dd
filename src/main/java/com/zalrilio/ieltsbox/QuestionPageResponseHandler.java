/*
 * Fills the difficult-questions list from a paged reply. When ret is 1 it clears taskList, hides
 * the white placeholder, shows the total count, parses each data entry through parseRecord and
 * binds a new adapter. It also appends the reply's resids and untested_resids to the activity's
 * lists, which the item click listener hands to the details screen. When ret is 0 the server's
 * message is shown. A failed request shows a network toast, and the dialog closes on failure and
 * on finish.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionListAdapter;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionPageResponseHandler extends TextHttpResponseHandler {

    DifficultQuestionsActivity activity;

    QuestionPageResponseHandler(DifficultQuestionsActivity difficultQuestionsActivity) {
        this.activity =difficultQuestionsActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String string) {
        Log.i("ielts_tasktypes", string);
        JSONObject o;
        try {
            o = new JSONObject(string);
            int ret = o.getInt("ret");
            JSONObject retinfo = o
                    .getJSONObject("retinfo");
            if (ret == 0) {
                String errormsg = retinfo.getString("errormsg");
                activity.showToast(errormsg);
            }
            if (ret == 1) {

                // taskList is cleared before it is refilled. listResIds and untestedResIds are only
                // ever appended to here.
                activity.taskList.removeAll(activity.taskList);
                activity.whiteLayout.setVisibility(View.GONE);


                JSONObject page = retinfo.getJSONObject("page");
                Log.i("page", page.toString());
                activity.tipsLayout.setVisibility(View.VISIBLE);

                // allnum is inserted as text between the two fixed characters; for example allnum
                // 37 gives 共37道.
                activity.monthNumView.setText("共"+page.getString("allnum")+"道");

                activity.monthTimeView.setVisibility(View.GONE);

                JSONArray array = retinfo
                        .getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    activity.parseRecord(object, activity.taskList);
                }
                // A new adapter is built on each successful reply, binding the list view to the
                // refilled taskList.
                activity.taskAdapter = new QuestionListAdapter(activity,activity,activity.taskList);
                activity.listView.setAdapter(activity.taskAdapter);

                //save all res_id
                JSONArray resarr = retinfo.getJSONArray("resids");
                for(int i=0;i<resarr.length();i++) {
                    activity.listResIds.add(resarr.getString(i));
                }

                Log.i("allnum_resid", String.valueOf(activity.listResIds.size()));

                //save all untested_res_id
                JSONArray untestedResids = retinfo.getJSONArray("untested_resids");
                for(int i=0;i<untestedResids.length();i++) {
                    activity.untestedResIds.add(untestedResids.getString(i));
                }

                Log.i("allnum", String.valueOf(activity.untestedResIds.size()));

            }
        } catch (JSONException e) {
            // A missing key stops processing where it occurs. Rows parsed before it stay in
            // taskList, but no adapter is bound if the error comes before that step.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.dismissLoadingDialog();
        activity.showToast("网络异常");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish follows both success and failure, so the dialog is dismissed on every outcome.
        activity.dismissLoadingDialog();
    }
}
