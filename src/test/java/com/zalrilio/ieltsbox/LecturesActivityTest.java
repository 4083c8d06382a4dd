/*
 * Opens LecturesActivity for resid 201 and restype 1, waits until its listView has an adapter, and
 * checks that the single lecture row starts ListenLectureActivity with lectureid "1".
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LecturesActivityTest extends AppTest {

	@Test
	public void listsAQuestionsLecturesAndOpensOne() throws Exception {
		final LecturesActivity activity = Robolectric.buildActivity(LecturesActivity.class,
				new Intent().putExtra("resid", "201").putExtra("restype", "1")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listView.getAdapter() != null;
			}
		});
		// lectures holds data rows only, so its size of 1 leaves out the header that listView
		// positions count.
		assertEquals(1, activity.lectures.size());
		// The list's first position is the pull-to-refresh header.
		activity.listView.performItemClick(null, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListenLectureActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("lectureid"));
	}
}
