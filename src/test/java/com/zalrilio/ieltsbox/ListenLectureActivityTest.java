/*
 * Tests ListenLectureActivity as both guest and member: playback and the coin count, the guest
 * limit, likes, comments and paging, replies, and sharing. open() starts the screen for a lecture
 * id and waits until the lecturer's name is shown. Some tests first seed comments by posting
 * addcommentforall as tom, so that the list has rows when it opens. One test also opens
 * MyCommentActivity to check that a comment on a lecture is not listed among the member's sent
 * comments.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ListenLectureActivityTest extends AppTest {

	private ListenLectureActivity open(String lectureid) throws Exception {
		final ListenLectureActivity activity = Robolectric.buildActivity(ListenLectureActivity.class,
				new Intent().putExtra("lectureid", lectureid)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty name means the lecture details have not arrived yet. Every test reads
				// or clicks only after this wait.
				return activity.lectureNameText.getText().length() > 0;
			}
		});
		return activity;
	}


	@Test
	public void guestPlaysALecture() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/l1.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ListenLectureActivity activity = open("1");
		assertEquals("Tom", activity.lectureNameText.getText().toString());
		assertEquals("Part 2 的开头要先点明话题，再用一两句话交代背景。", activity.summaryText.getText().toString());
		activity.findViewById(R.id.listenlecture_play).performClick();
		// Playback starts after a delay, so the test waits for lecturePlayer to be both created
		// and playing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.lecturePlayer != null && activity.lecturePlayer.isPlaying();
			}
		});
		// One guest play leaves the application's coin count at 1.
		assertEquals(1, ((MyApplication) activity.getApplication()).getCoins());
		activity.findViewById(R.id.listenlecture_stop).performClick();
		// Stop releases the player, leaving the field null rather than only paused.
		assertTrue(activity.lecturePlayer == null);
	}

	@Test
	public void guestsPlayFiveLecturesThenLogIn() throws Exception {
		ListenLectureActivity activity = open("1");
		((MyApplication) activity.getApplication()).setPoints(5);
		activity.findViewById(R.id.listenlecture_play).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.listenlecture_zank).performClick();
		assertEquals("请登录后再点赞", toastText());
		activity.findViewById(R.id.listenlecture_comment_image).performClick();
		assertEquals("请登录后再发表点评", toastText());
		// The guest only gets a toast, and the comment box stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.listenlecture_willcomment).getVisibility());
	}

	@Test
	public void memberLikesALectureOnce() throws Exception {
		signIn("demo", "123456");
		ListenLectureActivity activity = open("1");
		activity.findViewById(R.id.listenlecture_zank).performClick();
		waitForToast("点赞成功");
		activity.findViewById(R.id.listenlecture_zank).performClick();
		// The second like is refused with the already-liked toast, so the count stays at 1.
		waitForToast("您已经赞过了");
		// A freshly opened screen shows the count reloaded from the server, not the one held by
		// the current screen.
		assertEquals("1", open("1").likeCountText.getText().toString());
	}

	@Test
	public void memberCommentsOnALecture() throws Exception {
		serveAtServerUrls();
		signIn("demo", "123456");
		final ListenLectureActivity activity = open("2");
		activity.findViewById(R.id.listenlecture_comment_image).performClick();
		activity.findViewById(R.id.listenlecture_send).performClick();
		// Sending with an empty box shows a toast and sends nothing.
		assertEquals("说点什么吧", toastText());
		activity.commentEdit.setText("讲得很清楚");
		activity.findViewById(R.id.listenlecture_send).performClick();
		waitForToast("发表点评成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After the first comment the list has two children, and the new row sits at index
				// 1.
				return activity.commentList.getChildCount() == 2;
			}
		});
		View row = activity.commentList.getChildAt(1);
		assertEquals("讲得很清楚", ((TextView) row.findViewById(R.id.comment_item_content)).getText().toString());
		assertEquals("Lily", ((TextView) row.findViewById(R.id.comment_item_name)).getText().toString());
		// The comment count text follows the new comment and reads 1.
		assertEquals("1", activity.commentCountText.getText().toString());

		// 我的点评 (sent) lists comments on recordings only.
		final MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.commentListInner.getAdapter() != null;
			}
		});
		mine.findViewById(R.id.mycommend_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After clicking the sent tab, items holds one entry whose name is "502". The
				// lecture comment just posted is not in it.
				return mine.items.size() == 1;
			}
		});
		assertEquals("502", ((com.zalrilio.ielts.bean.Student) mine.items.get(0)).getName());
	}

	@Test
	public void moreCommentsPageToTheEnd() throws Exception {
		String sid = signIn("tom", "abcdef").getString("sid");
		// Tom posts six comments, c1 to c6, on lecture 1 before the screen opens.
		for (int i = 1; i <= 6; i++)
			post("", FORM, "action=addcommentforall&commenttype=teachaudio&contentid=1&comment=c" + i + "&sid=" + sid);
		final ListenLectureActivity activity = open("1");
		// The first page fills 10 children and shows the more link. After the more click the list
		// reaches 12, and the link is gone because nothing older is left.
		assertEquals(10, activity.commentList.getChildCount());
		assertEquals(View.VISIBLE, activity.moreText.getVisibility());
		activity.moreText.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentList.getChildCount() == 12;
			}
		});
		assertEquals(View.GONE, activity.moreText.getVisibility());
		View oldest = activity.commentList.getChildAt(11);
		// c1 was posted first and appears last, at index 11, so the list runs from newest to
		// oldest.
		assertEquals("c1", ((TextView) oldest.findViewById(R.id.comment_item_content)).getText().toString());
	}

	@Test
	public void memberRepliesToAComment() throws Exception {
		serveAtServerUrls();
		post("", FORM, "action=addcommentforall&commenttype=teachaudio&contentid=1&comment=good&sid=" + signIn("tom", "abcdef").getString("sid"));
		signIn("demo", "123456");
		final ListenLectureActivity activity = open("1");
		// The reply button on Tom's comment opens commentLayout and fills the box with the
		// "To:#Tom#:" prefix. append then keeps that prefix in front of the typed reply.
		activity.commentList.getChildAt(1).findViewById(R.id.comment_item_feedback).performClick();
		assertEquals(View.VISIBLE, activity.commentLayout.getVisibility());
		assertEquals("To:#Tom#:", activity.commentEdit.getText().toString());
		activity.commentEdit.append("同意");
		activity.findViewById(R.id.listenlecture_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentList.getChildCount() == 4;
			}
		});
		// The list grows to 4 children, and the reply, being newest, takes index 1 with the prefix
		// kept in its text.
		assertEquals("To:#Tom#:同意", ((TextView) activity.commentList.getChildAt(1).findViewById(R.id.comment_item_content)).getText().toString());
	}

	@Test
	public void sharesALectureWithFriends() throws Exception {
		ListenLectureActivity activity = open("1");
		activity.findViewById(R.id.listenlecture_share).performClick();
		// Share opens an alert dialog. Its first item starts InvateFriendsActivity with wherefrom
		// true and a link built from the server base URL and the lecture id.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvateFriendsActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("wherefrom", false));
		assertEquals(server.baseUrl() + "/lecture/1", started.getStringExtra("link"));
	}
}
