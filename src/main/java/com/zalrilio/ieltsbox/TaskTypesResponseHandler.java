/*
 * Loads the question-type list for the difficult-questions screen. When ret is 1 it empties
 * questionList, hides the white placeholder, maps each tasktypelist entry into a Question and
 * binds a new QuestionTypesAdapter. When ret is 0 the server message is toasted, and a failed
 * request toasts a network error. The loading dialog closes on failure and again in onFinish.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.QuestionTypesAdapter;
import com.zalrilio.ielts.bean.Question;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskTypesResponseHandler extends TextHttpResponseHandler {

    DifficultQuestionsActivity activity;

    TaskTypesResponseHandler(DifficultQuestionsActivity difficultQuestionsActivity) {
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

                // The list is emptied only after ret 1 is confirmed, so an error reply leaves the
                // previous rows on screen.
                activity.questionList.removeAll(activity.questionList);
                activity.whiteLayout.setVisibility(View.GONE);
                JSONArray array = retinfo
                        .getJSONArray("tasktypelist");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // The Question fields serve as plain slots: name, display, shortname, tasknum,
                    // usenum and icon go into answerA to answerD, explanation and answer. The item
                    // click listener reads answerC as its keyword.
                    Question question = new Question();
                    question.setAnswerA(object.getString("name"));
                    question.setAnswerB(object.getString("display"));
                    question.setAnswerC(object.getString("shortname"));
                    question.setAnswerD(object.getString("tasknum"));
                    question.setExplanation(object.getString("usenum"));
                    question.setAnswer(object.getString("icon"));
                    activity.questionList.add(question);
                }

                activity.questionAdapter = new QuestionTypesAdapter(activity,activity.questionList);
                activity.listView.setAdapter(activity.questionAdapter);
            }
        } catch (JSONException e) {
            // A missing field ends the loop; rows added so far stay in questionList, but the
            // adapter is not rebuilt.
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
        activity.dismissLoadingDialog();
    }
}
