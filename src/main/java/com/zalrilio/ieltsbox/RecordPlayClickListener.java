/*
 * Handles taps on a recording's play control on the details screen, acting only while the
 * activity's isReady flag is false. It first stops any playing preview. Tapping the already
 * selected record only clears the selection. Tapping another record selects it, shows the stop
 * icon on that row and requests its mp3 URL through the listenrecord API; Mp3UrlResponseHandler
 * turns the reply into playback.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

class RecordPlayClickListener implements View.OnClickListener {

    DetailsQuestionActivity activity;

    RecordPlayClickListener(DetailsQuestionActivity detailsQuestionActivity) {
        this.activity = detailsQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isReady) {
            activity.dismissLoadingDialog();

            if(activity.tempPlayer!=null&&activity.tempPlayer.isPlaying()) {
                activity.tempPlayer.stop();
                activity.tempPlayer.release();
                activity.tempPlayer=null;
                activity.popIcon.setImageResource(R.drawable.playing2x);
            }
            JSONObject info=(JSONObject)v.getTag();
            String recordId = null;
            try {
                // If the tag lacks recordid, the id stays null. A null id never equals the current
                // selection, so a request is still sent with it.
                recordId = info.getString("recordid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // tapping the record that is already selected only clears the selection
            if(activity.recordId != null && activity.recordId.equals(recordId)) {
                activity.recordId=null;
                activity.isReady=false;
            }else {
                activity.dismissLoadingDialog();
                activity.showLoadingDialog();
                activity.recordId = recordId;
                // popIcon now points at the tapped row's image, so the reply and completion
                // listeners update that row.
                activity.popIcon = (ImageView)v.findViewById(R.id.mytest_play);
                activity.popIcon.setImageResource(R.drawable.stop2x);
                activity.apiAction = "listenrecord";
                RequestParams r = activity.buildRequest(activity.apiAction);
                r.put("recordid", activity.recordId);
                RequestSender.send(r, new Mp3UrlResponseHandler(this));
            }
        }
    }
}
