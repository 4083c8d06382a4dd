/*
 * Tests the high-score recordings list, opened with the recommend and title extras, against the
 * server's two records. open() builds the screen and runs the main looper until both rows are
 * attached, and both tests need that before touching row views. The first test checks the count
 * line, that paging is off, each row's money badge, and the recordid a row tap passes on. The
 * second test plays a record and checks the view count and the app's score, then checks the guest
 * limit.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AllHighScorerecordActivityTest extends AppTest {

	private AllHighScorerecordActivity open() throws Exception {
		final AllHighScorerecordActivity activity = Robolectric.buildActivity(AllHighScorerecordActivity.class,
				new Intent().putExtra("recommend", "1").putExtra("title", "精选的高分录音")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows arrive with the server's reply after setup, so the child count is the
				// readiness signal; waitFor fails at its timeout if it never reaches 2.
				return activity.recordList.getChildCount() == 2;
			}
		});
		return activity;
	}

	@Test
	public void listsHighScoreRecordsAndOpensOne() throws Exception {
		AllHighScorerecordActivity activity = open();
		assertEquals("共有2个答题录音", activity.recordNumView.getText().toString());
		// One page only: nothing more to pull.
		assertEquals(View.GONE, activity.moreView.getVisibility());
		assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED, activity.refreshView.getMode());
		View row = activity.recordList.getChildAt(0);
		assertEquals("Describe a place you would like to visit.", ((TextView) row.findViewById(R.id.recommend_question)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.recommend_money).getVisibility());
		assertEquals(View.VISIBLE, activity.recordList.getChildAt(1).findViewById(R.id.recommend_money).getVisibility());
		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("505", started.getStringExtra("recordid"));
	}

	@Test
	public void playsARecordAndGuestsPlayFive() throws Exception {
		// Registers 1 s of media for this record's mp3 with no preparation delay, so playback can
		// start as soon as the listen reply gives the URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r505.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final AllHighScorerecordActivity activity = open();
		activity.recordList.getChildAt(0).findViewById(R.id.recommend_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
			}
		});
		assertEquals("41", server.record("505").getString("views"));
		assertEquals(1, ((MyApplication) activity.getApplication()).getScore());

		((MyApplication) activity.getApplication()).setScore(5);
		activity.recordList.getChildAt(1).findViewById(R.id.recommend_play).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
