/*
 * Handles the server reply that supplies a comment's audio URL and toggles playback of that audio
 * through the activity's shared player. On success it always replaces the progress task, then
 * either creates and prepares a new player, pauses one that is playing, or resumes a paused one.
 * The prepared and completion listeners it installs reach the activity through this callback.
 * Parse and player exceptions are only printed.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CommentAudioCallback extends TextHttpResponseHandler {

	final ListenLectureActivity activity;
	CommentAudioCallback(ListenLectureActivity targetActivity) {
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
			
			// ret 0 shows the server's error text; ret 1 plays; any other ret changes nothing, not
			// even the loading dialog.
			if(ret == 0) {
				//failed
				activity.showToast(retinfo.getString("errormsg"));
				activity.dismissLoadingDialog();
			}
			
			if(ret == 1) {
				//successful
				
				activity.mp3Url = retinfo.getString("mp3url");
				activity.dismissLoadingDialog();
				// A TimerTask cannot be scheduled twice, so the old task is cancelled and a new
				// one built on every response, even when the new one ends up unscheduled after a
				// pause.
				if(activity.progressTask2 != null) {
					activity.progressTask2.cancel();
				}
				activity.progressTask2 = new CommentProgressTask(this);
				if(activity.lecturePlayer == null) {
					
					activity.lecturePlayer = new MediaPlayer();
					activity.lecturePlayer.reset();
					activity.lecturePlayer.setDataSource(activity.mp3Url);
					// Playback starts later in CommentPreparedListener, which also schedules the
					// progress task.
					activity.lecturePlayer.prepareAsync();
					activity.lecturePlayer.setOnPreparedListener(new CommentPreparedListener(this));
				} else if(activity.lecturePlayer.isPlaying()) {
					//pause
					activity.commentPlayButton.setImageResource(R.drawable.comment_play2x);
					// Pausing leaves the new progress task unscheduled, so seek-bar updates stop
					// until the next resume.
					activity.lecturePlayer.pause();
				} else {
					//play
					activity.commentPlayButton.setImageResource(R.drawable.comment_pause2x);;
					activity.lecturePlayer.start();
					activity.idleTimer.schedule(activity.progressTask2, 0, 1000);
				}
				
				if(activity.lecturePlayer != null) {
					// The completion listener is attached on every successful reply while a player
					// exists, so it also covers a player that was just resumed.
					activity.lecturePlayer.setOnCompletionListener(new CommentCompletionListener(this));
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
		// On a network failure the button is reset to its play image and enabled again so the user
		// can retry.
		activity.dismissLoadingDialog();
		
		activity.commentPlayButton.setImageResource(R.drawable.comment_play2x);
		activity.isReady  = false;
		activity.commentPlayButton.setEnabled(true);
		
	}
	@Override
	public void onFinish() {
		super.onFinish();
	}

}
