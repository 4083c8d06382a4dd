package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Base of the job tests: a fresh stand-in server for each test, and waiting for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	/** Each test starts with the guest session that the home page's first load keeps. */
	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		keepSession("action=ielts_home&mid=0&sid=");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out waiting", condition.call());
	}

	/**
	 * Taps view while the stream at url takes 3 s to be ready: the tap returns without the clock
	 * moving 3 s, a new player takes the place of the one that player hands back, and it plays
	 * once the stream is ready.
	 */
	protected void assertBuffersWithoutHoldingTheScreen(String url, View view, final Callable<MediaPlayer> player) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 3000));
		final MediaPlayer before = player.call();
		long tapped = SystemClock.uptimeMillis();
		view.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return player.call() != before;
			}
		});
		assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(player.call().isPlaying());
	}

	/** The text of the latest toast: BaseActivity.showToast's own view, or a plain Toast's. */
	protected String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_item_text);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Signs in as the server's member and keeps the session the way LoginResponseCallback does, so
	 * that a screen starts signed in. The login job itself is tested through LoginActivity.
	 */
	protected JSONObject signIn(String username, String passwd) throws Exception {
		return keepSession("action=login&mid=0&sid=&username=" + URLEncoder.encode(username, "UTF-8")
				+ "&passwd=" + URLEncoder.encode(passwd, "UTF-8"));
	}

	private JSONObject keepSession(String body) throws Exception {
		JSONObject retinfo = post("", FORM, body).getJSONObject("retinfo");
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("siteinfo", retinfo.toString())
				.putString("member", retinfo.getJSONObject("userinfo").toString()).commit();
		return retinfo;
	}

	/** The member saves a take of the question and, if open, makes it public, as DetailsQuestionActivity does. */
	protected String share(String sid, String resid, boolean open) throws Exception {
		String recordid = post("action=ielts_saverec&resid=" + resid + "&sid=" + sid, "multipart/form-data; boundary=b",
				"--b\r\nContent-Disposition: form-data; name=\"audio\"; filename=\"a.mp3\"\r\n\r\nx\r\n--b--\r\n")
				.getJSONObject("retinfo").getString("recordid");
		if (open) post("action=ielts_publicrecord&op=open&recordid=" + recordid + "&sid=" + sid, FORM, "");
		return recordid;
	}

	protected static final String FORM = "application/x-www-form-urlencoded";

	/** Posts body to the stand-in server's /api with the query (the app's form fields) in the URL. */
	protected JSONObject post(String query, String type, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api?" + query).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** Waits for a toast with this text; fails showing the latest toast otherwise. */
	protected void waitForToast(final String text) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!text.equals(toastText()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		org.junit.Assert.assertEquals(text, toastText());
	}

	/** The text of a TextView of the activity. */
	protected static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a TextView inside a view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The class name of the next screen the activity started, or null. */
	protected static String nextStarted(android.app.Activity activity) {
		android.content.Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** A finger pulling the view down from its top edge and letting go (a pull-to-refresh). */
	protected static void pullDown(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 2000; y += 50)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2100, android.view.MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/**
	 * Moves the server to the address that ServerUrls fixed when it was first used: its multipart
	 * upload URLs are final, so a later test's server must answer at the first test's port.
	 */
	protected void serveAtServerUrls() throws Exception {
		int port = new URL(com.zalrilio.ielts.tools.ServerUrls.UPLOAD_URL).getPort();
		if (port == new URL(server.baseUrl()).getPort()) {
			return;
		}
		server.stop();
		server = StubServer.start(port);
		keepSession("action=ielts_home&mid=0&sid=");
	}

	/** Opens a recording's page as OpenRecordClickListener starts it; waits until it has loaded or closed. */
	protected RecordofAnswerActivity openRecording(String recordid) throws Exception {
		final RecordofAnswerActivity activity = org.robolectric.Robolectric.buildActivity(RecordofAnswerActivity.class,
				new android.content.Intent().putExtra("recordid", recordid)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.searchButton.isEnabled() || activity.isFinishing();
			}
		});
		return activity;
	}

	/** Posts a text comment on a recording's page. */
	protected void commentOnRecording(RecordofAnswerActivity activity, String text) throws Exception {
		activity.findViewById(R.id.answerofrecord_commend).performClick();
		activity.commentEdit.setText(text);
		ShadowToast.reset();
		activity.findViewById(R.id.answerofrecord_send).performClick();
		waitForToast("发表点评成功");
	}

	/** Adds question 101 to the member's offline bank through DetailsQuestionActivity's menu. */
	protected void addToOfflineBank() throws Exception {
		addToOfflineBank("101");
	}

	protected void addToOfflineBank(String resid) throws Exception {
		android.content.Intent intent = new android.content.Intent().putExtra("keyword", "")
				.putStringArrayListExtra("list_resid", new java.util.ArrayList<String>(java.util.Arrays.asList(resid)))
				.putStringArrayListExtra("list_untested_resid", new java.util.ArrayList<String>());
		final DetailsQuestionActivity activity = org.robolectric.Robolectric.buildActivity(DetailsQuestionActivity.class, intent)
				.setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.taskInfo != null;
			}
		});
		activity.findViewById(R.id.detailsquestion_offlinedown).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "添加成功".equals(toastText());
			}
		});
	}

	/**
	 * A recording screen starts threads that post its hint popups up to 3 s later: waits them out,
	 * so that they reach this test's screen and not the next test's looper.
	 */
	protected void waitForRecordingThreads() throws Exception {
		Thread.sleep(3200);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
