/*
 * Tests the start screen's routing. launch() starts MainActivity, waits until it finishes, and
 * returns the class name of the activity it started. The first launch goes to WelcomeActivity and
 * sets the isfirst preference. Both launches run in one test because the second depends on that
 * preference.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

	private String launch() throws Exception {
		final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// MainActivity routes after a delay, so the test waits for it to finish before
				// reading the next started intent.
				return activity.isFinishing();
			}
		});
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsTheWelcomeAndLaterOnesTheHomePage() throws Exception {
		assertEquals(WelcomeActivity.class.getName(), launch());
		// After the first launch the "isFirst" preferences hold isfirst true, and this flag sends
		// the second launch to HomePageActivity.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE).getBoolean("isfirst", false));
		assertEquals(HomePageActivity.class.getName(), launch());
	}
}
