/*
 * A tap reads the record id from the view's tag and stops whatever PlaybackHelper is playing on
 * the previous icon. If the same record was tapped, it only clears the playing id. Otherwise it
 * asks the server for that record's mp3 url and plays it on the tapped icon. The fields shared
 * with MyNotesActivity, playingRecordId, headerIcon and isReady, carry state from one tap and row
 * to the next.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the tapped recording of MyNotesActivity, or stops it when it is the one playing. The tag
 * is the record JSON; the "listenrecord" reply carries its mp3 url. isReady blocks taps until the
 * reply has come.
 */
class TestAudioClickListener implements View.OnClickListener {
	final MyNotesActivity activity;

	TestAudioClickListener(MyNotesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isReady is true only while a "listenrecord" request is in flight; it is set below and
		// cleared in onFinish, so taps in that window are dropped.
		if (activity.isReady) {
			return;
		}
		String recordId = null;
		try {
			recordId = ((JSONObject) v.getTag()).getString("recordid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stopping before the comparison turns a second tap on the playing row into a stop:
		// playback ends and playingRecordId is cleared.
		PlaybackHelper.stopPlayback(activity.headerIcon);
		if (activity.playingRecordId != null && activity.playingRecordId.equals(recordId)) {
			activity.playingRecordId = null;
			return;
		}
		activity.isReady = true;
		activity.playingRecordId = recordId;
		// headerIcon now points at this row, so the callbacks below and the next tap act on it.
		activity.headerIcon = (ImageView) v;
		activity.headerIcon.setImageResource(R.drawable.stop2x);
		activity.showLoadingDialog();
		activity.taskAction = "listenrecord";
		RequestParams request = activity.buildRequest(activity.taskAction);
		request.put("recordid", recordId);
		RequestSender.send(request, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String t) {
				try {
					JSONObject json = new JSONObject(t);
					JSONObject retinfo = json.getJSONObject("retinfo");
					if (json.getInt("ret") == 1) {
						PlaybackHelper.playAudio(activity.headerIcon, retinfo.getString("mp3url"));
					} else {
						// On refusal the icon returns to the play image and the id is cleared, so
						// the next tap on this row starts a fresh request.
						activity.playingRecordId = null;
						activity.headerIcon.setImageResource(R.drawable.playing2x);
						activity.showToast(retinfo.getString("errormsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
				activity.playingRecordId = null;
				activity.headerIcon.setImageResource(R.drawable.playing2x);
				activity.showToast("网络错误,请稍后重试");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				activity.dismissLoadingDialog();
				// The flag is cleared here rather than in onSuccess, so the gate reopens after a
				// failure too.
				activity.isReady = false;
			}
		});
	}
}
