/*
 * Opens the question screen for a tested item based on its subject field. "ielts" goes to
 * DetailsQuestionActivity with resid and the five and part3 flags set to true. "toelf" goes to
 * DoQuestionActivity with resid.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class TestItemClickListener implements View.OnClickListener {
    String resid;
    Intent intent;
    final MyTestedActivity activity;

    TestItemClickListener(MyTestedActivity activity) {
        this.activity = activity;
        resid = null;
        // One Intent is built here and reused on every click, so the class and extras set by an
        // earlier click remain on it.
        intent = new Intent();
    }

    @Override
    public void onClick(View view) {
        JSONObject task = (JSONObject) view.getTag();
        try {
            resid = task.getString("resid");
            String subject = task.getString("subject");

            if (subject.equals("ielts")) {
                intent.setClass(activity, DetailsQuestionActivity.class);
                intent.putExtra("resid", resid);
                intent.putExtra("five", true);
                intent.putExtra("part3", true);
            } else if (subject.equals("toelf")) {
                intent.setClass(activity, DoQuestionActivity.class);
                intent.putExtra("resid", resid);
            }
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
