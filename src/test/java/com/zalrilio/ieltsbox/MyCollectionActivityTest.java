/*
 * Robolectric tests of MyCollectionActivity, which lists a signed-in member's favourite questions
 * and, on a second tab, their favourite records. Each test signs a member in against the test
 * server, builds the activity and waits on its fields (playing, recordList, player). It then
 * clicks rows and checks the Intent the activity starts. Favourite records are seeded through the
 * same form post the app uses, so openRecords must sign in before favour, and must favour before
 * the activity loads.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MyCollectionActivityTest extends AppTest {

	/**
	 * Builds and sets up the activity, then waits until its playing flag is false, which these
	 * tests take as the first load being done. Asserting on items before then would race the
	 * background request.
	 */
	private MyCollectionActivity open() throws Exception {
		final MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.playing;
			}
		});
		return activity;
	}

	/** The member kept the record as a favourite earlier (RecordofAnswerActivity's favourite). */
	private void favour(String sid, String recordid) throws Exception {
		// The sid ties the favourite to the signed-in member and contentid is the record id, so
		// favouring 502 and 506 gives the two rows the records tab waits for.
		post("", FORM, "action=ielts_addfavor&rtype=record&contentid=" + recordid + "&sid=" + sid);
	}

	private MyCollectionActivity openRecords() throws Exception {
		String sid = signIn("demo", "123456").getString("sid");
		favour(sid, "502");
		favour(sid, "506");
		final MyCollectionActivity activity = open();
		// Switching to the records tab starts a new load, and the wait below ends only when both
		// favoured records are rows.
		activity.findViewById(R.id.mycollection_record).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.recordList.getChildCount() == 2;
			}
		});
		return activity;
	}

	@Test
	public void listsFavouriteQuestionsAndOpensOne() throws Exception {
		signIn("demo", "123456");
		MyCollectionActivity activity = open();
		assertEquals(1, activity.items.size());
		// Item click positions include header views, so the first data row sits at
		// getHeaderViewsCount(), not at 0.
		activity.bankListInner.performItemClick(null, activity.bankListInner.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("resid"));
		// demo's favourite 101 must open DetailsQuestionActivity with both five and part3 set,
		// while amy's favourite 401 opens DoQuestionActivity instead.
		assertTrue(intent.getBooleanExtra("five", false));
		assertTrue(intent.getBooleanExtra("part3", false));
	}

	@Test
	public void aFavouriteTOEFLQuestionOpensInItsOwnScreen() throws Exception {
		signIn("amy", "amy123");
		MyCollectionActivity activity = open();
		assertEquals(1, activity.items.size());
		activity.bankListInner.performItemClick(null, activity.bankListInner.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DoQuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("401", intent.getStringExtra("resid"));
	}

	@Test
	public void listsFavouriteRecordsAndOpensOne() throws Exception {
		MyCollectionActivity activity = openRecords();
		// Row 0 is Amy's record 506 and row 1 is 502, so the list is not in the order the
		// favourites were added (502 first).
		assertEquals("Amy", ((TextView) activity.recordList.getChildAt(0).findViewById(R.id.recommend_name)).getText().toString());
		activity.recordList.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("502", intent.getStringExtra("recordid"));
	}

	@Test
	public void playsAFavouriteRecord() throws Exception {
		final MyCollectionActivity activity = openRecords();
		// ShadowMediaPlayer needs media info for a source before it can play it; MediaInfo(1000,
		// 0) gives a 1000 ms track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r506.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.recordList.getChildAt(0).findViewById(R.id.recommend_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.player != null && activity.player.isPlaying();
			}
		});
		// Playing a favourite also counts a view on the server, which takes record 506 to "8"
		// views.
		assertEquals("8", server.record("506").getString("views"));
	}

	@Test
	public void noFavouritesOrNoMember() throws Exception {
		// With no one signed in, the activity shows the login toast; tom then has a session but no
		// favourites, which gives the empty-collection toast.
		open();
		waitForToast("请先登录");
		signIn("tom", "abcdef");
		open();
		waitForToast("您还有任何收藏哦，快去收藏一些经典的题目吧！");
	}
}
