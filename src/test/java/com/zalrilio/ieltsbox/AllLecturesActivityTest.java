/*
 * Opens AllLecturesActivity and waits for the server's four lectures to be listed. It checks the
 * third row's title, author and play-count text, and that the load-more footer is hidden. It then
 * checks that tapping the row starts ListenLectureActivity with that lecture's id.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AllLecturesActivityTest extends AppTest {

	@Test
	public void listsAllLecturesAndOpensOne() throws Exception {
		final AllLecturesActivity activity = Robolectric.buildActivity(AllLecturesActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.lectureList.getChildCount() == 4;
			}
		});
		// The row at index 2 carries lecture id "2", as the extra checked below shows.
		View row = activity.lectureList.getChildAt(2);
		assertEquals("Part 1 常见话题", ((TextView) row.findViewById(R.id.weiclass_title)).getText().toString());
		assertEquals("by  Lily", ((TextView) row.findViewById(R.id.weiclass_by)).getText().toString());
		assertEquals("64次播放", ((TextView) row.findViewById(R.id.weiclass_num)).getText().toString());
		assertEquals(View.GONE, activity.moreView.getVisibility());
		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListenLectureActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("lectureid"));
	}
}
