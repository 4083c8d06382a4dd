/*
 * Tests the help list inside SettingActivity. The help row swaps the settings content for a list
 * fragment, and clicking an item starts UseHelpActivity with that item's article id and the title
 * "使用帮助". The title-bar back button then swaps the settings content back instead of finishing the
 * activity.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UseHelpFragmentTest extends AppTest {

	@Test
	public void helpListOpensAnArticleAndBackReturnsToSettings() throws Exception {
		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The settings content appears after setup, so the test waits for the help row to exist.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.setting_setting_bangzhu) != null;
			}
		});
		activity.findViewById(R.id.setting_setting_bangzhu).performClick();
		// The ListView can exist before its items are fetched, so the test waits for an adapter
		// too.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.usehelp_list);
				return list != null && list.getAdapter() != null;
			}
		});
		assertEquals(" 使用帮助 ", text(activity, R.id.title_title));
		ListView list = (ListView) activity.findViewById(R.id.usehelp_list);
		assertEquals(2, list.getAdapter().getCount());
		// Under Robolectric a ListView has no child views until populateItems runs, so
		// getChildAt(1) would be null without it.
		shadowOf(list).populateItems();
		assertEquals("什么是Y币", text(list.getChildAt(1), R.id.usehelp_item_text));
		// Position 1 is the second item, whose article id is "12".
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(UseHelpActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("12", article.getStringExtra("id"));
		assertEquals("使用帮助", article.getStringExtra("title"));

		// Back returns to the settings view, the "设置" title comes back, and the activity stays
		// open.
		activity.findViewById(R.id.title_leftback).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.setting_exit) != null;
			}
		});
		assertEquals("设置", text(activity, R.id.title_title));
		assertFalse(activity.isFinishing());
	}
}
