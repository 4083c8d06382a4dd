/*
 * Tests the test-center part of the home page: home() builds HomePageActivity and waits until the
 * month counter shows its loaded text. Tiles start their question screens for a result with
 * request code 2. The search button shows a search bar whose IME search opens the results and then
 * hides and clears the bar. Guests who tap their own progress are sent to log in, while the
 * counters show zero progress.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class TestCenterFragmentTest extends AppTest {

	private HomePageActivity home() throws Exception {
		final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting on this prefix means the counters are filled before any test reads or
				// clicks them.
				return text(activity, R.id.testcenter_month_num).startsWith("高频题");
			}
		});
		return activity;
	}

	@Test
	public void tilesOpenTheQuestionLists() throws Exception {
		signIn("demo", "123456");
		HomePageActivity activity = home();
		// tiles and screens are parallel arrays, so tile i must start screens[i].
		int[] tiles = { R.id.testcenter_month, R.id.testcenter_part1, R.id.testcenter_part2, R.id.testcenter_difficult };
		Class[] screens = { MonthActivity.class, Part1TypesActivity.class, Part2TypesActivity.class, DifficultQuestionsActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(2, started.requestCode);
		}
		// The progress ring and the tested counter both lead to MonthActivity for a signed-in
		// member.
		activity.findViewById(R.id.testcenter_roundProgressBar).performClick();
		assertEquals(MonthActivity.class.getName(), nextStarted(activity));
		activity.findViewById(R.id.testcenter_monthtested).performClick();
		assertEquals(MonthActivity.class.getName(), nextStarted(activity));
	}

	@Test
	public void searchOpensTheResultsWithTheWords() throws Exception {
		HomePageActivity activity = home();
		View bar = activity.findViewById(R.id.testcenter_search);
		activity.findViewById(R.id.home_search).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		EditText words = (EditText) activity.findViewById(R.id.testcenter_search_edit);
		words.setText("hometown");
		words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchQuestionActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("hometown", search.getStringExtra("searchString"));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("", words.getText().toString());

		activity.findViewById(R.id.home_search).performClick();
		// Tapping the bar itself hides it again.
		bar.performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void guestsAreSentToLoginForTheirOwnProgress() throws Exception {
		HomePageActivity activity = home();
		activity.findViewById(R.id.testcenter_monthtested).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity));
		// For a guest the month count of 3 still shows, but practised questions and days stay at
		// 0.
		assertEquals("高频题3道", text(activity, R.id.testcenter_month_num));
		assertEquals("已练0道", text(activity, R.id.testcenter_monthtext));
		assertEquals("0天", text(activity, R.id.testcenter_timetext));
	}
}
