/*
 * Tests MonthActivity's two tabs of high-frequency questions. The Part 2 tab loads by default and
 * fills taskAdapter, and the Part 1 tab fills monthAdapter after its click. Each test waits for
 * its adapter, clicks a row at a header-adjusted position and checks the intent that follows.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MonthActivityTest extends AppTest {

	@Test
	public void thePart2TabListsTheHighFrequencyQuestions() throws Exception {
		final MonthActivity activity = Robolectric.buildActivity(MonthActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.taskAdapter != null;
			}
		});
		// One question is listed, and the date text comes from the server's data.
		assertEquals("共1道", activity.numText.getText().toString());
		assertEquals("2014-05-01", activity.timeText.getText().toString());
		// Position 1 is the first question, because listViewInner places a header at position 0.
		activity.listViewInner.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("201"), next.getStringArrayListExtra("list_resid"));
		// The intent carries every listed resid plus the index of the clicked one. Position 1
		// minus the header gives index 0.
		assertEquals(0, next.getIntExtra("position", -1));
		// Part 2 questions start DetailsQuestionActivity with part3 false. The default of true
		// makes the check fail if the extra is missing.
		assertFalse(next.getBooleanExtra("part3", true));
	}

	@Test
	public void thePart1TabListsTheTypesOfHighFrequencyQuestions() throws Exception {
		final MonthActivity activity = Robolectric.buildActivity(MonthActivity.class).setup().get();
		activity.findViewById(R.id.month_part1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.monthAdapter != null;
			}
		});
		assertEquals(2, activity.monthAdapter.getCount());
		// monthAdapter has two types, and position 2 is the second of them after the header.
		activity.listViewInner.performItemClick(null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuestionListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("高频Part1", next.getStringExtra("title"));
		assertEquals("hometown", next.getStringExtra("keyword"));
		assertEquals("part1_hf", next.getStringExtra("detail"));
		// The chosen type opens QuestionListActivity with its keyword, the "part1_hf" detail and
		// part3 true.
		assertTrue(next.getBooleanExtra("part3", false));
	}
}
