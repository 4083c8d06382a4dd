/*
 * Robolectric tests of MyCommentActivity, which lists comments left on the member's records and,
 * on a second tab, the comments the member wrote. Each test builds the activity, waits for the
 * list to load and reads the Student beans kept in items. It then clicks a row and checks that
 * RecordofAnswerActivity is started with that record's id.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrilio.ielts.bean.Student;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCommentActivityTest extends AppTest {

	private void waitForList(final MyCommentActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Loading has finished either when the list has an adapter or, for an empty
				// result, when moreText shows the no-data message starting "此项". && binds tighter
				// than ||, so the startsWith check is paired only with the length check.
				return activity.commentListInner.getAdapter() != null || activity.moreText.getText().length() > 0
						&& activity.moreText.getText().toString().startsWith("此项");
			}
		});
	}

	private MyCommentActivity open() throws Exception {
		MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		waitForList(activity);
		return activity;
	}

	/**
	 * items is untyped. The activity reuses Student's score for the commenter's name and grade for
	 * the comment text, as the assertions show.
	 */
	private static Student item(MyCommentActivity activity, int index) {
		return (Student) activity.items.get(index);
	}

	private static Intent open(MyCommentActivity activity, int index) {
		// Header views shift item positions, so index 0 means the first data row.
		activity.commentListInner.performItemClick(null, activity.commentListInner.getHeaderViewsCount() + index, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsCommentsOnMyRecordsAndOpensTheRecord() throws Exception {
		signIn("demo", "123456");
		MyCommentActivity activity = open();
		assertEquals(2, activity.items.size());
		assertEquals("Amy", item(activity, 0).getScore());
		assertEquals("Great answer!", item(activity, 0).getGrade());
		assertEquals("Tom", item(activity, 1).getScore());
		Intent intent = open(activity, 0);
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("505", intent.getStringExtra("recordid"));
	}

	@Test
	public void listsMyCommentsAndOpensTheRecord() throws Exception {
		signIn("demo", "123456");
		final MyCommentActivity activity = open();
		// mycommend_send switches to the comments-I-wrote tab, and the wait ends when its single
		// row replaces the first tab's two.
		activity.findViewById(R.id.mycommend_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.items.size() == 1;
			}
		});
		assertEquals("Tom", item(activity, 0).getScore());
		assertEquals("观点很好，例子也丰富。", item(activity, 0).getGrade());
		Intent intent = open(activity, 0);
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("502", intent.getStringExtra("recordid"));
	}

	@Test
	public void noCommentsSaysSo() throws Exception {
		signIn("amy", "amy123");
		MyCommentActivity activity = open();
		assertEquals(0, activity.items.size());
		assertEquals("此项无任何数据可加载", activity.moreText.getText().toString());
	}
}
