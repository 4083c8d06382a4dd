package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class TestedRecordAnswerClickListener implements View.OnClickListener {
    final MyTestedActivity activity;

    TestedRecordAnswerClickListener(MyTestedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject task = (JSONObject) v.getTag();
        try {
            // The chosen record id is also stored in playingRecordId, which the play listener compares
            // against, before the answer screen opens.
            activity.playingRecordId = task.getString("recordid");
            Intent intent = new Intent(activity, RecordofAnswerActivity.class);
            intent.putExtra("recordid", activity.playingRecordId);
            activity.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
