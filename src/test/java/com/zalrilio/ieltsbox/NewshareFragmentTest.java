/*
 * Exercises the newest-shares list inside HomePageActivity. newshare() opens the originality tab,
 * then the newshare selector, and waits for the first five rows; rows are read from the
 * newshare_list container by index. The tests cover paging with the more view and a pull-down
 * refresh, a load-more that fails while the server is stopped and is then asked again, and the
 * filter panel for a guest and for a member. The last two cover play counting and a guest whose
 * score in MyApplication is 5.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

public class NewshareFragmentTest extends AppTest {

	private HomePageActivity newshare() throws Exception {
		final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The originality fragment's views only exist after this click, so the next step polls for
		// the newshare button.
		activity.findViewById(R.id.home_bottomoriginality).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.originality_select_newshare) != null;
			}
		});
		activity.findViewById(R.id.originality_select_newshare).performClick();
		waitForRows(activity, 5);
		return activity;
	}

	private void waitForRows(final HomePageActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list view may not be there yet, so a null counts as not ready.
				View list = activity.findViewById(R.id.newshare_list);
				return list != null && ((ViewGroup) list).getChildCount() == rows;
			}
		});
	}

	private static View row(HomePageActivity activity, int i) {
		return ((ViewGroup) activity.findViewById(R.id.newshare_list)).getChildAt(i);
	}

	@Test
	public void newestSharesPageByPageAndOpenARecord() throws Exception {
		HomePageActivity activity = newshare();
		// The header says 7 records. The first page has five rows and keeps the more view visible;
		// the second page brings two more and hides it.
		assertEquals("共有7个答题录音", text(activity, R.id.newshare_recnum));
		assertEquals("Describe a person who has influenced you.", text(row(activity, 0), R.id.recommend_question));
		assertEquals("Amy", text(row(activity, 0), R.id.recommend_name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.newshare_list_more).getVisibility());
		activity.findViewById(R.id.newshare_list_more).performClick();
		waitForRows(activity, 7);
		assertEquals(View.GONE, activity.findViewById(R.id.newshare_list_more).getVisibility());
		assertEquals("Do you work or are you a student?", text(row(activity, 5), R.id.recommend_question));

		// A pull-down refresh reloads from the first page, bringing back five rows and the more
		// view.
		pullDown(activity.findViewById(R.id.newshare_scrollview));
		waitForRows(activity, 5);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.newshare_list_more).getVisibility());
		activity.findViewById(R.id.newshare_list_more).performClick();
		waitForRows(activity, 7);

		// The sixth row is record 501, and tapping it opens RecordofAnswerActivity with that
		// recordid.
		row(activity, 5).performClick();
		Intent record = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("501", record.getStringExtra("recordid"));
	}

	@Test
	public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
		HomePageActivity activity = newshare();
		// The port is kept so the server can be started again at the same address the app already
		// calls.
		int port = new URL(server.baseUrl()).getPort();
		server.stop();
		activity.findViewById(R.id.newshare_list_more).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The failed request closes its loading dialog, and the test waits for that rather
				// than a fixed delay.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		server = StubServer.start(port);
		// A second tap asks again for the page that failed and adds the two missing rows.
		activity.findViewById(R.id.newshare_list_more).performClick();
		waitForRows(activity, 7);
		assertEquals("Do you work or are you a student?", text(row(activity, 5), R.id.recommend_question));
	}

	@Test
	public void filtersNeedAMemberAndNarrowTheList() throws Exception {
		HomePageActivity guest = newshare();
		// The filter panel opens for a guest, but confirming the friends filter starts
		// LoginActivity.
		guest.findViewById(R.id.newshare_select).performClick();
		assertEquals(View.VISIBLE, guest.findViewById(R.id.newshare_selectrec).getVisibility());
		guest.findViewById(R.id.newshare_selectrec_friendshare).performClick();
		guest.findViewById(R.id.newshare_selectrec_ok).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(guest));

		signIn("demo", "123456");
		HomePageActivity activity = newshare();
		activity.findViewById(R.id.newshare_select).performClick();
		activity.findViewById(R.id.newshare_selectrec_friendshare).performClick();
		activity.findViewById(R.id.newshare_selectrec_ok).performClick();
		// With only the friends filter on there are two rows: one page, no more view, and the
		// panel closed.
		waitForRows(activity, 2);
		assertEquals(View.GONE, activity.findViewById(R.id.newshare_selectrec).getVisibility());
		assertEquals("共有2个答题录音", text(activity, R.id.newshare_recnum));
		assertEquals(View.GONE, activity.findViewById(R.id.newshare_list_more).getVisibility());

		// Reward alone: the newest is Amy's; then tested alone: the records of questions demo answered.
		activity.findViewById(R.id.newshare_select).performClick();
		activity.findViewById(R.id.newshare_selectrec_friendshare).performClick();
		// Each filter button toggles, so friendshare is clicked again to turn it off before
		// xuanshang is turned on.
		activity.findViewById(R.id.newshare_selectrec_xuanshang).performClick();
		activity.findViewById(R.id.newshare_selectrec_ok).performClick();
		waitForRows(activity, 3);
		assertEquals("Amy", text(row(activity, 0), R.id.recommend_name));
		// recommend_money_num shows 8 on Amy's record, the newest one under this filter.
		assertEquals("8", text(row(activity, 0), R.id.recommend_money_num));
		activity.findViewById(R.id.newshare_select).performClick();
		activity.findViewById(R.id.newshare_selectrec_xuanshang).performClick();
		// xuanshang is switched off again, so only mytested is on for this load.
		activity.findViewById(R.id.newshare_selectrec_mytested).performClick();
		activity.findViewById(R.id.newshare_selectrec_ok).performClick();
		waitForRows(activity, 3);
		assertEquals("Describe a place you would like to visit.", text(row(activity, 0), R.id.recommend_question));
		// Under mytested, the first row's recommend_money view is gone.
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.recommend_money).getVisibility());
	}

	@Test
	public void memberPlaysARecordAndIsCountedAsListener() throws Exception {
		signIn("tom", "abcdef");
		HomePageActivity activity = newshare();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r506.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(activity, 0).findViewById(R.id.recommend_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Record 506's views reaching 8 shows the play was counted. The listened array
				// then reads ["1","2"].
				return server.record("506").optString("views").equals("8");
			}
		});
		assertEquals("[\"1\",\"2\"]", server.record("506").getJSONArray("listened").toString());
	}

	@Test
	public void guestsPastFivePlaysAreSentToLogin() throws Exception {
		HomePageActivity activity = newshare();
		((MyApplication) activity.getApplication()).setScore(5);
		row(activity, 0).findViewById(R.id.recommend_play).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity));
		// A short real wait, then the main looper is drained, so a late request would already have
		// been handled. Views stays at 7.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7", server.record("506").optString("views"));
	}
}
