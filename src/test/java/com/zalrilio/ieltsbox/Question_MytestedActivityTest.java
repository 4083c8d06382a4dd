/*
 * Tests the screen listing recorded answers for a question, opened for 102 (type Work/Study) and
 * for 301 (no type). It first lists the records of the whole type, with a tab that narrows the
 * list to this question. waitForRows waits for any row, including the empty-list notice. Other
 * tests cover pulling up on the last page, playing a record as a member (the server notes who
 * listened), and playing as a guest. Guest plays are counted in the application's score until the
 * limit sends the guest to LoginActivity. The remaining tests open a record for a result that is
 * passed back, and open an avatar's page.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Question_MytestedActivityTest extends AppTest {

	/** Started as DetailsQuestionActivity starts it, for question 102: tasktype is taskinfo's tasktypename. */
	private Question_MytestedActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Question_MytestedActivity.class)
				.putExtra("resid", "102").putExtra("tasktype", "Work/Study").putExtra("tasknum", "1");
		final Question_MytestedActivity activity = Robolectric.buildActivity(Question_MytestedActivity.class, intent).setup().get();
		waitForRows(activity);
		return activity;
	}

	private void waitForRows(final Question_MytestedActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any child counts, so the single placeholder TextView shown for an empty list
				// also ends the wait.
				return activity.recordsList.getChildCount() > 0;
			}
		});
	}

	private static View row(Question_MytestedActivity activity, int index) {
		// Rows are direct children of recordsList; index 0 is Amy's record 504 and index 1 is
		// Lily's 501.
		return activity.recordsList.getChildAt(index);
	}

	private void playFirst(final Question_MytestedActivity activity) throws Exception {
		// MediaInfo(1000, 0) gives a one-second clip with no preparation delay. The shadow player
		// needs this entry before it can accept this URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r504.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(activity, 0).findViewById(R.id.recommend_play).performClick();
	}

	@Test
	public void listsTheTypesRecordsThenThisQuestions() throws Exception {
		final Question_MytestedActivity activity = open();
		// These are the type's records, Amy's and then Lily's.
		assertEquals(2, activity.recordsList.getChildCount());
		assertEquals("Amy", ((TextView) row(activity, 0).findViewById(R.id.recommend_name)).getText().toString());
		assertEquals("Lily", ((TextView) row(activity, 1).findViewById(R.id.recommend_name)).getText().toString());

		// This tab shows question 102 alone, which has no record, so the only row is the
		// empty-list notice.
		activity.findViewById(R.id.question_mytested_this).performClick();
		waitForRows(activity);
		assertEquals("目前没有数据加载", ((TextView) row(activity, 0)).getText().toString());
	}

	/** What the list's pull-up gesture does: it turns to refreshing and calls the screen's listener. */
	private static void pullUp(PullToRefreshBase list) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		// false skips the scroll animation; the list only needs to be in its refreshing state.
		list.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
	}

	@Test
	public void pullingUpOnTheLastPageSaysSoAndLoadsNoFurtherPage() throws Exception {
		final Question_MytestedActivity activity = open();
		// There is only one page, so the pull is answered with a toast.
		pullUp(activity.scrollView);
		waitForToast("已经是最后一页内容了");
		// page stays "1", so no further page was requested; pulling is disabled and the refresh
		// has ended.
		assertEquals("1", activity.page);
		assertEquals(PullToRefreshBase.Mode.DISABLED, activity.scrollView.getMode());
		assertEquals(false, activity.scrollView.isRefreshing());
	}

	@Test
	public void aPart3QuestionListsItsRecordsToo() throws Exception {
		// its taskinfo names no type (tasktypename "")
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Question_MytestedActivity.class)
				.putExtra("resid", "301").putExtra("tasktype", "").putExtra("tasknum", "1");
		final Question_MytestedActivity activity = Robolectric.buildActivity(Question_MytestedActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Either a toast or rows end this wait; the test only needs the first load to be
				// done before it switches tabs.
				return toastText() != null || activity.recordsList.getChildCount() > 0;
			}
		});
		activity.findViewById(R.id.question_mytested_this).performClick();
		waitForRows(activity);
		assertEquals("目前没有数据加载", ((TextView) row(activity, 0)).getText().toString());
	}

	@Test
	public void aMemberPlaysARecordAndTheServerCountsIt() throws Exception {
		signIn("tom", "abcdef");
		final Question_MytestedActivity activity = open();
		playFirst(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// listened holds the member id of each listener, and it grows to one entry once
				// the play is reported.
				return server.record("504").getJSONArray("listened").length() == 1;
			}
		});
		// "2" is tom's member id, the same showmid his avatar opens in RecommendActivityTest.
		assertEquals("2", server.record("504").getJSONArray("listened").getString(0));
		// While the clip plays, the play button shows the stop image.
		assertEquals(R.drawable.stop2x, shadowOf(((ImageView) row(activity, 0).findViewById(R.id.recommend_play)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aGuestPlaysFiveTimesThenIsAskedToLogIn() throws Exception {
		final Question_MytestedActivity activity = open();
		MyApplication app = (MyApplication) activity.getApplication();
		// The score stands for 4 earlier guest plays, so this play makes 5.
		app.setScore(4);
		playFirst(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.record("504").getString("views").equals("3");
			}
		});
		// The fifth play is counted by both the app and the server, and no login screen is
		// started.
		assertEquals(5, app.getScore());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.isReady;
			}
		});
		// With the score at 5, this tap starts LoginActivity instead, and the server's views stay
		// at 3.
		playFirst(activity);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("3", server.record("504").getString("views"));
	}

	@Test
	public void aRowOpensTheRecordAndAChangeIsReportedBack() throws Exception {
		final Question_MytestedActivity activity = open();
		// Row 1 is Lily's record 501, opened for a result.
		row(activity, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("recordid"));

		// A RESULT_OK from the record screen makes this list reload. Back then finishes with
		// RESULT_OK, passing the change on to whoever opened this screen.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
		waitForRows(activity);
		activity.findViewById(R.id.title_leftback).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void anAvatarOpensItsOwnersPage() throws Exception {
		Question_MytestedActivity activity = open();
		// Amy's avatar opens her page, member id 3.
		row(activity, 0).findViewById(R.id.recommend_head1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TutorinfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("showmid"));
	}
}
