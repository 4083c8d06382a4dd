/*
 * Robolectric tests of the Part 1 types screen, run against the stub server that AppTest provides.
 * open builds the activity and waits for its adapter before returning, so no assertion sees the
 * list unset. One test checks that a row tap starts QuestionListActivity with that type's extras.
 * The other checks what back does: an unchanged guest's screen finishes, but a screen left open
 * while someone signs in goes to HomePageActivity instead.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Part1TypesActivityTest extends AppTest {

	private Part1TypesActivity open() throws Exception {
		final Part1TypesActivity activity = Robolectric.buildActivity(Part1TypesActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		return activity;
	}

	@Test
	public void tappingATypeOpensItsQuestions() throws Exception {
		Part1TypesActivity activity = open();
		// only the Part 1 types
		assertEquals(2, activity.adapter.getCount());
		// row 1 is the first type, below the pull-to-refresh header
		activity.itemList.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuestionListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Part1-Work/Study", next.getStringExtra("title"));
		assertEquals("work", next.getStringExtra("keyword"));
		assertEquals("part1", next.getStringExtra("detail"));
		// The default here is false, so this check passes only if the extra was put as true.
		assertTrue(next.getBooleanExtra("part3", false));
	}

	@Test
	public void backFinishesUnlessTheMemberChanged() throws Exception {
		Part1TypesActivity activity = open();
		activity.findViewById(R.id.title_leftback).performClick();
		assertTrue(activity.isFinishing());

		// This second screen is opened as a guest, and signIn runs while it is open. That member
		// change is what makes back start HomePageActivity instead of finishing.
		activity = open();
		signIn("demo", "123456");
		activity.findViewById(R.id.title_leftback).performClick();
		assertFalse(activity.isFinishing());
		assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
