/*
 * Runs one conversation screen. onCreate binds the views, sets up an MP3Recorder that writes to a
 * fixed Message.mp3 in the record folder, and loads page 1 of the chat. Each "viewmessage" reply
 * clears and rebuilds messageList, then posts a scroll to the bottom; each successful
 * "sendmessage" clears the input and posts refreshRunnable to reload. Sending is gated by
 * canSubmit, which is cleared when a send starts and set again in that request's onFinish. Voice
 * playback keeps one MediaPlayer in player, which stopVoice releases on completion and when the
 * user leaves.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.kubility.demo.MP3Recorder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundProgressBar1;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages of one chat (pid) with another user (userid, shown as the title). Rows are loaded
 * with "viewmessage" and split into mine and other by frommid; a row is a voice (audioguid), an
 * image (imgsrc) or a text. A text, a recorded voice or a picture goes out with "sendmessage", and
 * the list then reloads.
 */
public class MsgDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, searchIcon, addButton;
	private TextView titleText, sendButton;
	private LinearLayout messageList;
	ScrollView scrollView;
	EditText inputText;
	View toolsView, recordView, pictureView, cameraView;
	RoundProgressBar1 progressView;
	View bigImageLayout;
	ImageView bigImage;

	private String pid, action;
	String imageSrc, imageName, audioGuid, currentId;
	/**
	 * bigImageShown makes the back key close the big image instead of leaving the screen;
	 * isPlaying is set false when the url request for a voice ends.
	 */
	boolean isPlaying, bigImageShown;
	/**
	 * canSubmit is false while a message is being sent; sendReady says the recorded voice goes
	 * with the next submit.
	 */
	boolean canSubmit = true, sendReady;
	/**
	 * Reset to 0 each time a voice starts playing.
	 */
	int playSeconds;
	private int recordSeconds;
	/**
	 * Every recording overwrites this one file; the next submit sends it while sendReady is true.
	 */
	private String recordPath;
	private File imageFile;
	private MP3Recorder recorder;
	private MediaPlayer player;
	ImageView recordImage;
	TextView recordTime;
	ViewFlipper recordFlipper;

	/**
	 * Built while the activity is constructed, so its posts run on the main thread.
	 */
	Handler mainHandler = new Handler();
	Runnable scrollRunnable = new ScrollToBottomRunnable(this);
	Handler scaleHandler = new ImageScaleHandler(this);
	Handler playCountHandler = new PlayTimeHandler(this);
	private Handler progressHandler = new ProgressHandler(this);
	private Handler readyHandler = new ReadyHandler(this);
	private Handler saveHandler = new SaveSuccessHandler(this);
	private Runnable playTimer = new PlayTimerRunnable2(this);
	private Runnable refreshRunnable = new RefreshRunnable(this);
	private View.OnClickListener recordClickListener = new RecordClickListener2(this);
	private View.OnClickListener imageClickListener = new ImageClickListener(this);

	/**
	 * Counts the recording seconds into the progress view; at 60 the recording stops.
	 */
	private Runnable recordTimer = new Runnable() {
		@Override
		public void run() {
			// Incremented before the message, so the first tick, one second after starting, shows
			// 1.
			recordSeconds++;
			Message msg = new Message();
			msg.arg1 = recordSeconds;
			progressHandler.sendMessage(msg);
			// At the 60th tick the recording stops instead of scheduling another tick, which
			// matches the progress maximum of 60.
			if (recordSeconds >= 60) {
				stopRecording();
			} else {
				mainHandler.postDelayed(this, 1000);
			}
		}
	};

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		searchIcon.setVisibility(View.GONE);
		// The title shows the other user's "userid" extra.
		titleText.setText(getIntent().getStringExtra("userid"));

		scrollView = (ScrollView) findViewById(R.id.msgdetails_scrollview);
		messageList = (LinearLayout) findViewById(R.id.msgdetails_list);
		addButton = (ImageView) findViewById(R.id.msgdetails_add);
		inputText = (EditText) findViewById(R.id.msgdetails_input);
		sendButton = (TextView) findViewById(R.id.msgdetails_send);
		toolsView = findViewById(R.id.msgdetails_tools);
		recordView = findViewById(R.id.msgdetails_record);
		pictureView = findViewById(R.id.msgdetails_picture);
		cameraView = findViewById(R.id.msgdetails_camera);
		progressView = (RoundProgressBar1) findViewById(R.id.msgdetails_progress);
		bigImageLayout = findViewById(R.id.msgdetails_bigimage_layout);
		bigImage = (ImageView) findViewById(R.id.msgdetails_bigimage);

		// Matches the 60-second recording limit in recordTimer.
		progressView.setMax(60);
		progressView.setText(0);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.msgdetails_tools_record).setOnClickListener(this);
		findViewById(R.id.msgdetails_tools_picture).setOnClickListener(this);
		findViewById(R.id.msgdetails_tools_camera).setOnClickListener(this);
		progressView.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		bigImageLayout.setOnClickListener(this);
		findViewById(R.id.msgdetails_bigimage_save).setOnClickListener(this);
		inputText.setOnClickListener(new FocusClickListener(this));
		inputText.setOnFocusChangeListener(new InputFocusListener(this));
		inputText.setOnEditorActionListener(new EditorActionListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msgdetails);
		initViews();
		bindListeners();

		pid = getIntent().getStringExtra("pid");
		recordPath = getRecordPath() + "Message.mp3";
		recorder = new MP3Recorder(recordPath, 8000);
		recorder.a(new MsgResultHandler(this));

		// The first load happens only after the views and the recorder exist.
		refreshMessageList();
	}

	/**
	 * Reloads the chat from its first page.
	 */
	final void refreshMessageList() {
		dismissLoadingDialog();
		showLoadingDialog();
		action = "viewmessage";
		RequestParams request = buildRequest(action);
		request.put("pid", pid);
		// Always page 1, so a reload shows only the first page.
		request.put("page", "1");
		RequestSender.send(request, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				Log.i("viewmessage", s);
				try {
					JSONObject json = new JSONObject(s);
					int ret = json.getInt("ret");
					JSONObject retinfo = json.getJSONObject("retinfo");
					if (ret == 0) {
						showToast(retinfo.getString("errormsg"));
					}
					if (ret == 1) {
						// Rows are removed first so a reload does not show duplicates.
						messageList.removeAllViews();
						JSONArray data = retinfo.getJSONObject("list").getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							addMessage(data.getJSONObject(i));
						}
						// Posted rather than run now, so the scroll happens after this callback
						// has added the rows.
						mainHandler.post(scrollRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
				showToast("网络异常");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * One row: mine when frommid is this member. A voice row and an image carry the row JSON for
	 * their listeners.
	 */
	private void addMessage(JSONObject item) throws JSONException {
		// String comparison of frommid with this member's id decides which layout the row uses.
		boolean mine = item.getString("frommid").equals(getMid());
		RelativeLayout row = (RelativeLayout) View.inflate(getApplication(),
				mine ? R.layout.msgdetails_mine_item : R.layout.msgdetails_other_item, null);
		TextView content = (TextView) row.findViewById(mine ? R.id.msgdetails_mine_content
				: R.id.msgdetails_other_content);
		ImageView image = (ImageView) row.findViewById(mine ? R.id.msgdetails_mine_image
				: R.id.msgdetails_other_image);
		View voice = row.findViewById(mine ? R.id.msgdetails_mine_record
				: R.id.msgdetails_other_record);
		// optString gives "" for a missing key, so a voice wins over an image and an image over
		// text; a row with both audioguid and imgsrc shows as a voice.
		if (item.optString("audioguid").length() > 0) {
			content.setVisibility(View.GONE);
			voice.setVisibility(View.VISIBLE);
			voice.setTag(item);
			voice.setOnClickListener(recordClickListener);
		} else if (item.optString("imgsrc").length() > 0) {
			content.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			new ImageLoader().displayImage(image, item.getString("imgsrc"),
					R.drawable.netimgholderbig2x);
			image.setTag(item);
			image.setOnClickListener(imageClickListener);
		} else {
			// A text row without "content" throws here, which ends the loop in refreshMessageList,
			// so later rows are not added.
			content.setText(item.getString("content"));
		}
		messageList.addView(row);
	}

	/**
	 * Sends the input text, or the recorded voice once it is ready. Nothing goes out while an
	 * earlier send is pending or when there is nothing to send.
	 */
	final void submitMessage() {
		String content = inputText.getText().toString();
		// Returns while an earlier send is pending, or when no voice is ready and the input is
		// empty; for example, an empty input with sendReady false sends nothing.
		if (!canSubmit || (!sendReady && content.length() == 0)) {
			return;
		}
		// Cleared before the request; send's onFinish sets it again.
		canSubmit = false;
		showLoadingDialog();
		action = "sendmessage";
		RequestParams request = buildRequest(action);
		request.put("pid", pid);
		// While a voice is ready, any typed text is not sent with it.
		if (sendReady) {
			try {
				request.put("audio", new File(recordPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			request.put("content", content);
		}
		send(request);
	}

	private void sendImage(File file) {
		// Unlike submitMessage, this does not check canSubmit first.
		canSubmit = false;
		showLoadingDialog();
		action = "sendmessage";
		RequestParams request = buildRequest(action);
		request.put("pid", pid);
		try {
			request.put("image", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		send(request);
	}

	private void send(RequestParams request) {
		// Shared by the text, voice and image sends, so all three reset the input and reload in
		// the same way on success.
		RequestSender.send(request, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				Log.i("sendmessage", s);
				try {
					JSONObject json = new JSONObject(s);
					JSONObject retinfo = json.getJSONObject("retinfo");
					if (json.getInt("ret") == 1) {
						inputText.setText("");
						// The voice file is not sent again with the next submit.
						sendReady = false;
						mainHandler.post(refreshRunnable);
					} else {
						showToast(retinfo.getString("errormsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
				showToast("网络异常");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
				// Set in onFinish, so sending is allowed again after success or failure.
				canSubmit = true;
			}
		});
	}

	/**
	 * Resets the recording panel after a recorder error.
	 */
	final void refreshViews() {
		// Clears only the timer and the counters shown in the panel.
		mainHandler.removeCallbacks(recordTimer);
		recordSeconds = 0;
		progressView.setProgress(0);
		progressView.setText(0);
	}

	private void stopRecording() {
		// The timer is removed first so no further tick arrives after the reset.
		mainHandler.removeCallbacks(recordTimer);
		recorder.b();
		recordSeconds = 0;
		progressView.setProgress(0);
		progressView.setText(0);
		readyHandler.sendEmptyMessage(0);
	}

	final void updatePlayTime(int seconds) {
		Message msg = new Message();
		msg.arg1 = seconds;
		// Goes through a handler, so this can be called from any thread.
		playCountHandler.sendMessage(msg);
	}

	/**
	 * Stops the voice that plays, if any, and its timer and icon animation.
	 */
	final void stopVoice() {
		// The timer is removed first so no tick fires for a player that is being released.
		mainHandler.removeCallbacks(playTimer);
		if (player != null) {
			player.release();
			player = null;
		}
		// recordFlipper is null until a voice row has set it up, so the check is needed.
		if (recordFlipper != null) {
			recordFlipper.stopFlipping();
			recordFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Asks for the voice's url ("globalaudiourl") and plays it; the time shows in recordTime.
	 */
	final void playRecordVoice2(String audioGuid, String frommid) {
		action = "globalaudiourl";
		RequestParams request = buildRequest(action);
		request.put("audioguid", audioGuid);
		RequestSender.send(request, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				Log.i("globalaudiourl", s);
				try {
					JSONObject json = new JSONObject(s);
					JSONObject retinfo = json.getJSONObject("retinfo");
					if (json.getInt("ret") == 1) {
						// The player is stored in the field so stopVoice can release it later.
						player = new MediaPlayer();
						player.setDataSource(retinfo.getString("mp3url"));
						player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								// Counting restarts at 0 and the first increment runs one second
								// later.
								playSeconds = 0;
								updatePlayTime(playSeconds);
								recordFlipper.startFlipping();
								mainHandler.postDelayed(playTimer, 1000);
							}
						});
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								stopVoice();
								// currentId is cleared on completion, on a server error and on a
								// network failure.
								currentId = null;
							}
						});
						player.prepareAsync();
					} else {
						currentId = null;
						showToast(retinfo.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
				currentId = null;
				showToast("网络异常");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
				// Runs when the url request ends, not when playback ends.
				isPlaying = false;
			}
		});
	}

	/**
	 * Writes the big image to the record folder under imageName; SaveSuccessHandler then tells.
	 */
	private void saveBigImage() {
		showLoadingDialog();
		// The file is written on a background thread; saveHandler reports back once the file is
		// closed.
		new Thread() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = ((BitmapDrawable) bigImage.getDrawable()).getBitmap();
					// The file name is the record folder path plus imageName plus ".jpg".
					OutputStream out = new FileOutputStream(getRecordPath() + imageName + ".jpg");
					// JPEG at quality 100.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					saveHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void hidePanels() {
		recordView.setVisibility(View.GONE);
		pictureView.setVisibility(View.GONE);
		cameraView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picker and camera results are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1 && data != null) {
			// the picked picture is copied into the record folder and sent from there
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				imageFile = new File(getRecordPath() + "Picture.jpg");
				OutputStream out = new FileOutputStream(imageFile);
				byte[] buffer = new byte[4096];
				int n;
				// read returns -1 at the end of the stream, which ends the loop; the copy goes
				// through a 4096-byte buffer.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				// The picked image is sent from the copied file rather than from the content Uri.
				sendImage(imageFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The camera writes to the EXTRA_OUTPUT file set in onClick, so data is not needed and is
		// not checked here.
		if (requestCode == 2) {
			imageFile = new File(getRecordPath() + "Camera.jpg");
			sendImage(imageFile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			stopVoice();
			finish();
			break;
		case R.id.msgdetails_add:
			// Toggles the tools bar and closes any open panel.
			toolsView.setVisibility(toolsView.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			hidePanels();
			break;
		case R.id.msgdetails_send:
			submitMessage();
			break;
		case R.id.msgdetails_tools_record:
			hidePanels();
			recordView.setVisibility(View.VISIBLE);
			break;
		case R.id.msgdetails_tools_picture:
			hidePanels();
			pictureView.setVisibility(View.VISIBLE);
			break;
		case R.id.msgdetails_tools_camera:
			hidePanels();
			cameraView.setVisibility(View.VISIBLE);
			break;
		case R.id.msgdetails_progress:
			// a tap starts the recording, the next one stops and sends it
			if (recorder.e()) {
				stopRecording();
			} else {
				recorder.a();
				// The count restarts at 0, and the first tick comes one second after the start.
				recordSeconds = 0;
				mainHandler.postDelayed(recordTimer, 1000);
			}
			break;
		case R.id.msgdetails_picture:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.msgdetails_camera:
			// The same path is read back in onActivityResult for request code 2.
			imageFile = new File(getRecordPath() + "Camera.jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(camera, 2);
			break;
		case R.id.msgdetails_bigimage_layout:
			bigImageLayout.setVisibility(View.GONE);
			// Resets the scale type when the big image closes.
			bigImage.setScaleType(ImageView.ScaleType.CENTER);
			bigImageShown = false;
			break;
		case R.id.msgdetails_bigimage_save:
			saveBigImage();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the big image and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && bigImageShown) {
			bigImageLayout.setVisibility(View.GONE);
			bigImage.setScaleType(ImageView.ScaleType.CENTER);
			bigImageShown = false;
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Otherwise, back stops any playing voice before the default handling runs.
			stopVoice();
		}
		return super.onKeyDown(keyCode, event);
	}
}
