/*
 * Opens question search with the word it would get from the search box, waits until the list
 * adapter exists, which marks the reply as handled, then checks the count label and the result ids
 * in order.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchQuestionActivityTest extends AppTest {

	@Test
	public void findsQuestionsByTheirWords() throws Exception {
		// as SearchEditorActionListener starts it
		final SearchQuestionActivity activity = Robolectric.buildActivity(SearchQuestionActivity.class,
				new Intent().putExtra("searchString", "describe")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listAdapter != null;
			}
		});
		assertEquals("共2道", activity.numView.getText().toString());
		assertEquals(Arrays.asList("201", "202"), activity.listResIds);
	}
}
