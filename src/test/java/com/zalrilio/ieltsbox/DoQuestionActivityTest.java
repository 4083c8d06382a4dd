/*
 * Drives the question-practice screen under Robolectric: recording and saving a take, playing the
 * listening audio, following the screen's links and toggling a favourite. Results are checked on
 * the screen and in the server object. Every test gets its activity through open, which waits
 * until questionText shows the expected prompt, so later assertions run against a loaded question.
 * Whether the listening source opens depends on the ShadowMediaPlayer media info registered for
 * its URL before the tap. The @After hook waits for recording threads so one test's recording does
 * not carry into the next.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class DoQuestionActivityTest extends AppTest {

	@After
	public void letTheRecordingThreadsFinish() throws Exception {
		waitForRecordingThreads();
	}

	// as RecordofAnswerActivity's "test this question" starts it for a TOEFL question
	private DoQuestionActivity open(String resid, final String content) throws Exception {
		return open(new Intent().putExtra("resid", resid), content);
	}

	/**
	 * Shared by both entry points, an intent built from a resid or one captured from another
	 * screen's start, so both get the same load wait.
	 */
	private DoQuestionActivity open(Intent intent, final String content) throws Exception {
		final DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The whole prompt must match, not just any text, so the wait also proves the
				// right question was loaded.
				return content.equals(activity.questionText.getText().toString());
			}
		});
		return activity;
	}


	@Test
	public void aTakeIsSavedAndListedUnderMyRecords() throws Exception {
		signIn("demo", "123456");
		final DoQuestionActivity activity = open("401", "Describe a day you remember well and explain why.");
		// task1: no reading, no listening
		assertEquals(View.GONE, activity.readingLayout.getVisibility());
		assertEquals(View.GONE, activity.listeningLayout.getVisibility());
		activity.recordButton.performClick();
		activity.recordProgressBar.performClick();
		activity.saveButton.performClick();
		waitForToast("保存成功");
		// recordId, set on the activity by the save, is the key for the server's stored record,
		// which must hold resid 401.
		assertEquals("401", server.record(activity.recordId).getString("resid"));
		// The my-records list fills after the save toast, so its single row is waited for rather
		// than asserted at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.myRecordList.getChildCount() == 1;
			}
		});
	}

	@Test
	public void theListeningPartPlays() throws Exception {
		// Media info with a 1000 ms duration and no preparation delay, registered for exactly the
		// URL the screen builds from baseUrl, lets the shadow player open the source; without it
		// the open fails, as the next test shows.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/l403.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final DoQuestionActivity activity = open("403", "The woman gives her opinion of the plan. State her opinion and her reasons.");
		// Question 403 shows a reading passage, unlike 401, where both the reading and the
		// listening layouts are gone.
		assertEquals(View.VISIBLE, activity.readingLayout.getVisibility());
		assertEquals("The university will close the library on Sundays.", activity.readingContentText.getText().toString());
		activity.findViewById(R.id.listening_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listeningPlayer != null && activity.listeningPlayer.isPlaying();
			}
		});
	}

	@Test
	public void aListeningPartThatFailsToLoadPlaysOnTheNextTap() throws Exception {
		final DoQuestionActivity activity = open("403", "The woman gives her opinion of the plan. State her opinion and her reasons.");
		// no media info yet: the player cannot open the source
		activity.findViewById(R.id.listening_play).performClick();
		waitForToast("音频加载失败,请稍后重试");
		// The record button stays enabled after the failed load, so a broken audio source does not
		// block recording.
		assertTrue(activity.recordButton.isEnabled());
		// Media info is added only after the failure, so the second tap playing shows that an
		// earlier failed load does not stop a later one.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/l403.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.findViewById(R.id.listening_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listeningPlayer != null && activity.listeningPlayer.isPlaying();
			}
		});
	}

	/**
	 * Clicks the view with the given id and returns the next intent the activity started, as
	 * recorded by its Robolectric shadow.
	 */
	private Intent clickAndGetStarted(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void myPractisedQuestionsOpenHereWithTheTOEFLOnesIdeasSharesAndNotes() throws Exception {
		signIn("amy", "amy123");
		final MyTestedActivity tested = Robolectric.buildActivity(MyTestedActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The practised list is ready once it holds three rows; the first child of row 0
				// and of row 2 are the tap targets below.
				return tested.listLayout.getChildCount() == 3;
			}
		});
		((RelativeLayout) tested.listLayout.getChildAt(0)).getChildAt(0).performClick();
		// The intent the row tap started is replayed into a new practice screen, which must show
		// that row's prompt.
		open(shadowOf(tested).getNextStartedActivity(), "Do you work or are you a student?");
		((RelativeLayout) tested.listLayout.getChildAt(2)).getChildAt(0).performClick();
		DoQuestionActivity activity = open(shadowOf(tested).getNextStartedActivity(), "Describe a day you remember well and explain why.");
		// This screen, opened from row 2, is question 401; its practice count, ideas, high-score,
		// share and notes links are checked in turn.
		assertEquals("1人已练习", activity.numberPersonText.getText().toString());
		assertTrue(activity.ideaText.isClickable() && activity.highScoreText.isClickable());
		Intent ideas = clickAndGetStarted(activity, R.id.doquestion_idea);
		assertEquals(IdeasActivity.class.getName(), ideas.getComponent().getClassName());
		// The ideas text reaches IdeasActivity in the "ideas" extra of the starting intent.
		assertEquals("Say when it was, what happened and why it stays with you.", ideas.getStringExtra("ideas"));
		assertEquals(RecommendActivity.class.getName(), clickAndGetStarted(activity, R.id.doquestion_highscore).getComponent().getClassName());
		Intent shares = clickAndGetStarted(activity, R.id.doquestion_headlayout);
		assertEquals(NewShareRecordActivity.class.getName(), shares.getComponent().getClassName());
		// The share list is told which question it is for through the "resid" extra.
		assertEquals("401", shares.getStringExtra("resid"));
		assertEquals(MyNotesActivity.class.getName(), clickAndGetStarted(activity, R.id.doquestion_morerecord).getComponent().getClassName());
	}

	@Test
	public void aMemberFavouritesTheQuestion() throws Exception {
		signIn("tom", "abcdef");
		DoQuestionActivity activity = open("401", "Describe a day you remember well and explain why.");
		// One collection view toggles: the first tap adds the favourite and relabels it 取消收藏, the
		// second removes it and restores 收藏本题.
		activity.findViewById(R.id.doquestion_collection).performClick();
		waitForToast("收藏题目成功");
		assertEquals("取消收藏", activity.collectionText.getText().toString());
		// A favourite is stored in the member's favs array as "task/" followed by the resid.
		assertEquals("task/401", server.member("tom").getJSONArray("favs").getString(0));
		activity.findViewById(R.id.doquestion_collection).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏本题", activity.collectionText.getText().toString());
		assertTrue(server.member("tom").getJSONArray("favs").length() == 0);
	}

	@Test
	public void aSlowListeningPartBuffersWithoutHoldingTheScreen() throws Exception {
		final DoQuestionActivity activity = open("403", "The woman gives her opinion of the plan. State her opinion and her reasons.");
		// The player is passed as a Callable so listeningPlayer is read when the helper needs it,
		// not now, before the tap, when it may still be null.
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/l403.mp3", activity.findViewById(R.id.listening_play), new Callable<MediaPlayer>() {
			public MediaPlayer call() {
				return activity.listeningPlayer;
			}
		});
	}
}
