/*
 * Robolectric tests of MyMsgActivity, a message centre whose chat, commend-notice and
 * system-notice tabs all draw into messageList. Tests wait on messageList's child count, click
 * rows to check the started intent, and check that the row's unread mark (mymsg_item_tishi)
 * disappears. They also check the result sent back when the screen is left. A guest is sent to
 * LoginActivity for a result, and the list loads only after that result arrives.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyMsgActivityTest extends AppTest {

	private MyMsgActivity open() throws Exception {
		MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		waitForRows(activity, 2);
		return activity;
	}

	private void waitForRows(final MyMsgActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Here each child is one row, with no dividers, so rows is compared to the child
				// count directly.
				return activity.messageList.getChildCount() == rows;
			}
		});
	}

	private static View row(MyMsgActivity activity, int index) {
		return activity.messageList.getChildAt(index);
	}


	private static Intent click(MyMsgActivity activity, int index) {
		row(activity, index).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsMyChatsAndOpensOne() throws Exception {
		signIn("demo", "123456");
		MyMsgActivity activity = open();
		assertEquals("Tom", text(row(activity, 0), R.id.mymsg_item_name));
		assertEquals("好的，晚上听。", text(row(activity, 0), R.id.mymsg_item_content));
		// Tom's chat is unread and Amy's is read, and opening Tom's chat must clear its mark in
		// place.
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.mymsg_item_tishi).getVisibility());
		assertEquals("Amy", text(row(activity, 1), R.id.mymsg_item_name));
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.mymsg_item_tishi).getVisibility());

		Intent intent = click(activity, 0);
		assertEquals(MsgDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// pid is expected as "1-2", and userid carries the name shown on the row.
		assertEquals("1-2", intent.getStringExtra("pid"));
		assertEquals("Tom", intent.getStringExtra("userid"));
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.mymsg_item_tishi).getVisibility());

		activity.findViewById(R.id.title_leftback).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// getBooleanExtra defaults to true here, so the assertion fails both when isOneReceiver is
		// true and when it is missing.
		assertTrue(!shadowOf(activity).getResultIntent().getBooleanExtra("isOneReceiver", true));
	}

	@Test
	public void aGuestLogsInFirst() throws Exception {
		MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		// For a guest, LoginActivity is started for a result, and no rows are drawn until that
		// result comes back.
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, activity.messageList.getChildCount());
		signIn("demo", "123456");
		// Signing in before delivering RESULT_OK lets the reload use demo's session, giving two
		// chat rows; switching to commend then gives five.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
		waitForRows(activity, 2);
		activity.findViewById(R.id.mymsg_commend).performClick();
		waitForRows(activity, 5);
	}

	@Test
	public void commendNoticesPageAndOpenWhatTheyLinkTo() throws Exception {
		signIn("demo", "123456");
		MyMsgActivity activity = open();
		activity.findViewById(R.id.mymsg_commend).performClick();
		// The tab's new-item badge hides as soon as the tab is clicked, before its rows load.
		assertEquals(View.GONE, activity.findViewById(R.id.mymsg_commend_image).getVisibility());
		waitForRows(activity, 5);
		assertEquals("Amy 点评了您的录音", text(row(activity, 0), R.id.mymsg_item_content));
		// Five notices fill the first page. loadMoreText fetches the next page, which adds a sixth
		// and then hides itself because nothing more remains.
		assertEquals(View.VISIBLE, activity.loadMoreText.getVisibility());
		activity.loadMoreText.performClick();
		waitForRows(activity, 6);
		assertEquals(View.GONE, activity.loadMoreText.getVisibility());

		// Notices open different screens by type: index 0 opens a record, index 2 a member page
		// through showmid, and index 1 a lecture.
		Intent intent = click(activity, 0);
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("recordid"));
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.mymsg_item_tishi).getVisibility());
		intent = click(activity, 2);
		assertEquals(TutorinfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("showmid"));
		intent = click(activity, 1);
		assertEquals(ListenLectureActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("lectureid"));
	}

	@Test
	public void aCommentOnMyRecordingReachesMe() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		// Tom's comment on demo's record 501 must show up as a new, unread notice at the top of
		// demo's commend tab.
		commentOnRecording(openRecording("501"), "Good fluency.");

		signIn("demo", "123456");
		MyMsgActivity activity = open();
		activity.findViewById(R.id.mymsg_commend).performClick();
		waitForRows(activity, 5);
		assertEquals("Tom 点评了您的录音", text(row(activity, 0), R.id.mymsg_item_content));
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.mymsg_item_tishi).getVisibility());
		Intent intent = click(activity, 0);
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("recordid"));
	}

	@Test
	public void systemNoticesOpenWhatTheyLinkTo() throws Exception {
		signIn("demo", "123456");
		MyMsgActivity activity = open();
		activity.findViewById(R.id.mymsg_system).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.mymsg_system_image).getVisibility());
		waitForRows(activity, 2);
		assertEquals("请完善您的个人资料", text(row(activity, 0), R.id.mymsg_item_content));
		assertEquals(UserinfoActivity.class.getName(), click(activity, 0).getComponent().getClassName());
		// The second system notice links to a question. Its intent is run in a real
		// DetailsQuestionActivity, and the wait passes once that question's text has loaded.
		final DetailsQuestionActivity question = Robolectric.buildActivity(DetailsQuestionActivity.class, click(activity, 1)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return question.contentText.getText().toString().equals("Why did you choose that job or subject?");
			}
		});
	}
}
