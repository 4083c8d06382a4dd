/*
 * Checks that MypointActivity shows the two point balances it reads from the server, both for demo
 * and for a guest, and that its two buttons open MakeYbiActivity and GetYbActivity; showPoints()
 * waits until the mypoints_x text is filled.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MypointActivityTest extends AppTest {

	private MypointActivity showPoints() throws Exception {
		final MypointActivity activity = Robolectric.buildActivity(MypointActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty mypoints_x means the balances have not been applied yet.
				return text(activity, R.id.mypoints_x).length() > 0;
			}
		});
		return activity;
	}

	/**
	 * This overload of text takes a MypointActivity and reads the TextView with the given id from
	 * it.
	 */
	private static String text(MypointActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheServersBalancesAndOpensTheScreensThatEarnThem() throws Exception {
		signIn("demo", "123456");
		MypointActivity activity = showPoints();
		// demo's balances as the screen shows them: 20 for y and 0 for x.
		assertEquals("20", text(activity, R.id.mypoints_y));
		assertEquals("0", text(activity, R.id.mypoints_x));

		// Each button starts its screen straight away, so getNextStartedActivity can be read
		// without waiting.
		activity.findViewById(R.id.mypoint_getx).performClick();
		assertEquals(MakeYbiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.mypoint_gety).performClick();
		assertEquals(GetYbActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGuestHasNoPoints() throws Exception {
		// Without signIn, both balances show 0.
		MypointActivity activity = showPoints();
		assertEquals("0", text(activity, R.id.mypoints_y));
		assertEquals("0", text(activity, R.id.mypoints_x));
	}
}
