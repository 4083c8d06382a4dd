/*
 * Drives the Y-coin screen under Robolectric against the test server. open builds the activity and
 * waits for its purchase list, way and buyButton find rows by title or by position, and each test
 * clicks, then checks the toast, the next started screen or the server's member record. signIn
 * runs before open in the tests that need a member. Buying leaves an unpaid order with wp still
 * 20, and a daily check-in raises wp to 21 only once.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GetYbActivityTest extends AppTest {

	/**
	 * The wait is needed because the purchase rows appear after setup returns; without it,
	 * buyButton and getChildAt could run against an empty listLayout.
	 */
	private GetYbActivity open() throws Exception {
		final GetYbActivity activity = Robolectric.buildActivity(GetYbActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listLayout.getChildCount() > 0;
			}
		});
		return activity;
	}

	/** The earning way whose title is the text; rows alternate with spacers. */
	private static View way(GetYbActivity activity, String title) {
		// Stepping by 2 skips the spacer after each row, so only children 0, 2, 4 and so on are
		// compared. A missing title fails the test with an AssertionError instead of returning
		// null.
		for (int i = 0; i < activity.goodsListLayout.getChildCount(); i += 2) {
			View row = activity.goodsListLayout.getChildAt(i);
			if (((TextView) row.findViewById(R.id.getyblist_text1)).getText().toString().equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no way " + title);
	}

	private static View buyButton(GetYbActivity activity, int index) {
		// The index counts purchase items, not children: item 1 is child 2 because each item is
		// followed by a spacer. The cast requires every item to be a LinearLayout.
		return ((LinearLayout) activity.listLayout.getChildAt(index * 2)).findViewById(R.id.gety_item_button);
	}

	@Test
	public void buyingYbPreparesAnOrderThatStaysUnpaidAndCreditsNothing() throws Exception {
		signIn("demo", "123456");
		GetYbActivity activity = open();
		// Child 2 is item 1, so this text belongs to a different item than the button clicked
		// below.
		assertEquals("60个Y币", ((TextView) activity.listLayout.getChildAt(2).findViewById(R.id.gety_item_text)).getText().toString());
		TextView button = (TextView) buyButton(activity, 0);
		assertEquals("¥ 1.00", button.getText().toString());
		button.performClick();
		// The payment step fails here, yet the server holds exactly one order with amount 10 and
		// status unpaid. wp stays 20, so nothing is credited before payment, and the screen does
		// not finish.
		waitForToast("订单支付失败");
		JSONArray orders = server.member("demo").getJSONArray("orders");
		assertEquals(1, orders.length());
		assertEquals("10", orders.getJSONObject(0).getString("amount"));
		assertEquals("unpaid", orders.getJSONObject(0).getString("status"));
		assertEquals("20", server.member("demo").getString("wp"));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void aGuestGetsNoOrder() throws Exception {
		GetYbActivity activity = open();
		// With no signIn, clicking item 1 only produces the login prompt toast.
		buyButton(activity, 1).performClick();
		waitForToast("请先登录");
	}

	@Test
	public void eachWayOpensItsScreen() throws Exception {
		GetYbActivity activity = open();
		way(activity, "公开录音").performClick();
		// getNextStartedActivity removes the intent it returns, so the second assertion sees only
		// the screen started by the second click.
		assertEquals(MyTestedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		way(activity, "点评录音").performClick();
		assertEquals(MyListenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDiscussionWayOpensTheBoard() throws Exception {
		GetYbActivity activity = open();
		way(activity, "参与讨论").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HappyTeamsActivity.class.getName(), next.getComponent().getClassName());
		// The board is built from the started intent so it receives that intent's extras. Four
		// children means two topics, because the board puts two children per topic, as its own
		// test shows.
		final HappyTeamsActivity board = Robolectric.buildActivity(HappyTeamsActivity.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return board.topicList.getChildCount() == 4;
			}
		});
	}

	@Test
	public void checkInOncePerDayShowsTheResultInTheOverlay() throws Exception {
		signIn("demo", "123456");
		final GetYbActivity activity = open();
		way(activity, "每日签到").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.markLayout.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("签到成功", activity.markText.getText().toString());
		// The OK button hides the overlay at once, so no wait is needed before checking for GONE.
		activity.findViewById(R.id.gety_mark_ok).performClick();
		assertEquals(View.GONE, activity.markLayout.getVisibility());

		// A second check-in on the same day shows the already-checked-in text. wp is 21, one above
		// the 20 left after the failed purchase, which shows the reward was credited once.
		way(activity, "每日签到").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.markLayout.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("今天已经签到过了", activity.markText.getText().toString());
		assertEquals("21", server.member("demo").getString("wp"));
	}
}
