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
				return activity.dynamicList.getChildCount() == rows * 2;
			}
		});
	}

	@Test
	public void showsWhatFriendsDidAndOpensIt() throws Exception {
		signIn("demo", "123456");
		MyFriendsDynamicActivity activity = Robolectric.buildActivity(MyFriendsDynamicActivity.class,
				new Intent().putExtra("friendsnum", 1)).setup().get();
		waitForRows(activity, 2);
		View first = activity.dynamicList.getChildAt(1);
		assertEquals("Tom 分享了答题录音: Where is your hometown?",
				((TextView) first.findViewById(R.id.circledynamic_item_content)).getText().toString());
		first.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("503", started.getStringExtra("recordid"));

		// Seen dynamics no longer light the dot on the friends page.
		final MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return friends.friendsList.getChildCount() == 2;
			}
		});
		assertEquals(View.GONE, friends.newDynamicDot.getVisibility());
	}
}
