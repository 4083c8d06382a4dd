/*
 * Checks the Part 2 types grid once its adapter appears. It holds the two Part 2 types, each cell
 * carries an icon, and a tap starts QuestionListActivity with that type's title, keyword and
 * detail, and with part3 set to false.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Part2TypesActivityTest extends AppTest {

	@Test
	public void tappingACellOpensItsQuestions() throws Exception {
		final Part2TypesActivity activity = Robolectric.buildActivity(Part2TypesActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.gridView.getAdapter() != null;
			}
		});
		// only the Part 2 types, each with its icon
		assertEquals(2, activity.gridView.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// A null convertView makes the adapter inflate a fresh cell, so the drawable checked
			// is the one bound for this position.
			View cell = activity.gridView.getAdapter().getView(i, null, activity.gridView);
			assertNotNull(((ImageView) cell.findViewById(R.id.ItemImage)).getDrawable());
		}
		// The grid has no header row, so position 0 is the first type, unlike the row-1 tap on the
		// Part 1 list.
		activity.gridView.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuestionListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Part2-A person", next.getStringExtra("title"));
		assertEquals("person", next.getStringExtra("keyword"));
		assertEquals("part2", next.getStringExtra("detail"));
		// The default is true, so this passes only if part3 was put explicitly as false.
		assertFalse(next.getBooleanExtra("part3", true));
	}
}
