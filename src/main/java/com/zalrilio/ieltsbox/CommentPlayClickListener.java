package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.RequestSender;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play icon of a comment's voice clip (tag = the comment JSON). It binds listenPlayButton,
 * listenSeekBar and listenTimeText to the tapped row, asks "globalaudiourl" for the clip of its
 * "audioguid" and plays it in listenPlayer; PlaybackProgressHandler3 shows the position (ms). A tap
 * while it plays stops it.
 */
class CommentPlayClickListener implements View.OnClickListener {
	final RecordofAnswerActivity activity;

	CommentPlayClickListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only one player runs at a time.
		if (activity.listenPlayer != null && activity.listenPlayer.isPlaying()) {
			boolean sameRow = activity.listenPlayButton == view;
			activity.stopAllPlayers();
			if (sameRow) {
				return;
			}
		}
		activity.stopAllPlayers();
		JSONObject comment = (JSONObject) view.getTag();
		// The seek bar and time text are the button's siblings in comment_item_record.
		RelativeLayout row = (RelativeLayout) view.getParent();
		activity.listenPlayButton = (ImageView) view;
		activity.listenSeekBar = (SeekBar) row.findViewById(R.id.comment_item_seekbar);
		activity.listenTimeText = (TextView) row.findViewById(R.id.comment_item_seekbartime);
		try {
			String audioGuid = comment.getString("audioguid");
			activity.listenPlayButton.setImageResource(R.drawable.listening_pause);
			activity.dismissLoadingDialog();
			activity.showLoadingDialog();
			RequestParams request = activity.buildRequest("globalaudiourl");
			request.put("audioguid", audioGuid);
			RequestSender.send(request, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					Log.i("globalaudiourl", content);
					try {
						JSONObject json = new JSONObject(content);
						int ret = json.getInt("ret");
						JSONObject retinfo = json.getJSONObject("retinfo");
						if (ret == 0) {
							activity.showToast(retinfo.getString("errormsg"));
							activity.listenPlayButton.setImageResource(R.drawable.listening_play2x);
						}
						if (ret == 1) {
							play(retinfo.getString("mp3url"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
					activity.listenPlayButton.setImageResource(R.drawable.listening_play2x);
					activity.showToast("网络异常");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					activity.dismissLoadingDialog();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void play(String url) {
		final MediaPlayer player = new MediaPlayer();
		activity.listenPlayer = player;
		try {
			player.setDataSource(url);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The clip is prepared in the background; playback and the ticks start once it is ready.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// A player dropped while it was preparing is not started.
				if (activity.listenPlayer != player) {
					player.release();
					return;
				}
				player.start();
				activity.listenSeekBar.setMax(player.getDuration());
				final PlaybackProgressHandler3 progressHandler = new PlaybackProgressHandler3(activity);
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Stops ticking once the player is stopped or replaced.
						if (activity.listenPlayer != player) {
							cancel();
							return;
						}
						Message msg = new Message();
						msg.arg1 = player.getCurrentPosition();
						progressHandler.sendMessage(msg);
					}
				}, 0, 1000);
			}
		});
		player.prepareAsync();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				activity.listenPlayer = null;
				activity.listenPlayButton.setImageResource(R.drawable.listening_play2x);
				activity.listenSeekBar.setProgress(0);
				activity.listenTimeText.setText("00:00");
			}
		});
	}
}
