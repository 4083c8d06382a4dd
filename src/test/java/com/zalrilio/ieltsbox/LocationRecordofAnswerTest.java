/*
 * Tests LocationRecordofAnswer, the screen for an answer recorded offline. open() signs in as demo
 * and builds the path the app takes: the offline bank list, OfflineTestActivity for question 101,
 * a recording that is saved, and then a tap on the saved take. status() reads the take's upload
 * status from the local records table, 0 before an upload and 1 after it. The @After hook waits
 * for the recording threads so that they finish before the next test starts.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrilio.ielts.bean.Record;

public class LocationRecordofAnswerTest extends AppTest {

	@After
	public void letTheRecordingThreadsFinish() throws Exception {
		waitForRecordingThreads();
	}

	// a take of question 101 saved offline by demo, opened the way OfflineTestActivity opens it
	private LocationRecordofAnswer open() throws Exception {
		signIn("demo", "123456");
		// The question has to be in the offline bank before MyOfflineActivity can list it.
		addToOfflineBank();
		MyOfflineActivity bank = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		((PullToRefreshListView) bank.findViewById(R.id.myoffline_bank_list)).getRefreshableView().performItemClick(null, 1, 0);
		OfflineTestActivity test = Robolectric.buildActivity(OfflineTestActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
		// These three clicks record, stop through the progress bar, and save, which stores one
		// take with mid 1 in the local database.
		test.recordButton.performClick();
		test.progressBar.performClick();
		test.saveButton.performClick();
		((LinearLayout) test.findViewById(R.id.offlinetest_myrecords_list)).getChildAt(0).performClick();
		Intent intent = shadowOf(test).getNextStartedActivity();
		return Robolectric.buildActivity(LocationRecordofAnswer.class, intent).setup().get();
	}

	private int status(Activity activity) {
		// Reads only the first row for mid 1. Each test saves exactly one take, so that row is the
		// take under test.
		Cursor row = ((BaseActivity) activity).openDatabase().rawQuery("select status from records where mid = 1", null);
		row.moveToFirst();
		int status = row.getInt(0);
		row.close();
		return status;
	}

	@Test
	public void theLocalTakeIsUploadedOnce() throws Exception {
		final LocationRecordofAnswer activity = open();
		assertEquals(0, status(activity));
		activity.findViewById(R.id.location_upload).performClick();
		// The upload needs its confirm panel's ok button, not only the upload button.
		activity.findViewById(R.id.upload_queren_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已上传".equals(activity.uploadTextView.getText().toString());
			}
		});
		// After "已上传" is shown the upload control is disabled, so the take cannot be uploaded a
		// second time.
		assertFalse(activity.uploadLayout.isEnabled());
		assertEquals(1, status(activity));
		// the server's first new record
		assertEquals("101", server.record("1001").getString("resid"));
		assertEquals("1", server.record("1001").getString("mid"));
	}

	@Test
	public void theLocalTakePlaysAndIsDeleted() throws Exception {
		LocationRecordofAnswer activity = open();
		// The media entry is keyed by the local file path from answerRecord, which is only known
		// once the screen is open, so it is registered after open().
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.answerRecord.getAnswer()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.findViewById(R.id.location_play).performClick();
		assertTrue(activity.mediaPlayer.isPlaying());

		activity.findViewById(R.id.location_delete).performClick();
		activity.findViewById(R.id.delete_queren_ok).performClick();
		// Confirming the delete finishes the screen with RESULT_OK and removes the take's row,
		// leaving 0 rows for mid 1.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Cursor rows = activity.openDatabase().rawQuery("select * from records where mid = 1", null);
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void stopAndRepeatBeforePlayingStartTheTakeOver() throws Exception {
		LocationRecordofAnswer activity = open();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.answerRecord.getAnswer()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Stop and then repeat, with no earlier play, still leave the player playing from the
		// start.
		activity.findViewById(R.id.location_stop).performClick();
		activity.findViewById(R.id.location_repeat).performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void answeringAgainOpensTheOfflineQuestion() throws Exception {
		LocationRecordofAnswer activity = open();
		activity.findViewById(R.id.location_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfflineTestActivity.class.getName(), next.getComponent().getClassName());
		// Answering again starts OfflineTestActivity with the question passed as a Record whose id
		// is "101".
		assertEquals("101", ((Record) next.getSerializableExtra("question")).getId());
	}
}
