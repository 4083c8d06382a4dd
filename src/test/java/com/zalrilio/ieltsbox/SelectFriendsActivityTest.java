/*
 * Exercises the friend picker opened with wherefrom false: open() builds it, waitForRows() waits
 * for the list to fill, and name() reads a row's name. Which list appears depends on the signed-in
 * account: demo gets its followed friend, while amy gets hot users and can search. Tapping a row
 * toggles it into the selected bar and midList, tapping a bar entry removes it, and OK returns
 * parallel mid, name and face arrays.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectFriendsActivityTest extends AppTest {

	private SelectFriendsActivity open() throws Exception {
		return Robolectric.buildActivity(SelectFriendsActivity.class,
				new Intent().putExtra("wherefrom", false)).setup().get();
	}

	private void waitForRows(final SelectFriendsActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each row accounts for two children of friendList, so 3 rows mean exactly 6
				// children.
				return activity.friendList.getChildCount() == rows * 2;
			}
		});
	}

	private String name(SelectFriendsActivity activity, int row) {
		// Row n starts at child 2n, so row 1 is child 2.
		return ((TextView) activity.friendList.getChildAt(row * 2).findViewById(R.id.invatefriends_item_name)).getText().toString();
	}

	@Test
	public void picksAFollowedFriendAndReturnsThem() throws Exception {
		signIn("demo", "123456");
		SelectFriendsActivity activity = open();
		waitForRows(activity, 1);
		assertEquals("我的好友", activity.hintText.getText().toString());
		assertEquals("Tom", name(activity, 0));
		activity.friendList.getChildAt(0).performClick();
		assertEquals(1, activity.selectedContainer.getChildCount());
		activity.findViewById(R.id.selectfriends_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Arrays.asList("2"), Arrays.asList(result.getStringArrayExtra("mid")));
		assertEquals(Arrays.asList("Tom"), Arrays.asList(result.getStringArrayExtra("name")));
		String face = result.getStringArrayExtra("face")[0];
		// The returned face must equal the value the application cached under the friend's mid,
		// "2".
		assertEquals(face, ((MyApplication) activity.getApplication()).getCacheMap().get("2"));
	}

	@Test
	public void aSecondTapUnpicksTheFriend() throws Exception {
		signIn("demo", "123456");
		SelectFriendsActivity activity = open();
		waitForRows(activity, 1);
		activity.friendList.getChildAt(0).performClick();
		activity.friendList.getChildAt(0).performClick();
		assertEquals(0, activity.selectedContainer.getChildCount());
		assertEquals(0, activity.midList.size());
	}

	@Test
	public void chosenFriendsAreRemovedFromTheBarOneByOne() throws Exception {
		signIn("amy", "amy123");
		SelectFriendsActivity activity = open();
		waitForRows(activity, 3);
		activity.friendList.getChildAt(0).performClick();
		// Child 2 is the second row, since each row takes two children.
		activity.friendList.getChildAt(2).performClick();
		assertEquals(2, activity.selectedContainer.getChildCount());
		// Each removal shifts the bar left, so tapping index 0 twice removes both picks.
		activity.selectedContainer.getChildAt(0).performClick();
		activity.selectedContainer.getChildAt(0).performClick();
		assertEquals(0, activity.selectedContainer.getChildCount());
		assertEquals(0, activity.midList.size());
	}

	@Test
	public void withoutFollowsShowsHotUsersAndSearches() throws Exception {
		signIn("amy", "amy123");
		SelectFriendsActivity activity = open();
		waitForRows(activity, 3);
		assertEquals("热心网友", activity.hintText.getText().toString());

		activity.searchEdit.setText("l");
		activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A one-letter keyword is refused before any search, and the toast is read at once.
		assertEquals("关键字长度不得小于2", toastText());
		activity.searchEdit.setText("lu");
		activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索结果", activity.hintText.getText().toString());
		waitForRows(activity, 1);
		assertEquals("Lucy", name(activity, 0));
	}
}
