/*
 * Opens the recording detail screen for a tapped row after stopping all playback on the details
 * screen. The row's tag must be a JSONObject with a recordid, which is passed on with request code
 * 1 so the result comes back to this activity. A missing key is printed and nothing opens.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class OpenRecordClickListener implements View.OnClickListener {

    DetailsQuestionActivity activity;

    OpenRecordClickListener(DetailsQuestionActivity detailsQuestionActivity) {
        this.activity=detailsQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopAllPlayback();
        JSONObject info=(JSONObject)v.getTag();
        String id = null;
        try {
            id = info.getString("recordid");
            Intent i = new Intent(activity, RecordofAnswerActivity.class);
            i.putExtra("recordid", id);
            activity.startActivityForResult(i, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
