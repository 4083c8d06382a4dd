/*
 * Tests the question list, opened as Part1ItemClickListener opens it for the work keyword. open
 * waits for listAdapter. favs flattens demo's favourites on the stub server into a string such as
 * "[task/101]", so before and after states compare directly. The tests cover four cases: opening a
 * question with the whole id list, the untested list of a signed-in member, the star adding and
 * removing a favourite, and a guest's star leading to LoginActivity without touching the server.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QuestionListActivityTest extends AppTest {

	// as Part1ItemClickListener starts it
	private QuestionListActivity open(String keyword, String detail) throws Exception {
		Intent intent = new Intent().putExtra("title", "Part1-Work/Study").putExtra("keyword", keyword)
				.putExtra("detail", detail).putExtra("part3", true);
		final QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listAdapter != null;
			}
		});
		return activity;
	}

	/**
	 * Copies the JSONArray into a list so that toString gives the bracketed, comma-separated form
	 * the assertions spell out.
	 */
	private String favs() throws Exception {
		JSONArray favs = server.member("demo").getJSONArray("favs");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < favs.length(); i++)
			l.add(favs.getString(i));
		return l.toString();
	}

	@Test
	public void tappingAQuestionOpensItWithTheWholeList() throws Exception {
		QuestionListActivity activity = open("work", "part1");
		// The count header and the adapter both show the two work questions, 101 and 102.
		assertEquals("共2道", activity.numView.getText().toString());
		assertEquals(2, activity.listAdapter.getCount());
		// row 2 is the second question, below the header
		activity.listView.performItemClick(null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), next.getComponent().getClassName());
		// The whole list goes along with position 1, so the detail screen can move between both
		// questions.
		assertEquals(Arrays.asList("101", "102"), next.getStringArrayListExtra("list_resid"));
		// A guest has answered nothing, so the untested list equals the full list.
		assertEquals(Arrays.asList("101", "102"), next.getStringArrayListExtra("list_untested_resid"));
		assertEquals(1, next.getIntExtra("position", -1));
		// An empty keyword marks the question as opened from a list, the same form
		// Part3ActivityTest uses.
		assertEquals("", next.getStringExtra("keyword"));
		assertTrue(next.getBooleanExtra("part3", false));
	}

	@Test
	public void aMembersUntestedListLeavesOutWhatTheyAnswered() throws Exception {
		signIn("demo", "123456");
		QuestionListActivity activity = open("work", "part1");
		// demo has a record for 101
		assertEquals(Arrays.asList("102"), activity.untestedResIds);
	}

	@Test
	public void theStarAddsAndRemovesAFavourite() throws Exception {
		signIn("demo", "123456");
		QuestionListActivity activity = open("work", "part1");
		// Adapter position 1 is question 102; getView has no header offset.
		View row = activity.listAdapter.getView(1, null, activity.listView);
		row.findViewById(R.id.question_collect).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功".equals(toastText());
			}
		});
		// The count under the star rises from 0 to 1 on the same row view.
		assertEquals("收藏 1", ((TextView) row.findViewById(R.id.question_collecttext)).getText().toString());
		// The new favourite is appended after demo's seeded task/101.
		assertEquals("[task/101, task/102]", favs());

		// A second tap on the same star removes the favourite, and the count goes back to 0.
		row.findViewById(R.id.question_collect).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "取消收藏成功".equals(toastText());
			}
		});
		assertEquals("收藏 0", ((TextView) row.findViewById(R.id.question_collecttext)).getText().toString());
		assertEquals("[task/101]", favs());
	}

	@Test
	public void aGuestsStarAsksToSignIn() throws Exception {
		QuestionListActivity activity = open("work", "part1");
		activity.listAdapter.getView(0, null, activity.listView).findViewById(R.id.question_collect).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// demo's favourites are unchanged, so nothing was sent for the guest.
		assertEquals("[task/101]", favs());
	}
}
