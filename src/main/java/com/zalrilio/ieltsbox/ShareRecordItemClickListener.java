package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens RecordofAnswerActivity for a tapped shared recording after stopping any playback. It
 * passes the row's recordid, taken from its JSON tag.
 */
class ShareRecordItemClickListener implements View.OnClickListener {
    final ShareRecordResponseCallback parent;

    ShareRecordItemClickListener(ShareRecordResponseCallback shareRecordResponseCallback) {
        this.parent = shareRecordResponseCallback;
    }

    @Override
    public void onClick(View view) {
        // 停止播放
        parent.activity.stopPlayer();

        JSONObject record = (JSONObject) view.getTag();
        try {
            // If recordid is missing, playingRecordId keeps its previous value, and that earlier
            // id is what the intent carries.
            parent.activity.playingRecordId = record.getString("recordid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(
                parent.activity.getApplication(),
                RecordofAnswerActivity.class);
        intent.putExtra("recordid", parent.activity.playingRecordId);
        parent.activity.startActivity(intent);
    }
}
