/*
 * Robolectric test of MyFriendsDynamicActivity, the feed of what followed members did. It waits on
 * dynamicList's child count, which is two per entry, and clicks entries to check which screen each
 * opens and with what extras. It then switches to the tested tab. Last, it opens MyFriendsActivity
 * to confirm that viewing the feed cleared the new-dynamic dot.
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

public class MyFriendsDynamicActivityTest extends AppTest {

	private void waitForRows(final MyFriendsDynamicActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each entry is a divider plus an item, so n entries mean 2n children and entry k
				// sits at child 2k - 1, e.g. the fifth entry at child 9.
				return activity.dynamicList.getChildCount() == rows * 2;
			}
		});
	}

	@Test
	public void showsWhatFriendsDidAndOpensIt() throws Exception {
		signIn("demo", "123456");
		MyFriendsDynamicActivity activity = Robolectric.buildActivity(MyFriendsDynamicActivity.class,
				new Intent().putExtra("friendsnum", 1)).setup().get();
		// Tom's question from the exam, his topic, his two records and his seeded comment
		waitForRows(activity, 5);
		// The intent from clicking child 1, Tom's question, is fed into a real
		// DetailsQuestionActivity, and the wait passes once that screen has fetched the question
		// text.
		final DetailsQuestionActivity question = Robolectric.buildActivity(DetailsQuestionActivity.class,
				click(activity, 1)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return question.contentText.getText().toString().equals("Describe a person who has influenced you.");
			}
		});
		View topic = activity.dynamicList.getChildAt(3);
		assertEquals("Tom 发起了讨论: Part 2 怎么准备",
				((TextView) topic.findViewById(R.id.circledynamic_item_content)).getText().toString());
		topic.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsEssenceActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("31", started.getStringExtra("topicid"));
		// A topic opens DetailsEssenceActivity with both its id and a discuss URL built on the
		// test server's base URL.
		assertEquals(server.baseUrl() + "/discuss/31", started.getStringExtra("url"));
		activity.dynamicList.getChildAt(5).performClick();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("503", started.getStringExtra("recordid"));

		// The tested tab shows two entries, so the wait is for 4 children.
		activity.findViewById(R.id.myfriendsdynamic_tested).performClick();
		waitForRows(activity, 2);

		// Seen dynamics no longer light the dot on the friends page.
		final MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return friends.friendsList.getChildCount() == 2;
			}
		});
		assertEquals(View.GONE, friends.newDynamicDot.getVisibility());
	}

	private Intent click(MyFriendsDynamicActivity activity, int child) {
		activity.dynamicList.getChildAt(child).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}
}
