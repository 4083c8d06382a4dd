/*
 * Checks the difficult-questions screen in three steps, each after waiting for the adapter field
 * that step fills. Once taskAdapter exists, the month count must read 共1道. A row click must start
 * DetailsQuestionActivity with a one-element resid list. Pressing the part-one tab must then build
 * questionAdapter with one question.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DifficultQuestionsActivityTest extends AppTest {

	@Test
	public void theTabsListTheDifficultQuestionsAndTheirTypes() throws Exception {
		final DifficultQuestionsActivity activity = Robolectric.buildActivity(DifficultQuestionsActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.taskAdapter != null;
			}
		});
		assertEquals("共1道", activity.monthNumView.getText().toString());
		// Position 1, not 0, is the clicked row, and the intent it starts must carry exactly
		// ["202"] in list_resid.
		activity.listView.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("202"), next.getStringArrayListExtra("list_resid"));

		// The part-one tab fills questionAdapter, a separate field from taskAdapter, so it needs
		// its own wait before its count is read.
		activity.findViewById(R.id.month_part1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.questionAdapter != null;
			}
		});
		assertEquals(1, activity.questionAdapter.getCount());
		assertEquals("work", activity.questionList.get(0).getAnswerC());
	}
}
