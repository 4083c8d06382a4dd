package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Part3ActivityTest extends AppTest {

	@Test
	public void aKeywordTabListsItsPart3QuestionsAndOneOpens() throws Exception {
		// as DetailsQuestionActivity starts it for question 201 (opened from a list: keyword "")
		final Part3Activity activity = Robolectric.buildActivity(Part3Activity.class,
				new Intent().putExtra("resid", "201").putExtra("keyword", "")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		// two tabs and the divider between them; the first is selected
		assertEquals(3, activity.selectedLayout.getChildCount());
		assertEquals("people", activity.selectedText.getText().toString());
		assertEquals(Arrays.asList("301"), activity.partList);

		View education = activity.selectedLayout.getChildAt(2);
		assertEquals("education", ((TextView) education.findViewById(R.id.select_item_text)).getText().toString());
		education.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.partList.equals(Arrays.asList("302"));
			}
		});
		assertEquals("共1道", activity.partNum.getText().toString());
		assertEquals(1, activity.adapter.getCount());

		activity.list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("302"), next.getStringArrayListExtra("list_resid"));
		assertEquals(Arrays.asList("302"), next.getStringArrayListExtra("list_untested_resid"));
		assertEquals(0, next.getIntExtra("position", -1));
		assertTrue(next.getBooleanExtra("part3", false));
	}
}
