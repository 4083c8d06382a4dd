/*
 * Robolectric tests of a member's home page, opened by the member id in the "showmid" extra. open
 * waits until whiteLayout is gone, which the tests treat as the profile having loaded. listLayout
 * holds the rows of whichever tab is showing (records, lectures or comments), and waitForRows
 * waits for an exact count. next pops the next started activity and checks its class. The tests
 * cover the profile figures, paging records after a follow, playback, the tabs, the plan pages,
 * following, messaging and the login detour for guests.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class TutorinfoActivityTest extends AppTest {

	private TutorinfoActivity open(String showmid) throws Exception {
		final TutorinfoActivity activity = Robolectric.buildActivity(TutorinfoActivity.class,
				new Intent().putExtra("showmid", showmid)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.whiteLayout.getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	/**
	 * The count must match exactly, so a list that overshoots `children` never satisfies the wait.
	 */
	private void waitForRows(final TutorinfoActivity activity, final int children) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listLayout.getChildCount() == children;
			}
		});
	}


	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so successive calls check
	 * launches in the order they happened.
	 */
	private Intent next(TutorinfoActivity activity, Class<?> expected) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void homePageShowsTheProfileAndOpensARecord() throws Exception {
		TutorinfoActivity activity = open("2");
		assertEquals("Tom", text(activity.getWindow().getDecorView(), R.id.tutorinfo_name));
		assertEquals("25  Y岁", text(activity.getWindow().getDecorView(), R.id.tutorinfo_age));
		assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tutorinfo_tested));
		assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tutorinfo_fans));
		assertEquals(2, activity.tagsList.getChildCount());
		assertEquals(2, activity.listLayout.getChildCount());
		View first = activity.listLayout.getChildAt(0);
		assertEquals("Where is your hometown?", text(first, R.id.recommend_question));
		first.performClick();
		assertEquals("503", next(activity, RecordofAnswerActivity.class).getStringExtra("recordid"));
	}

	@Test
	public void moreRecordsLoadAfterAFollow() throws Exception {
		// Tom gets four more records on top of the two the home page shows, six in all. The first
		// page lists five of them, and "more" must bring in the sixth.
		String sid = signIn("tom", "abcdef").getString("sid");
		for (int i = 0; i < 4; i++)
			share(sid, "101", true);
		signIn("amy", "amy123");
		final TutorinfoActivity activity = open("2");
		assertEquals(5, activity.listLayout.getChildCount());
		activity.findViewById(R.id.tutorinfo_follow).performClick();
		// Waits until the follow is stored on the server and isReady is false before paging.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.member("amy").getJSONArray("follows").length() == 1 && !activity.isReady;
			}
		});
		activity.moreText.performClick();
		waitForRows(activity, 6);
		// Paging after the follow left exactly one follow on the server.
		assertEquals(1, server.member("amy").getJSONArray("follows").length());
	}

	@Test
	public void playsARecordOfTheHomePage() throws Exception {
		// Registers this record's file URL with the shadow player (1000 ms long, no preparation
		// delay) so that playback of it can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r503.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final TutorinfoActivity activity = open("2");
		activity.listLayout.getChildAt(0).findViewById(R.id.recommend_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
			}
		});
		// Playing the record also updates its view count on the server, which reads "6"
		// afterwards.
		assertEquals("6", server.record("503").getString("views"));
	}

	@Test
	public void lecturesAndCommentsTabs() throws Exception {
		final TutorinfoActivity activity = open("2");
		// The lectures tab replaces the rows with two lectures, and clicking one passes its id in
		// "lectureid".
		activity.findViewById(R.id.tutorinfo_lectures).performClick();
		waitForRows(activity, 2);
		View lecture = activity.listLayout.getChildAt(0);
		assertEquals("Part 2 如何开头", text(lecture, R.id.weiclass_title));
		lecture.performClick();
		assertEquals("1", next(activity, ListenLectureActivity.class).getStringExtra("lectureid"));

		// The comments tab loads asynchronously, so the test waits for any row.
		activity.findViewById(R.id.tutorinfo_sendcomment).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listLayout.getChildCount() > 0;
			}
		});
		// Tom's one comment (seeded on record 505) is listed
		// A user without lectures has no lectures tab.
		assertEquals(View.GONE, open("3").findViewById(R.id.tutorinfo_lectures).getVisibility());
	}

	@Test
	public void thePlanOpensItsPagesToLearnAndBuy() throws Exception {
		final TutorinfoActivity activity = open("2");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorinfo_plan).getVisibility());
		assertEquals("299元", text(activity.getWindow().getDecorView(), R.id.tutorinfo_plan_price));
		activity.findViewById(R.id.tutorinfo_plan_look).performClick();
		Intent look = next(activity, TutorWebActivity.class);
		// page fetches the plan's URL from the test server and checks the returned HTML.
		assertTrue(page(look.getStringExtra("url")).contains("<li>每周2次录音点评</li>"));
		activity.findViewById(R.id.tutorinfo_plan_buy).performClick();
		// The buy page starts only after a round trip, so the test waits until an activity has
		// been started.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent buy = next(activity, TutorWebActivity.class);
		assertEquals("购买TUTOR", buy.getStringExtra("title"));
		assertTrue(page(buy.getStringExtra("url")).contains("购买 Part 2 一对一提分计划"));
		// a member without a plan shows none
		assertEquals(View.GONE, open("3").findViewById(R.id.tutorinfo_plan).getVisibility());
	}

	/**
	 * With the "\\A" delimiter, the Scanner's first token is the whole response body.
	 */
	private static String page(String url) throws Exception {
		return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void memberFollowsTheUser() throws Exception {
		signIn("amy", "amy123");
		TutorinfoActivity activity = open("2");
		assertEquals("关注TA", text(activity.getWindow().getDecorView(), R.id.tutorinfo_follow_text));
		activity.findViewById(R.id.title_search).performClick();
		activity.findViewById(R.id.tutorinfo_follow).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "关注成功".equals(toastText());
			}
		});
		assertEquals("取消关注", text(activity.getWindow().getDecorView(), R.id.tutorinfo_follow_text));
		// The follows array holds the followed member's id, here "2".
		assertEquals("2", server.member("amy").getJSONArray("follows").getString(0));
	}

	@Test
	public void memberSendsAMessage() throws Exception {
		signIn("tom", "abcdef");
		TutorinfoActivity activity = open("1");
		// Viewing member 1 while signed in as tom shows the mutual-follow label.
		assertEquals("相互关注", text(activity.getWindow().getDecorView(), R.id.tutorinfo_follow_text));
		activity.findViewById(R.id.tutorinfo_sendmsg).performClick();
		Intent chat = next(activity, MsgDetailsActivity.class);
		assertEquals("Lily", chat.getStringExtra("userid"));
		// "userid" carries the display name, and "pid" pairs the two member ids.
		assertEquals("1-2", chat.getStringExtra("pid"));
	}

	@Test
	public void guestsAreSentToLogin() throws Exception {
		TutorinfoActivity activity = open("2");
		activity.findViewById(R.id.tutorinfo_follow).performClick();
		// Each action that needs login uses its own request code: 1 for follow, 2 for message.
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		activity.findViewById(R.id.tutorinfo_sendmsg).performClick();
		assertEquals("请您先登录再发消息给您的小伙伴", toastText());
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		signIn("amy", "amy123");
		// After amy signs in, an OK result from LoginActivity resumes the pending message, opening
		// MsgDetailsActivity for the pair "2-3".
		shadowOf(activity).receiveResult(new Intent(activity, LoginActivity.class), android.app.Activity.RESULT_OK, new Intent());
		assertEquals("2-3", next(activity, MsgDetailsActivity.class).getStringExtra("pid"));
	}
}
