/*
 * Tests the screen for one recorded answer, opened through openRecording against the stub server.
 * It covers what the owner and other members see, comments with optional scores and voice clips,
 * likes, favourites, making a recording private, deleting it, and adopting a best comment on a
 * reward recording. It also covers inviting friends or a teacher, and the playback limit for
 * guests. Several tests sign in as one member and act, then sign in as another and reopen the
 * recording to check what the second member sees. The last two tests hand the players to
 * assertBuffersWithoutHoldingTheScreen to check playback of a slow file.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecordofAnswerActivityTest extends AppTest {


	// opens the comment panel, records a voice clip and keeps it
	private void recordAClip(RecordofAnswerActivity activity) {
		activity.findViewById(R.id.answerofrecord_commend).performClick();
		activity.findViewById(R.id.answerofrecord_layout_rec).performClick();
		activity.findViewById(R.id.answerofrecord_comment_record).performClick();
		activity.findViewById(R.id.answerofrecord_comment_record_ok).performClick();
		// The kept clip goes with the next send. answerofrecord_exit drops it instead, as
		// aCancelledClipIsNotSentWithTheNextComment checks.
		activity.findViewById(R.id.answerofrecord_rec_ok).performClick();
	}

	private String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void showsTheRecordingToItsOwner() throws Exception {
		// demo owns 501 and is shown as Lily.
		signIn("demo", "123456");
		RecordofAnswerActivity activity = openRecording("501");
		assertEquals("Lily", text(activity.nameText));
		assertEquals("Do you work or are you a student?", text(activity.shortContentText));
		assertEquals("10", text(activity.viewsText));
		assertEquals("2014-05-02 10:00", text(activity.addTimeText));
		// The owner's controls are shown. With no comments there is no further page, so the more
		// link stays hidden.
		assertEquals(View.VISIBLE, activity.mineLayout.getVisibility());
		assertEquals(View.GONE, activity.commendMoreText.getVisibility());
	}

	@Test
	public void aCommentIsPostedAndListed() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		RecordofAnswerActivity activity = openRecording("501");
		// tom does not own 501, so the owner's controls are hidden.
		assertEquals(View.GONE, activity.mineLayout.getVisibility());
		activity.findViewById(R.id.answerofrecord_commend).performClick();
		assertEquals(View.VISIBLE, activity.willCommentLayout.getVisibility());
		// An empty comment is refused with a toast.
		activity.findViewById(R.id.answerofrecord_send).performClick();
		assertEquals("说点什么吧", toastText());

		activity.commentEdit.setText("Good fluency.");
		activity.findViewById(R.id.answerofrecord_send).performClick();
		waitForToast("发表点评成功");
		final RecordofAnswerActivity a = activity;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.commendListLayout.getChildCount() > 0;
			}
		});
		// a comment row and its separator
		assertEquals(2, activity.commendListLayout.getChildCount());
		assertEquals("Good fluency.", text((TextView) activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_content)));
		assertEquals("Tom", text((TextView) activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_name)));
		// tom's wp on the server rises to 1 after the comment.
		assertEquals("1", server.member("tom").getString("wp"));
		// A successful send closes the comment panel.
		assertEquals(View.GONE, activity.willCommentLayout.getVisibility());
	}

	@Test
	public void aMemberLikesARecordingOnceAndItsOwnerSeesTheLike() throws Exception {
		signIn("tom", "abcdef");
		RecordofAnswerActivity activity = openRecording("501");
		assertEquals("0", text(activity.likeText));
		activity.findViewById(R.id.answerofrecord_zank).performClick();
		waitForToast("点赞成功");
		assertEquals("1", text(activity.likeText));
		// A second like from the same member is refused, and the count stays at 1.
		activity.findViewById(R.id.answerofrecord_zank).performClick();
		waitForToast("您已经赞过了");
		assertEquals("1", text(activity.likeText));

		// Lily's home: 3 likes before and this one
		signIn("demo", "123456");
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The text is filled in only after the home data loads, so the wait keys on its prefix.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.usercenter_views).startsWith("被赞");
			}
		});
		// Three seeded likes plus tom's make 4.
		assertEquals("被赞4次", text(home, R.id.usercenter_views));
	}

	@Test
	public void aMemberFavouritesARecording() throws Exception {
		signIn("tom", "abcdef");
		RecordofAnswerActivity activity = openRecording("501");
		assertEquals("收藏录音", text(activity.collectionText));
		activity.findViewById(R.id.answerofrecord_collection).performClick();
		waitForToast("收藏成功");
		assertEquals("取消收藏", text(activity.collectionText));
		// tom had no favourites before, so record/501 is the first entry.
		assertEquals("record/501", server.member("tom").getJSONArray("favs").getString(0));
		activity.findViewById(R.id.answerofrecord_collection).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏录音", text(activity.collectionText));
		// Removing the favourite leaves the array empty.
		assertEquals(0, server.member("tom").getJSONArray("favs").length());
	}

	@Test
	public void theOwnerClosesARecordingAndOthersCannotOpenIt() throws Exception {
		signIn("demo", "123456");
		RecordofAnswerActivity activity = openRecording("501");
		// A public recording offers to be made private. After the toast the label flips and the
		// server's state becomes "1".
		assertEquals("取消公开", text(activity.openCloseText));
		activity.openCloseText.performClick();
		waitForToast("录音已取消公开");
		assertEquals("公开录音", text(activity.openCloseText));
		assertEquals("1", server.record("501").getString("state"));

		signIn("tom", "abcdef");
		// Reopened as tom, the private recording is refused with a toast and the screen finishes.
		// A missing id such as 999 does the same, with its own message.
		activity = openRecording("501");
		assertEquals("该录音未公开", toastText());
		assertTrue(activity.isFinishing());
		activity = openRecording("999");
		assertEquals("录音不存在", toastText());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theOwnerDeletesARecording() throws Exception {
		signIn("demo", "123456");
		RecordofAnswerActivity activity = openRecording("501");
		// searchButton shows the owner's menu holding the delete entry, and delete asks for
		// confirmation.
		activity.searchButton.performClick();
		activity.findViewById(R.id.answerofrecord_delet).performClick();
		activity.findViewById(R.id.delete_queren_ok).performClick();
		// The screen finishes with RESULT_OK at once, while the server removes the record
		// afterwards, hence the wait.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.record("501") == null;
			}
		});
		assertNull(server.record("501"));
	}

	@Test
	public void theOwnerOfARewardRecordingAdoptsTheBestComment() throws Exception {
		serveAtServerUrls();
		signIn("demo", "123456");
		// demo comments on tom's reward recording 502.
		RecordofAnswerActivity activity = openRecording("502");
		commentOnRecording(activity, "Nice story.");
		final RecordofAnswerActivity a = activity;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.commendListLayout.getChildCount() > 0;
			}
		});
		// not the owner: nothing to adopt
		assertEquals(View.GONE, activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_greatanswer_text).getVisibility());

		// As owner, tom sees the adopt link on that comment. Confirming it marks the comment best
		// and sets the record's reward_comid.
		signIn("tom", "abcdef");
		activity = openRecording("502");
		TextView adopt = (TextView) activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_greatanswer_text);
		assertEquals("采纳为最佳", text(adopt));
		adopt.performClick();
		activity.findViewById(R.id.answer_queren_ok).performClick();
		waitForToast("已采纳为最佳点评");
		assertEquals("最佳点评", text(adopt));
		String comid = server.record("502").getString("reward_comid");
		// reward_comid holds "0" until a comment is adopted.
		assertTrue(!comid.equals("0"));
	}

	@Test
	public void aGuestPlaysFiveRecordingsThenSignsIn() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r502.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final RecordofAnswerActivity activity = openRecording("502");
		// A guest's play creates commentPlayer, counts a view (26) and raises the app score to 1.
		activity.findViewById(R.id.answerofrecord_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentPlayer != null;
			}
		});
		assertTrue(activity.commentPlayer.isPlaying());
		assertEquals("26", server.record("502").getString("views"));
		assertEquals(1, ((MyApplication) activity.getApplication()).getScore());

		((MyApplication) activity.getApplication()).setScore(5);
		// At a score of 5, a fresh screen's play starts LoginActivity and counts no view.
		RecordofAnswerActivity next = openRecording("502");
		next.findViewById(R.id.answerofrecord_play).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		assertEquals("26", server.record("502").getString("views"));
	}

	@Test
	public void testThisQuestionOpensItAlone() throws Exception {
		RecordofAnswerActivity activity = openRecording("502");
		// Expanding the question text reveals the test-this-question button.
		activity.findViewById(R.id.answerofrecord_openorclosecontent).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.answerofrecord_testthisquestion).getVisibility());
		activity.findViewById(R.id.answerofrecord_testthisquestion).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("resid"));
		// five is set. The DetailsQuestionActivity built from this intent shows 201's text and
		// hides totalText.
		assertTrue(next.getBooleanExtra("five", false));

		final DetailsQuestionActivity question = Robolectric.buildActivity(DetailsQuestionActivity.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Describe a person who has influenced you.".equals(text(question.contentText));
			}
		});
		assertEquals(View.GONE, question.totalText.getVisibility());
	}

	@Test
	public void moreCommentsLoadPageByPageWithTheirScores() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		RecordofAnswerActivity activity = openRecording("501");
		// the first comment is scored on all four bars
		activity.findViewById(R.id.answerofrecord_commend).performClick();
		activity.findViewById(R.id.answerofrecord_layout_score).performClick();
		activity.scoreBarA.setRating(4);
		activity.scoreBarB.setRating(4);
		activity.scoreBarC.setRating(3.5f);
		activity.scoreBarD.setRating(3);
		// Confirming keeps the four scores for the next comment, which is "first".
		activity.findViewById(R.id.answerofrecord_pinfen_ok).performClick();
		commentOnRecording(activity, "first");
		// Five more comments make six, and the list shows the newest first.
		for (int i = 2; i <= 6; i++)
			commentOnRecording(activity, "comment " + i);

		// Reopening shows the first page: 10 children, which is five comments each followed by a
		// separator, with the more link visible.
		activity = openRecording("501");
		// the one scored comment: (4 + 4 + 3.5 + 3) / 4
		assertTrue(text(activity.commendScoreText).endsWith("综合评分(3.6)"));
		assertEquals(10, activity.commendListLayout.getChildCount());
		assertEquals(View.VISIBLE, activity.commendMoreText.getVisibility());
		// The more link loads the last page, which holds the oldest comment, and then hides
		// because no page remains.
		activity.commendMoreText.performClick();
		final RecordofAnswerActivity a = activity;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.commendListLayout.getChildCount() > 10;
			}
		});
		assertEquals(View.GONE, activity.commendMoreText.getVisibility());
		// The oldest comment comes last. Its row may be followed by a separator, so it sits at
		// count - 2 or else at count - 1.
		View first = activity.commendListLayout.getChildAt(activity.commendListLayout.getChildCount() - 2);
		if (first.findViewById(R.id.comment_item_content) == null)
			first = activity.commendListLayout.getChildAt(activity.commendListLayout.getChildCount() - 1);
		assertEquals("first", text((TextView) first.findViewById(R.id.comment_item_content)));
		// Its bars keep the scores it was sent with: 4 on A and 3 on D.
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.comment_item_bar_a)).getRating(), 0);
		assertEquals(3f, ((RatingBar) first.findViewById(R.id.comment_item_bar_d)).getRating(), 0);
	}

	@Test
	public void aClearedScoreIsNotSentWithTheComment() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		final RecordofAnswerActivity activity = openRecording("501");
		activity.findViewById(R.id.answerofrecord_commend).performClick();
		activity.findViewById(R.id.answerofrecord_layout_score).performClick();
		activity.scoreBarA.setRating(4);
		activity.scoreBarB.setRating(4);
		activity.scoreBarC.setRating(3.5f);
		activity.scoreBarD.setRating(3);
		activity.findViewById(R.id.answerofrecord_pinfen_ok).performClick();
		// Clearing after confirming drops the kept scores, so the comment goes without them and
		// bar D shows 0.
		activity.findViewById(R.id.top_pinfen_clean).performClick();
		commentOnRecording(activity, "no score");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commendListLayout.getChildCount() > 0;
			}
		});
		assertEquals(0f, ((RatingBar) activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_bar_d)).getRating(), 0);
	}

	@Test
	public void aCancelledClipIsNotSentWithTheNextComment() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		final RecordofAnswerActivity activity = openRecording("501");
		recordAClip(activity);
		// Leaving the panel drops the kept clip, so the text comment that follows has no record
		// area.
		activity.findViewById(R.id.answerofrecord_exit).performClick();
		commentOnRecording(activity, "text only");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commendListLayout.getChildCount() > 0;
			}
		});
		assertEquals(View.GONE, activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_record).getVisibility());
	}

	@Test
	public void theOwnerInvitesFriendsWithTheRewardAndATeacher() throws Exception {
		signIn("tom", "abcdef");
		// tom owns 503, which carries a 5 Y币 reward.
		RecordofAnswerActivity activity = openRecording("503");
		assertEquals(View.VISIBLE, activity.mineLayout.getVisibility());
		assertEquals("5Y币悬赏点评", text(activity.rewardText));
		activity.findViewById(R.id.answerofrecord_invatefriends).performClick();
		Intent friends = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvateFriendsActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals("503", friends.getStringExtra("recordid"));
		// Friends are invited with the recording id and the reward amount; the teacher invite
		// carries only the id.
		assertEquals("5", friends.getStringExtra("reward_yb"));
		activity.findViewById(R.id.answerofrecord_invateteacher).performClick();
		Intent teacher = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvateTeacherActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals("503", teacher.getStringExtra("recordid"));
	}

	@Test
	public void theTeacherButtonShowsAReviewOrThatOneIsPending() throws Exception {
		signIn("tom", "abcdef");
		RecordofAnswerActivity activity = openRecording("502");
		// 502 already has a teacher review, so the button opens TeacherCommentActivity.
		assertEquals("查看老师点评", text(activity.inviteTeacherText));
		activity.findViewById(R.id.answerofrecord_invateteacher).performClick();
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("502", review.getStringExtra("recordid"));

		signIn("amy", "amy123");
		activity = openRecording("507");
		// amy's 507 is still waiting for a review, so the button only shows a toast and starts
		// nothing.
		assertEquals("等待老师点评", text(activity.inviteTeacherText));
		activity.findViewById(R.id.answerofrecord_invateteacher).performClick();
		assertEquals("老师正在帮你点评，请耐心等待", toastText());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aVoiceCommentIsPostedAndPlayed() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		final RecordofAnswerActivity activity = openRecording("501");
		recordAClip(activity);
		// no text: the clip alone is the comment
		activity.findViewById(R.id.answerofrecord_send).performClick();
		waitForToast("发表点评成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commendListLayout.getChildCount() > 0;
			}
		});
		View row = activity.commendListLayout.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_item_record).getVisibility());

		// The play button's tag is the comment's JSONObject, and its audioguid is the clip's file
		// name under /files.
		String clip = ((org.json.JSONObject) row.findViewById(R.id.comment_item_play).getTag()).getString("audioguid");
		// Registering that URL lets the shadow player prepare the clip, so listenPlayer can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/" + clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row.findViewById(R.id.comment_item_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listenPlayer != null && activity.listenPlayer.isPlaying();
			}
		});

		// Tom's page lists it, after his seeded comment, as a voice comment.
		final TutorinfoActivity page = Robolectric.buildActivity(TutorinfoActivity.class, new Intent().putExtra("showmid", "2")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The page's controls are used only once whiteLayout has gone.
				return page.whiteLayout.getVisibility() == View.GONE;
			}
		});
		// The sent-comments tab fills to four children, and child 2 is the new comment, labelled
		// as a voice comment.
		page.findViewById(R.id.tutorinfo_sendcomment).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.listLayout.getChildCount() == 4;
			}
		});
		assertEquals("语音点评", text((TextView) page.listLayout.getChildAt(2).findViewById(R.id.userhome_comments_item_content)));
	}

	@Test
	public void aSlowRecordingBuffersWithoutHoldingTheScreen() throws Exception {
		final RecordofAnswerActivity activity = openRecording("502");
		Callable<MediaPlayer> player = new Callable<MediaPlayer>() {
			public MediaPlayer call() {
				return activity.commentPlayer;
			}
		};
		// The main play button and the comment panel's play button both use commentPlayer for
		// r502. Each is checked with the same file and the same player.
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/r502.mp3", activity.findViewById(R.id.answerofrecord_play), player);
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/r502.mp3", activity.findViewById(R.id.answerofrecord_comment_play), player);
	}

	@Test
	public void aSlowVoiceClipBuffersWithoutHoldingTheScreen() throws Exception {
		serveAtServerUrls();
		signIn("tom", "abcdef");
		final RecordofAnswerActivity activity = openRecording("501");
		recordAClip(activity);
		activity.findViewById(R.id.answerofrecord_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commendListLayout.getChildCount() > 0;
			}
		});
		View play = activity.commendListLayout.getChildAt(0).findViewById(R.id.comment_item_play);
		String clip = ((org.json.JSONObject) play.getTag()).getString("audioguid");
		// A voice clip plays through listenPlayer, so that player is the one checked for the
		// clip's file.
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/" + clip, play, new Callable<MediaPlayer>() {
			public MediaPlayer call() {
				return activity.listenPlayer;
			}
		});
	}
}
