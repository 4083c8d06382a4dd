/*
 * Robolectric tests of the discussion screen for one question, whose id goes in the "resid" extra.
 * open builds the activity and returns once topicId is set, so each test starts after the topic
 * has loaded. One test signs in, posts a reply and checks that the new first row shows the
 * member's name and text. The other test opens the screen as a guest, checks the publish button
 * sends the guest to LoginActivity, then signs in and checks an empty reply is refused.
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

public class ToDiscussionActivityTest extends AppTest {

	/**
	 * Returns only when topicId is non-null; asserting before that could see a list whose topic
	 * has not arrived.
	 */
	private ToDiscussionActivity open(String resid) throws Exception {
		final ToDiscussionActivity activity = Robolectric.buildActivity(ToDiscussionActivity.class,
				new Intent().putExtra("resid", resid)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.topicId != null;
			}
		});
		return activity;
	}


	@Test
	public void memberRepliesInAQuestionsDiscussion() throws Exception {
		signIn("demo", "123456");
		// a TOEFL question, as DoQuestionActivity's 讨论 opens it
		final ToDiscussionActivity activity = open("401");
		// The list starts empty, so after posting, row 0 must be the new reply.
		assertEquals(0, activity.discussionList.getChildCount());
		activity.findViewById(R.id.discussion_publish).performClick();
		assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
		((android.widget.EditText) activity.findViewById(R.id.discussion_edittext)).setText("先说工作再说原因");
		activity.findViewById(R.id.discussion_edittext_publish).performClick();
		waitForToast("发表成功");
		// A successful post hides the input layout again.
		assertEquals(View.GONE, activity.textLayout.getVisibility());
		// Rows are filled after the success toast, so the test waits for the first row before
		// reading it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.discussionList.getChildCount() > 0;
			}
		});
		View row = activity.discussionList.getChildAt(0);
		assertEquals("Lily", ((TextView) row.findViewById(R.id.discussion_item_title)).getText().toString());
		assertEquals("先说工作再说原因", ((TextView) row.findViewById(R.id.discussion_item_content)).getText().toString());
	}

	@Test
	public void guestsLogInAndEmptyRepliesAreRefused() throws Exception {
		ToDiscussionActivity activity = open("101");
		activity.findViewById(R.id.discussion_publish).performClick();
		// As a guest, publish starts LoginActivity for a result instead of opening the input.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The same activity is reused after signing in, so this second click opens the input.
		signIn("demo", "123456");
		activity.findViewById(R.id.discussion_publish).performClick();
		// Publishing with nothing typed gives a toast and adds no row.
		activity.findViewById(R.id.discussion_edittext_publish).performClick();
		waitForToast("说点什么吧");
		assertEquals(0, activity.discussionList.getChildCount());
	}
}
