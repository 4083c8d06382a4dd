/*
 * Robolectric tests of MyFriendsActivity, the lists of members followed and of fans. open passes
 * friendsnum 1 and waits until one friend row is drawn. Tests then read row text, click a row to
 * open TutorinfoActivity with the friend's showmid, and toggle follow state. Afterwards they check
 * the follows array the server keeps for the member.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFriendsActivityTest extends AppTest {

	private MyFriendsActivity open() throws Exception {
		// Tests that expect a populated list pass friendsnum 1; emptyListsAndGuests builds the
		// activity without it.
		final MyFriendsActivity activity = Robolectric.buildActivity(MyFriendsActivity.class,
				new Intent().putExtra("friendsnum", 1)).setup().get();
		waitForRows(activity, 1);
		return activity;
	}

	// Rows are a divider and a friends_item each; the empty list shows its message instead.
	private void waitForRows(final MyFriendsActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// With rows = 1 the list must hold 2 children, a divider then the item, so row
				// data sits at odd indexes such as getChildAt(1). With rows = 0 the wait is for
				// the empty-list message instead.
				return rows > 0 ? activity.friendsList.getChildCount() == rows * 2
						: activity.loadMoreText.getText().toString().equals("还没有关注任何人");
			}
		});
	}


	@Test
	public void listsMyFollowsAndOpensAFriendsHomePage() throws Exception {
		signIn("demo", "123456");
		MyFriendsActivity activity = open();
		View row = activity.friendsList.getChildAt(1);
		assertEquals("Tom", text(row, R.id.friends_item_name));
		// demo and Tom follow each other, so the button shows the mutual label, and the
		// new-dynamic indicator is visible for this member.
		assertEquals("相互关注", text(row, R.id.friends_item_follow));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.myfriends_newdynamic).getVisibility());
		row.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TutorinfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("showmid"));
	}

	@Test
	public void fansTabListsWhoFollowsMe() throws Exception {
		signIn("tom", "abcdef");
		final MyFriendsActivity activity = open();
		activity.findViewById(R.id.myfriends_myfan).performClick();
		waitForRows(activity, 1);
		assertEquals("Lily", text(activity.friendsList.getChildAt(1), R.id.friends_item_name));
	}

	@Test
	public void followButtonUnfollowsAndFollowsAgain() throws Exception {
		signIn("demo", "123456");
		MyFriendsActivity activity = open();
		final TextView follow = (TextView) activity.friendsList.getChildAt(1).findViewById(R.id.friends_item_follow);
		// The label flips at once on click, before the server replies. The toast wait then makes
		// sure the request has finished before the server's follows array is checked.
		follow.performClick();
		assertEquals("关注", follow.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "取消关注成功".equals(toastText());
			}
		});
		// Unfollowing leaves demo's follows array empty, and following again puts Tom's id "2"
		// back at index 0.
		assertEquals(0, server.member("demo").getJSONArray("follows").length());
		follow.performClick();
		assertEquals("相互关注", follow.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "关注成功".equals(toastText());
			}
		});
		assertEquals("2", server.member("demo").getJSONArray("follows").getString(0));
	}

	@Test
	public void emptyListsAndGuests() throws Exception {
		signIn("amy", "amy123");
		// Built without friendsnum. amy follows nobody, so the empty message shows and the
		// new-dynamic indicator is GONE.
		MyFriendsActivity activity = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		waitForRows(activity, 0);
		assertEquals("还没有关注任何人", activity.loadMoreText.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.myfriends_newdynamic).getVisibility());

		signIn("demo", "123456");
		// After the session changes to demo, the title back button must finish the screen with
		// RESULT_OK.
		activity.findViewById(R.id.title_leftback).performClick();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
