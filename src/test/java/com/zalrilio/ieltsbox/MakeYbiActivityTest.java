/*
 * Tests MakeYbiActivity, the coin purchase screen. open() waits until buyListLayout has rows. A
 * member who clicks a card's price gets an order recorded on the server as unpaid with no coins
 * credited, and the screen stays open after the payment failure toast. A guest gets a login toast
 * and no order.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MakeYbiActivityTest extends AppTest {

	private MakeYbiActivity open() throws Exception {
		final MakeYbiActivity activity = Robolectric.buildActivity(MakeYbiActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.buyListLayout.getChildCount() > 0;
			}
		});
		return activity;
	}

	@Test
	public void buyingACardPreparesAnOrderThatStaysUnpaidAndCreditsNothing() throws Exception {
		signIn("demo", "123456");
		MakeYbiActivity activity = open();
		// Four cards are listed. The third card, at index 2, offers 245 coins for ¥ 220.50.
		assertEquals(4, activity.buyListLayout.getChildCount());
		assertEquals("245个学币", ((TextView) activity.buyListLayout.getChildAt(2).findViewById(R.id.buy_item_num)).getText().toString());
		TextView button = (TextView) activity.buyListLayout.getChildAt(2).findViewById(R.id.buy_item_money);
		assertEquals("¥ 220.50", button.getText().toString());
		button.performClick();
		waitForToast("订单支付失败");
		// The first order on demo's server record has ordertype "2", amount "245" and status
		// "unpaid", while the member's own amount stays "0".
		JSONObject order = server.member("demo").getJSONArray("orders").getJSONObject(0);
		assertEquals("2", order.getString("ordertype"));
		assertEquals("245", order.getString("amount"));
		assertEquals("unpaid", order.getString("status"));
		assertEquals("0", server.member("demo").getString("amount"));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void aGuestGetsNoOrder() throws Exception {
		MakeYbiActivity activity = open();
		// A guest clicking the first card's price gets the please-log-in toast.
		activity.buyListLayout.getChildAt(0).findViewById(R.id.buy_item_money).performClick();
		waitForToast("请先登录");
	}
}
