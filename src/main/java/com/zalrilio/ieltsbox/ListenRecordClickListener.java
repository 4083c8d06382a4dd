/*
 * Plays or stops a recording from the listening list, using state kept on MyListenActivity.
 * listType holds the id of the record now playing, playIcon holds that row's icon, and action
 * holds the request name. Current playback and the animation stop first. A tap on the playing row
 * clears listType; any other tap sends a listenrecord request whose reply goes to Mp3UrlCallback.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts or stops playback of a recording. isReady works as a busy flag, so clicks while it is
 * true are ignored.
 */
class ListenRecordClickListener implements View.OnClickListener {
	
	ListenRecordClickListener(MyListenActivity activity) {
		this.activity = activity;
	}
	
	final MyListenActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.isReady == false) {
			activity.dismissLoadingDialog();
			activity.isReady = true;
		} else {
			return;
		}
		PlaybackHelper.stopPlayback(activity.listType, activity);
		activity.stopAnimation();
		
		JSONObject tag = (JSONObject) v.getTag();
		String recordId = null;
		try {
			recordId = tag.getString("recordid");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A matching id means a second tap on the same row: nothing new is requested, and isReady
		// returns to false so the next tap is accepted.
		if (activity.listType != null && activity.listType.equals(recordId)) {//再次点击活动停止
			activity.listType = null;
			activity.isReady = false;
		} else {
			activity.showLoadingDialog();
			// If "recordid" is missing, recordId stays null.
			activity.listType = recordId;//这里的音频type是找录音id
			activity.playIcon = (ImageView) v.findViewById(R.id.recommend_play);
			activity.playIcon.setImageResource(R.drawable.stop2x);
			activity.action = "listenrecord";
			RequestParams requestBuilder = activity.buildRequest(activity.action);
			requestBuilder.put("recordid", activity.listType);
			RequestSender.send(requestBuilder, new Mp3UrlCallback(this));
		}
	}
}
