/*
 * Checks the task-type analysis screen reached with a type name and id: open() builds it and waits
 * until keyword is set, which marks the analysis reply as applied. The tests check the short text,
 * the practise-more label, expanding to the long text, and that practise-more and the related-type
 * chip each start a question list with a keyword and title.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubjectanalysisActivityTest extends AppTest {

	// as DetailsQuestionActivity starts it
	private SubjectanalysisActivity open() throws Exception {
		final SubjectanalysisActivity activity = Robolectric.buildActivity(SubjectanalysisActivity.class,
				new Intent().putExtra("tasktypefullname", "Describe a person").putExtra("tasktypeid", "3")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// keyword being set marks that the reply has been handled, so the later checks can
				// read the views.
				return activity.keyword != null;
			}
		});
		return activity;
	}

	@Test
	public void showsTheAnalysisAndPractisesMore() throws Exception {
		SubjectanalysisActivity activity = open();
		assertTrue(activity.shortContentView.getText().toString().startsWith("Describe a person: who"));
		// The label counts the questions of this type, 1 here, from the server's data.
		assertEquals("练习更多Describe a person类题目(1道)", activity.testMoreText.getText().toString());
		activity.findViewById(R.id.subjectanalysis_down).performClick();
		assertEquals(View.VISIBLE, activity.longContentView.getVisibility());
		assertEquals(View.GONE, activity.shortContentView.getVisibility());

		activity.findViewById(R.id.subjectanalysis_testmore).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuestionListActivity.class.getName(), next.getComponent().getClassName());
		// The intent carries the analysis keyword, person, and titles the list with the part
		// prefix Part2-.
		assertEquals("person", next.getStringExtra("keyword"));
		assertEquals("Part2-Describe a person", next.getStringExtra("title"));
		assertEquals("part2", next.getStringExtra("detail"));
	}

	@Test
	public void aRelatedTypeOpensItsQuestions() throws Exception {
		SubjectanalysisActivity activity = open();
		assertEquals(1, activity.ideaList.getChildCount());
		TextView chip = (TextView) activity.ideaList.getChildAt(0);
		assertEquals("place", chip.getText().toString());
		// The chip sends its own text, place, as the keyword, along with a full type title.
		chip.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("Describe a place", next.getStringExtra("title"));
		assertEquals("place", next.getStringExtra("keyword"));
	}
}
