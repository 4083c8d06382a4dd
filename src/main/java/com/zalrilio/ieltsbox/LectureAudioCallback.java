/*
 * Handles the server reply that supplies the lecture's MP3 URL and toggles lecture playback with
 * the activity's shared player. On success it always builds a fresh AudioProgressTask, then
 * creates and asynchronously prepares a player if none exists, pauses one that is playing, or
 * resumes and schedules updates for a paused one. AudioPreparedListener and
 * AudioCompletionListener continue the flow through this callback's activity reference. Exceptions
 * from parsing or the player are only printed.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LectureAudioCallback extends TextHttpResponseHandler {

	final ListenLectureActivity activity;
	LectureAudioCallback(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		//listenlecture
		JSONObject jsonData = null;
		Log.i("listenlecture", t);
		try {
			jsonData = new JSONObject(t);
			int ret = jsonData.getInt("ret");
			JSONObject retinfo = jsonData.getJSONObject("retinfo");
			
			// ret 0 shows the error message; ret 1 plays; other values leave the screen and
			// loading dialog unchanged.
			if(ret == 0) {
				//failed
				activity.showToast(retinfo.getString("errormsg"));
				activity.dismissLoadingDialog();
			}
			
			if(ret == 1) {
				//successful
				
				activity.mp3Url = retinfo.getString("mp3url");
				activity.dismissLoadingDialog();
				// The replaced task is cancelled so two tasks never post positions at once, and a
				// new one is needed because a TimerTask cannot be scheduled a second time.
				if(activity.progressTask2 != null) {
					activity.progressTask2.cancel();
				}
				activity.progressTask2 = new AudioProgressTask(this);
				if(activity.lecturePlayer == null) {
					
					activity.lecturePlayer = new MediaPlayer();
					activity.lecturePlayer.reset();
					activity.lecturePlayer.setDataSource(activity.mp3Url);
					activity.lecturePlayer.prepareAsync();
					// Start, the pause image and the first progress tick all wait for
					// AudioPreparedListener.
					activity.lecturePlayer.setOnPreparedListener(new AudioPreparedListener(this));
				} else if(activity.lecturePlayer.isPlaying()) {
					
					//pause
					activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
					// The new progress task is not scheduled here, so the seek bar stays still
					// while paused.
					activity.lecturePlayer.pause();
				} else {
					//play
					activity.playButton.setImageResource(R.drawable.answerofrecord_pause2x);
					activity.lecturePlayer.start();
					activity.idleTimer.schedule(activity.progressTask2, 0, 1000);
				}
				
				if(activity.lecturePlayer != null) {
					// Attached after every successful reply, so a resumed player also resets the
					// screen when it ends.
					activity.lecturePlayer.setOnCompletionListener(new AudioCompletionListener(this));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
			
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
		
		// Restores the play image and enables the button so a failed request can be retried.
		activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
		activity.isReady  = false;
		activity.playButton.setEnabled(true);
		
	}
	@Override
	public void onFinish() {
		super.onFinish();
	}
}
