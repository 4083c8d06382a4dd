/*
 * Tests the lecture list inside HomePageActivity. lectures() clicks the bottom tab, waits until
 * the fragment's select button exists, clicks it, and then waits until lecture_list has children.
 * The tests then read row texts and started intents, or simulate a pull-down and wait for the rows
 * to be rebuilt.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LectureFragmentTest extends AppTest {

	private HomePageActivity lectures() throws Exception {
		final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		activity.findViewById(R.id.home_bottomoriginality).performClick();
		// The fragment's views are not there right after the tab click, so findViewById returns
		// null until they are. Clicking before this wait ends would throw.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.originality_select_lecture) != null;
			}
		});
		activity.findViewById(R.id.originality_select_lecture).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View list = activity.findViewById(R.id.lecture_list);
				return list != null && ((ViewGroup) list).getChildCount() > 0;
			}
		});
		return activity;
	}

	@Test
	public void lecturesListAndOpenOne() throws Exception {
		HomePageActivity activity = lectures();
		// The header counts lectures, while the list below has twice as many children.
		assertEquals("共有2个网友原创微课", text(activity, R.id.lecture_title));
		assertEquals(View.GONE, activity.findViewById(R.id.lecture_more).getVisibility());
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.lecture_list);
		assertEquals(4, list.getChildCount()); // each lecture and its divider
		// Child 0 is the first lecture row. Clicking it starts ListenLectureActivity with
		// lectureid "1".
		View first = list.getChildAt(0);
		assertEquals("Part 2 如何开头", text(first, R.id.weiclass_title));
		assertEquals("by  Tom", text(first, R.id.weiclass_by));
		assertEquals("120 次播放", text(first, R.id.weiclass_num));
		first.performClick();
		Intent lecture = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListenLectureActivity.class.getName(), lecture.getComponent().getClassName());
		assertEquals("1", lecture.getStringExtra("lectureid"));
	}

	@Test
	public void pullDownLoadsTheListAgain() throws Exception {
		final HomePageActivity activity = lectures();
		// The old first row is kept so the wait can compare views by identity. The count stays at
		// 4 after a reload, so only a different child 0 shows that the list was rebuilt.
		final View old = ((ViewGroup) activity.findViewById(R.id.lecture_list)).getChildAt(0);
		pullDown(activity.findViewById(R.id.lecture_scrollview));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup list = (ViewGroup) activity.findViewById(R.id.lecture_list);
				return list.getChildCount() == 4 && list.getChildAt(0) != old;
			}
		});
		// After the reload the first title is unchanged, which shows the same data was fetched
		// again.
		assertEquals("Part 2 如何开头", text(((ViewGroup) activity.findViewById(R.id.lecture_list)).getChildAt(0), R.id.weiclass_title));
	}
}
