/*
 * Tests OpenRecords for question 101, built with the extras DetailsQuestionActivity sends,
 * together with its tabs of public records. open() waits until the two rows of the first list are
 * in. The tests open a record and its author. They switch to the 其他思路 tab after five more takes of
 * 103 are shared, which turns on paging, and then come back to this question's tab. The last test
 * plays a record and waits for the view the server counts.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class OpenRecordsTest extends AppTest {

	// as DetailsQuestionActivity starts it: tasktype is taskinfo's tasktypename
	private OpenRecords open() throws Exception {
		final OpenRecords activity = Robolectric.buildActivity(OpenRecords.class, new Intent().putExtra("resid", "101")
				.putExtra("tasktype", "Work/Study").putExtra("tasknum", "1").putExtra("has_relation", true)).setup().get();
		// The two rows are the first load; every test that uses open() starts from them.
		waitForRows(activity, 2);
		return activity;
	}

	private void waitForRows(final OpenRecords activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.recordsListLayout.getChildCount() == rows;
			}
		});
	}

	private String question(View row) {
		return ((TextView) row.findViewById(R.id.recommend_question)).getText().toString();
	}

	@Test
	public void sameTopicRecordsOpenARecordAndItsAuthor() throws Exception {
		OpenRecords activity = open();
		// On this screen the question_mytested_topic_recommend view is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.question_mytested_topic_recommend).getVisibility());
		View row = activity.recordsListLayout.getChildAt(0);
		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), started.getComponent().getClassName());
		// The first row is record 504. Its head image opens a screen with showmid 3.
		assertEquals("504", started.getStringExtra("recordid"));
		row.findViewById(R.id.recommend_head1).performClick();
		assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("showmid"));
	}

	@Test
	public void thisQuestionAndOtherIdeaTabs() throws Exception {
		// six Hometown records: 其他思路 has a second page, while the first tab has one
		String sid = signIn("demo", "123456").getString("sid");
		for (int i = 0; i < 5; i++)
			share(sid, "103", true);
		OpenRecords activity = open();
		activity.findViewById(R.id.question_mytested_otheridea).performClick();
		waitForRows(activity, 5);
		// That tab's first page shows five rows and more remain, so the list is set to pull up for
		// the next page.
		assertEquals(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, activity.scrollView.getMode());
		assertEquals("Where is your hometown?", question(activity.recordsListLayout.getChildAt(0)));
		activity.findViewById(R.id.question_mytested_this).performClick();
		// The this-question tab brings back the two rows of 101, and the second row reads question
		// 101's text.
		waitForRows(activity, 2);
		assertEquals("Do you work or are you a student?", question(activity.recordsListLayout.getChildAt(1)));
	}

	@Test
	public void theThisPracticeTabShowsItsRecords() throws Exception {
		// the extras DetailsQuestionActivity's 公开录音 sends
		final OpenRecords activity = Robolectric.buildActivity(OpenRecords.class, new Intent().putExtra("resid", "101")
				.putExtra("tasktype", "Work/Study").putExtra("tasknum", "1").putExtra("has_relation", true)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The poll stops on either the more text or any row, whichever the first response
				// produces.
				return activity.moreText.getVisibility() == View.VISIBLE || activity.recordsListLayout.getChildCount() > 0;
			}
		});
		activity.findViewById(R.id.question_mytested_this).performClick();
		waitForRows(activity, 2);
		// Once the tab has loaded, recordsLayout and recordsText are both visible.
		assertEquals(View.VISIBLE, activity.recordsLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.recordsText.getVisibility());
	}

	@Test
	public void playsARecord() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r504.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final OpenRecords activity = open();
		activity.recordsListLayout.getChildAt(0).findViewById(R.id.recommend_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// mp3Url is set when the play starts, and record 504's views reaching 3 shows the
				// play was counted.
				return server.record("504").getString("views").equals("3") && activity.mp3Url != null;
			}
		});
	}
}
