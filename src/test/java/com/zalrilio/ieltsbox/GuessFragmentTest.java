/*
 * Tests the originality tab of HomePageActivity, which is reached by clicking its bottom tab.
 * guess opens the tab and waits until the introduce list holds its two recommended records. The
 * tests then check the three-item banner pager, the dot row and the help and listen lists, along
 * with the intents a record row starts, the change buttons, guest plays counted on the server's
 * record views, and pull-to-refresh.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class GuessFragmentTest extends AppTest {

	/**
	 * The null check is needed because the tab's views do not exist until the click has been
	 * handled. The count of 2 is the number of recommended records the server returns.
	 */
	private HomePageActivity guess() throws Exception {
		final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		activity.findViewById(R.id.home_bottomoriginality).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View intro = activity.findViewById(R.id.guess_introduce_item);
				return intro != null && ((ViewGroup) intro).getChildCount() == 2;
			}
		});
		return activity;
	}

	private static ViewGroup group(HomePageActivity activity, int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	@Test
	public void feedShowsBannersAndTheThreeListsAndOpensRecords() throws Exception {
		HomePageActivity activity = guess();
		// There is one dot per banner, so both counts are 3.
		assertEquals(3, group(activity, R.id.guess_viewPager).getChildCount());
		assertEquals(3, group(activity, R.id.guess_dot).getChildCount());
		assertEquals(3, group(activity, R.id.guess_help_item).getChildCount());
		assertEquals(3, group(activity, R.id.guess_listen_item).getChildCount());
		View first = group(activity, R.id.guess_introduce_item).getChildAt(0);
		assertEquals("Describe a place you would like to visit.", text(first, R.id.recommend_question));

		// The row, its avatar and the change link each start one screen. Each
		// getNextStartedActivity call consumes one intent, so clicks and reads must alternate in
		// this order.
		first.performClick();
		Intent record = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), record.getComponent().getClassName());
		// The extras carry ids from the server data: record 505 for the row and member 1 for its
		// avatar.
		assertEquals("505", record.getStringExtra("recordid"));
		first.findViewById(R.id.recommend_head1).performClick();
		Intent tutor = shadowOf(activity).getNextStartedActivity();
		assertEquals(TutorinfoActivity.class.getName(), tutor.getComponent().getClassName());
		assertEquals("1", tutor.getStringExtra("showmid"));
		activity.findViewById(R.id.guess_introduce_change).performClick();
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllHighScorerecordActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("1", all.getStringExtra("recommend"));
		assertEquals("精选的高分录音", all.getStringExtra("title"));

		// The third banner opens the question screen. Building it from that intent lets it load
		// and show the question text.
		group(activity, R.id.guess_viewPager).getChildAt(2).performClick();
		final DetailsQuestionActivity question = Robolectric.buildActivity(DetailsQuestionActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return question.contentText.getText().toString().equals("Describe a place you would like to visit.");
			}
		});
	}

	@Test
	public void changeDrawsTheHelpAndListenListsAgain() throws Exception {
		final HomePageActivity activity = guess();
		// The wait compares view identity rather than counts. It passes only when both lists hold
		// new first children, which proves that both were redrawn.
		final View oldHelp = group(activity, R.id.guess_help_item).getChildAt(0);
		final View oldListen = group(activity, R.id.guess_listen_item).getChildAt(0);
		activity.findViewById(R.id.guess_help_change).performClick();
		activity.findViewById(R.id.guess_listen_change).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return group(activity, R.id.guess_help_item).getChildAt(0) != oldHelp
						&& group(activity, R.id.guess_listen_item).getChildAt(0) != oldListen;
			}
		});
		assertEquals(3, group(activity, R.id.guess_help_item).getChildCount());
		assertEquals(3, group(activity, R.id.guess_listen_item).getChildCount());
	}

	@Test
	public void guestPlaysCountUntilTheLimitThenLogin() throws Exception {
		HomePageActivity activity = guess();
		// Registers a 1000 ms clip with no preparation delay for the record's file URL. Without
		// this registration, ShadowMediaPlayer has no media info for that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r505.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		View play = group(activity, R.id.guess_introduce_item).getChildAt(0).findViewById(R.id.recommend_play);
		play.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One guest play raises the record's views to 41 and the application score to 1.
				return server.record("505").optString("views").equals("41");
			}
		});
		MyApplication app = (MyApplication) activity.getApplication();
		assertEquals(1, app.getScore());

		// With the score set to 5, the next play opens the login screen instead of playing.
		app.setScore(5);
		play.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity));
		// The sleep and looper idle give any pending request time to finish. The unchanged 41 then
		// shows that no second view was counted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("41", server.record("505").optString("views"));
	}

	@Test
	public void pullDownReloadsTheWholeFeed() throws Exception {
		final HomePageActivity activity = guess();
		final View oldIntro = group(activity, R.id.guess_introduce_item).getChildAt(0);
		// The wait requires a new first intro child as well as a count of 2. This proves the feed
		// was rebuilt rather than left as it was.
		pullDown(activity.findViewById(R.id.guess_scrollview));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup intro = group(activity, R.id.guess_introduce_item);
				return intro.getChildCount() == 2 && intro.getChildAt(0) != oldIntro;
			}
		});
		assertEquals(3, group(activity, R.id.guess_viewPager).getChildCount());
		assertEquals(3, group(activity, R.id.guess_dot).getChildCount());
		assertEquals(3, group(activity, R.id.guess_help_item).getChildCount());
		assertEquals(3, group(activity, R.id.guess_listen_item).getChildCount());
	}
}
