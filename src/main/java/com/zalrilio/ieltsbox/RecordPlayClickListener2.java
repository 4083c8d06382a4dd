/*
 * Handles taps on a recording's play icon in MyTestedActivity. It stops anything playing, then
 * either clears the remembered record id or remembers the new id and requests its clip URL.
 * Mp3ResponseCallback turns that URL into playback.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

class RecordPlayClickListener2 implements View.OnClickListener {
    final MyTestedActivity activity;

    RecordPlayClickListener2(MyTestedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String recordId = null;

        // Only a player that is playing is torn down here. One that is still preparing is left for
        // Mp3ResponseCallback to stop.
        if (activity.player != null && activity.player.isPlaying()) {
            activity.player.stop();
            activity.player.release();
            activity.player = null;
            activity.icon.setImageResource(R.drawable.playing2x);
        }

        JSONObject task = (JSONObject) view.getTag();

        try {
            // If the tag lacks recordid, recordId stays null and the click still goes on to the
            // comparison below.
            recordId = task.getString("recordid");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // A match with playingRecordId only clears it and sends no request. Otherwise the icon shows
        // stop and the clip URL is fetched for Mp3ResponseCallback.
        if (activity.playingRecordId != null && activity.playingRecordId.equals(recordId)) {
            // 停止播放逻辑
            activity.playingRecordId = null;
        } else {
            activity.playingRecordId = recordId;
            // 显示stop画面
            activity.icon = (ImageView) view.findViewById(R.id.mytest_play);
            activity.icon.setImageResource(R.drawable.stop2x);

            activity.action = "listenrecord";
            RequestParams request = activity.buildRequest(activity.action);
            request.put("recordid", activity.playingRecordId);
            RequestSender.send(request, new Mp3ResponseCallback(this));

        }
    }
}
