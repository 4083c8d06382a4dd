package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.RequestSender;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play icon of a row in my recordings (tag = the record JSON). It asks "listenrecord" for the mp3
 * url and plays it in answerPlayer, keeping the row icon in listeningIcon; a tap while it plays
 * stops it. DetailsQuestionActivity's RecordPlayClickListener does the same job.
 */
class UserImageClickListener implements View.OnClickListener {

	final DoQuestionActivity activity;

	UserImageClickListener(DoQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only one clip plays at a time: a playing one is stopped and its icon restored.
		if (activity.answerPlayer != null && activity.answerPlayer.isPlaying()) {
			activity.answerPlayer.stop();
			activity.answerPlayer.release();
			activity.answerPlayer = null;
			activity.listeningIcon.setImageResource(R.drawable.playing2x);
			if (activity.listeningIcon == v.findViewById(R.id.mytest_play)) {
				return;
			}
		}
		JSONObject info = (JSONObject) v.getTag();
		String recordId = null;
		try {
			recordId = info.getString("recordid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.listeningIcon = (ImageView) v.findViewById(R.id.mytest_play);
		activity.listeningIcon.setImageResource(R.drawable.stop2x);
		activity.dismissLoadingDialog();
		activity.showLoadingDialog();
		RequestParams r = activity.buildRequest("listenrecord");
		r.put("recordid", recordId);
		RequestSender.send(r, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String string) {
				try {
					JSONObject o = new JSONObject(string);
					int ret = o.getInt("ret");
					JSONObject retinfo = o.getJSONObject("retinfo");
					if (ret == 0) {
						activity.showToast(retinfo.getString("errormsg"));
						activity.listeningIcon.setImageResource(R.drawable.playing2x);
					}
					if (ret == 1) {
						String url = retinfo.getString("mp3url");
						Log.i("mp3url", url);
						activity.answerPlayer = new MediaPlayer();
						activity.answerPlayer.setDataSource(url);
						// The remote stream is prepared in the background and starts once ready.
						activity.answerPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								if (activity.answerPlayer == mp) {
									mp.start();
								} else {
									mp.release();
								}
							}
						});
						activity.answerPlayer.prepareAsync();
						activity.answerPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								activity.answerPlayer = null;
								activity.listeningIcon.setImageResource(R.drawable.playing2x);
							}
						});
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
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				activity.listeningIcon.setImageResource(R.drawable.playing2x);
				activity.showToast("网络异常");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				activity.dismissLoadingDialog();
			}
		});
	}
}
