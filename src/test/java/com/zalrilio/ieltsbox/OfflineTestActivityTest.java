/*
 * Tests OfflineTestActivity for question 101 in demo's offline bank. open() reaches the screen
 * through MyOfflineActivity's list and the intent that list starts. A take is recorded and saved
 * to the local records table along with its mp3 file. It is then listed as not uploaded and opens
 * in LocationRecordofAnswer. The question can be deleted from task_res, and a saved take plays
 * through tempPlayer, including a second time after reaching its end. The @After method waits for
 * the recording threads once each test is over.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrilio.ielts.bean.Record;

public class OfflineTestActivityTest extends AppTest {

	@After
	public void letTheRecordingThreadsFinish() throws Exception {
		waitForRecordingThreads();
	}

	// question 101 in demo's offline bank, opened the way MyOfflineActivity opens it
	private OfflineTestActivity open() throws Exception {
		signIn("demo", "123456");
		addToOfflineBank();
		MyOfflineActivity bank = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		((PullToRefreshListView) bank.findViewById(R.id.myoffline_bank_list)).getRefreshableView().performItemClick(null, 1, 0);
		// The test screen is built from the intent the bank started, so it receives the same
		// extras.
		return Robolectric.buildActivity(OfflineTestActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aTakeIsSavedLocallyAndOpens() throws Exception {
		OfflineTestActivity activity = open();
		assertEquals("Do you work or are you a student?", ((TextView) activity.findViewById(R.id.offlinetest_content)).getText().toString());
		// These three clicks, in this order, leave exactly one saved take, as the row count below
		// confirms.
		activity.recordButton.performClick();
		activity.progressBar.performClick();
		activity.saveButton.performClick();
		assertEquals("保存成功", toastText());

		// The saved row is keyed by mid 1 and resid 101, and its mp3url names a file that exists
		// on disk.
		Cursor row = activity.openDatabase().rawQuery("select * from records where mid = 1 and resid = 101", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertTrue(new File(row.getString(row.getColumnIndex("mp3url"))).exists());
		row.close();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.offlinetest_myrecords_list);
		assertEquals(1, list.getChildCount());
		assertEquals("未上传", ((TextView) list.getChildAt(0).findViewById(R.id.offlinetest_item_state)).getText().toString());

		// the row opens the saved take
		list.getChildAt(0).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LocationRecordofAnswer.class.getName(), next.intent.getComponent().getClassName());
		// Opening a saved take uses request code 4. The intent carries Records with id 101 as both
		// question and taskinfo.
		assertEquals(4, next.requestCode);
		assertEquals("101", ((Record) next.intent.getSerializableExtra("question")).getId());
		assertEquals("101", ((Record) next.intent.getSerializableExtra("taskinfo")).getId());
	}

	@Test
	public void theQuestionIsDeletedFromTheBank() throws Exception {
		OfflineTestActivity activity = open();
		// The title button brings up the delete option, and deleting asks for confirmation before
		// it acts.
		activity.findViewById(R.id.title_search).performClick();
		activity.findViewById(R.id.detailsquestion_delete).performClick();
		activity.findViewById(R.id.offlinetest_deletequeren_ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Once the delete is confirmed, no task_res rows are left for mid 1.
		Cursor rows = activity.openDatabase().rawQuery("select * from task_res where mid = 1", null);
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void aSavedTakePlaysAgainAndLeavesNoLoadingDialog() throws Exception {
		OfflineTestActivity activity = open();
		activity.recordButton.performClick();
		activity.progressBar.performClick();
		activity.saveButton.performClick();
		View play = ((LinearLayout) activity.findViewById(R.id.offlinetest_myrecords_list)).getChildAt(0).findViewById(R.id.offlinetest_item_play);
		// The take's path comes from the Record set as the play view's tag. It is registered as a
		// clip 1000 ms long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Record) play.getTag()).getAnswer()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		play.performClick();
		assertTrue(activity.tempPlayer.isPlaying());
		// A second tap while playing leaves no loading dialog showing.
		play.performClick();
		assertFalse(activity.loadingDialog.isShowing());
		// played to its end, the take plays again on the next tap
		play.performClick();
		// Advancing the main looper by two seconds takes the one-second clip past its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		play.performClick();
		assertTrue(activity.tempPlayer.isPlaying());
	}
}
