/*
 * Checks that the welcome pager has five pages and that the button on the fifth page opens
 * HomePageActivity and finishes the welcome screen.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

	@Test
	public void swipeToTheLastPageAndStart() throws Exception {
		final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_welcome);
		assertEquals(5, pager.getAdapter().getCount());
		// Moves one page at a time up to index 4, so the pager creates the fifth page and its
		// button.
		for (int i = 1; i < 5; i++)
			pager.setCurrentItem(i);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.welcome5_button) != null;
			}
		});
		activity.findViewById(R.id.welcome5_button).performClick();
		assertEquals(HomePageActivity.class.getName(), nextStarted(activity));
		// Starting the home page also finishes the welcome activity.
		assertTrue(activity.isFinishing());
	}
}
