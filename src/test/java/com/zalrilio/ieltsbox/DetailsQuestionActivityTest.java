/*
 * Tests DetailsQuestionActivity, the question page started with a list of question ids, the
 * untested subset, a start position and a part3 flag. open() builds the page with those extras and
 * waits until the question text shows, so each test starts from a loaded question. The tests cover
 * stepping through the list, recording and saving a take, answer modes, favourites, past takes,
 * the untested filter, topic and Part 3 links, the offline bank, the time limit, exam marks,
 * invites and playback. Tests that record set recorded, so the After hook waits out the delayed
 * threads.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowActivity;

public class DetailsQuestionActivityTest extends AppTest {

	/**
	 * Set by any test that taps record. It lets the After hook skip the 3.2 s wait for tests that
	 * never start the recording threads.
	 */
	private boolean recorded;

	@After
	public void letTheRecordingThreadsFinish() throws Exception {
		if (recorded)
			waitForRecordingThreads();
	}

	/**
	 * Texts the server returns for questions 201, 101 and 102. open() waits for an exact match, so
	 * they must be identical.
	 */
	static final String Q201 = "Describe a person who has influenced you.";
	static final String Q101 = "Do you work or are you a student?", Q102 = "Why did you choose that job or subject?";

	// as QuestionItemClickListener starts it
	private DetailsQuestionActivity open(String content, int position, String... resids) throws Exception {
		// The varargs form uses the same ids as the untested list and sets part3 to true.
		return open(content, position, true, Arrays.asList(resids), Arrays.asList(resids));
	}

	private DetailsQuestionActivity open(String content, int position, boolean part3, List<String> resids, List<String> untested)
			throws Exception {
		// keyword is empty; the Part 3 test checks it is passed on unchanged.
		Intent intent = new Intent().putExtra("keyword", "")
				.putStringArrayListExtra("list_resid", new ArrayList<String>(resids))
				.putStringArrayListExtra("list_untested_resid", new ArrayList<String>(untested))
				.putExtra("position", position).putExtra("part3", part3);
		DetailsQuestionActivity activity = Robolectric.buildActivity(DetailsQuestionActivity.class, intent).setup().get();
		// The question arrives from the server after setup, so the content text is what shows the
		// page has loaded.
		waitForText(activity.contentText, content);
		return activity;
	}

	/**
	 * Polls through AppTest.waitFor, which idles the main looper between checks; a text that never
	 * shows fails at the timeout.
	 */
	private void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().equals(text);
			}
		});
	}


	private String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void showsTheQuestionAndStepsThroughTheList() throws Exception {
		DetailsQuestionActivity activity = open(Q101, 0, "101", "102");
		// The counter is 1-based: position 0 of 2 reads as the first of two. The previous button
		// is disabled at the first item and the next button at the last.
		assertEquals("共2道 第1道", text(activity.totalText));
		assertEquals("考频:12次(自2014-01)", text(activity.hitTimesText));
		assertFalse(activity.lastQuestionButton.isEnabled());
		assertTrue(activity.nextQuestionButton.isEnabled());

		activity.nextQuestionButton.performClick();
		waitForText(activity.contentText, Q102);
		assertEquals("共2道 第2道", text(activity.totalText));
		assertTrue(activity.lastQuestionButton.isEnabled());
		assertFalse(activity.nextQuestionButton.isEnabled());

		activity.lastQuestionButton.performClick();
		waitForText(activity.contentText, Q101);
	}

	@Test
	public void aRecordedAnswerIsSavedAndListedUnderMyTests() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q102, 1, "101", "102");
		assertEquals(View.GONE, activity.myTestedLayout.getVisibility());
		recorded = true;
		activity.recordButton.performClick();
		// The progress ring shows while a take is being recorded.
		assertEquals(View.VISIBLE, activity.roundProgressBar.getVisibility());
		// tapping the ring stops the take
		activity.roundProgressBar.performClick();
		assertEquals(View.VISIBLE, activity.recordButton.getVisibility());
		activity.saveButton.performClick();
		waitForToast("保存成功");
		// The server stored the take under the signed-in member, mid 1, and under the question at
		// position 1, which is 102.
		JSONObject record = server.record(activity.recordId);
		assertEquals("1", record.getString("mid"));
		assertEquals("102", record.getString("resid"));
		final DetailsQuestionActivity a = activity;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.myTestedList.getChildCount() == 1;
			}
		});
		// The my-tests section, hidden before the take, shows once its list has a row.
		assertEquals(View.VISIBLE, activity.myTestedLayout.getVisibility());

		// the row opens the recording
		activity.myTestedList.getChildAt(0).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecordofAnswerActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(activity.recordId, next.intent.getStringExtra("recordid"));
		// Request code 1 here, while the guest test sees login started with request code 2 for
		// recording.
		assertEquals(1, next.requestCode);
	}

	/**
	 * Starts a take and stops it at once by tapping the ring. It sets recorded so the After hook
	 * waits.
	 */
	private void recordAndStop(DetailsQuestionActivity activity) {
		recorded = true;
		activity.recordButton.performClick();
		activity.roundProgressBar.performClick();
	}

	@Test
	public void theAnswerModePickedIsSavedAndTheTakeCanBeOpenedToThePublic() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q201, 0, "201", "202");
		recordAndStop(activity);
		activity.saveButton.performClick();
		// For question 201, saving first shows an answer-mode picker with two rows instead of
		// saving straight away.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detailsquestion_answerstyle).getVisibility());
		assertEquals(2, activity.answerStyleList.getChildCount());
		activity.answerStyleList.getChildAt(1).performClick();
		activity.findViewById(R.id.detailsquestion_answerstyle_ok).performClick();
		waitForToast("保存成功");
		// Picking the second row stores answermodenum 2, and a newly saved take has state 1.
		assertEquals("2", server.record(activity.recordId).getString("answermodenum"));
		assertEquals("1", server.record(activity.recordId).getString("state"));

		activity.openText.performClick();
		waitForToast("录音已公开");
		assertEquals("取消公开", text(activity.openText));
		// Making the take public moves its state from 1 to 2. The member's wp is then checked to
		// read 22.
		assertEquals("2", server.record(activity.recordId).getString("state"));
		assertEquals("22", server.member("demo").getString("wp"));
	}

	@Test
	public void aGuestIsAskedToSignInToRecordOrFavourite() throws Exception {
		DetailsQuestionActivity activity = open(Q101, 0, "101", "102");
		activity.recordButton.performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(2, next.requestCode);
		// A guest's record tap starts no recording, so the ring stays hidden.
		assertEquals(View.GONE, activity.roundProgressBar.getVisibility());

		activity.findViewById(R.id.detailsquestion_collection).performClick();
		next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1, next.requestCode);
	}

	@Test
	public void aMemberFavouritesTheQuestion() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q102, 1, "101", "102");
		assertEquals("收藏本题", text(activity.collectionText));
		activity.findViewById(R.id.detailsquestion_collection).performClick();
		waitForToast("收藏题目成功");
		assertEquals("取消收藏", text(activity.collectionText));
		// The favourite lands at index 1 because favs already holds one entry, and its length is
		// back to 1 after the removal.
		assertEquals("task/102", server.member("demo").getJSONArray("favs").getString(1));

		activity.findViewById(R.id.detailsquestion_collection).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏本题", text(activity.collectionText));
		assertEquals(1, server.member("demo").getJSONArray("favs").length());
	}

	@Test
	public void aPastTakeIsPlayedFromMyTests() throws Exception {
		signIn("demo", "123456");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r501.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final DetailsQuestionActivity activity = open(Q101, 0, "101", "102");
		// Question 101 already has one take by this member, so the list fills on load without
		// recording.
		assertEquals(1, activity.myTestedList.getChildCount());
		activity.myTestedList.getChildAt(0).findViewById(R.id.mytest_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The past take plays in tempPlayer, apart from player, which holds a fresh take.
				return activity.tempPlayer != null;
			}
		});
		assertTrue(activity.tempPlayer.isPlaying());
		// The play also counts a view on record 501, which reads 11 afterwards.
		assertEquals("11", server.record("501").getString("views"));
	}

	@Test
	public void theUntestedSwitchStepsThroughTheUntestedOnly() throws Exception {
		signIn("demo", "123456");
		// part3 is false and only 102 is untested. The switch limits stepping to the untested
		// list, so 102 becomes the first and only question.
		DetailsQuestionActivity activity = open(Q101, 0, false, Arrays.asList("101", "102"), Arrays.asList("102"));
		activity.selectedQuestionLayout.performClick();
		waitForText(activity.contentText, Q102);
		assertEquals("共1道 第1道", text(activity.totalText));
		assertFalse(activity.nextQuestionButton.isEnabled());
	}

	@Test
	public void theTopicAnalysisLinkShowsOutsidePart3() throws Exception {
		// Outside Part 3, question 201 shows a topic-analysis link named after its task type, and
		// the link passes type id 3.
		DetailsQuestionActivity activity = open(Q201, 0, false, Arrays.asList("201"), Arrays.asList("201"));
		assertEquals(View.VISIBLE, activity.subjectLayout.getVisibility());
		assertEquals("Describe a person类话题解析", text(activity.subjectText));
		activity.subjectText.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubjectanalysisActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Describe a person", next.getStringExtra("tasktypefullname"));
		assertEquals("3", next.getStringExtra("tasktypeid"));
	}

	@Test
	public void theRelatedPart3RowOpensPart3() throws Exception {
		DetailsQuestionActivity activity = open(Q201, 0, "201", "202");
		assertEquals(View.VISIBLE, activity.part3Layout.getVisibility());
		activity.part3Layout.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Part3Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("resid"));
		assertEquals("", next.getStringExtra("keyword"));
	}

	@Test
	public void theQuestionIsAddedToTheOfflineBankOnce() throws Exception {
		signIn("demo", "123456");
		// addToOfflineBank opens its own page for 101 and waits for the success toast before this
		// page is built.
		addToOfflineBank();
		DetailsQuestionActivity activity = open(Q101, 0, "101");
		// The offline bank is a local table keyed by member id. Member 1 has one row for this
		// question, with status 1 and a downloaded audio path.
		android.database.Cursor row = activity.openDatabase().rawQuery("select * from task_res where mid = 1", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(Q101, row.getString(row.getColumnIndex("content")));
		assertEquals(1, row.getInt(row.getColumnIndex("status")));
		// the question's audio was downloaded
		assertTrue(new java.io.File(row.getString(row.getColumnIndex("listen_audio"))).exists());
		row.close();

		// Adding the same question again is refused locally, so the toast is read without waiting.
		activity.findViewById(R.id.detailsquestion_offlinedown).performClick();
		assertEquals("此题目已经添加到离线练习", toastText());
	}

	@Test
	public void recordingStopsByItselfPastTheQuestionsLimit() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q101, 0, "101");
		recorded = true;
		activity.recordButton.performClick();
		// 101 allows 30 s: still recording at 31 s, stopped when a tick finds it two seconds past the limit
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
		assertEquals(View.VISIBLE, activity.roundProgressBar.getVisibility());
		// Three more seconds take the clock past 32 s, where a tick stops the take.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.roundProgressBar.getVisibility());
		assertEquals(View.VISIBLE, activity.recordButton.getVisibility());
		// A take stopped by the limit can be saved, just like one stopped by hand.
		assertTrue(activity.saveButton.isEnabled());
	}

	/**
	 * Taps a view and returns the intent it started without a result, or null if none was started.
	 */
	private Intent clickAndGetStarted(DetailsQuestionActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theLinksOpenMyTestsPublicRecordingsAndLectures() throws Exception {
		DetailsQuestionActivity activity = open(Q101, 0, "101", "102");
		Intent mine = clickAndGetStarted(activity, R.id.detailsquestion_mytested);
		assertEquals(Question_MytestedActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals("101", mine.getStringExtra("resid"));
		assertEquals("Work/Study", mine.getStringExtra("tasktype"));
		assertEquals("1", mine.getStringExtra("tasknum"));
		Intent open = clickAndGetStarted(activity, R.id.detailsquestion_openrecord);
		assertEquals(OpenRecords.class.getName(), open.getComponent().getClassName());
		assertEquals("101", open.getStringExtra("resid"));
		assertTrue(open.getBooleanExtra("has_relation", false));
		Intent lectures = clickAndGetStarted(activity, R.id.detailsquestion_lectures);
		assertEquals(LecturesActivity.class.getName(), lectures.getComponent().getClassName());
		assertEquals("1", lectures.getStringExtra("restype"));

		// 102 has no recordings; the other Part 1 type's recordings fill the 其他思路 tab
		activity = open(Q102, 1, "101", "102");
		assertTrue(clickAndGetStarted(activity, R.id.detailsquestion_openrecord).getBooleanExtra("has_relation", false));
	}

	@Test
	public void aQuestionReportedFromTheExamStaysMarked() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q101, 0, "101");
		assertEquals(View.VISIBLE, activity.labelText.getVisibility());
		final MyPassedActivity passed = Robolectric.buildActivity(MyPassedActivity.class,
				clickAndGetStarted(activity, R.id.detailsquestion_label)).setup().get();
		passed.findViewById(R.id.mypassed_examtime).performClick();
		// Stands in for the date picker returning an exam time to MyPassedActivity.
		shadowOf(passed).receiveResult(shadowOf(passed).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("exam_time", "2014-05-10"));
		passed.findViewById(R.id.mypassed_ok).performClick();
		waitForToast("标记成功");
		// Reopening reloads from the server: the mark hides the label link and shows the passed
		// text.
		activity = open(Q101, 0, "101");
		assertEquals(View.GONE, activity.labelText.getVisibility());
		assertEquals(View.VISIBLE, activity.passedText.getVisibility());
	}

	@Test
	public void aSavedTakeInvitesFriendsAndATeacher() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q102, 1, "101", "102");
		recordAndStop(activity);
		activity.saveButton.performClick();
		waitForToast("保存成功");
		Intent friends = clickAndGetStarted(activity, R.id.detailsquestion_friends);
		assertEquals(InvateFriendsActivity.class.getName(), friends.getComponent().getClassName());
		// Both invite screens receive the saved take's recordid.
		assertEquals(activity.recordId, friends.getStringExtra("recordid"));
		Intent teacher = clickAndGetStarted(activity, R.id.detailsquestion_teacher);
		assertEquals(InvateTeacherActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals(activity.recordId, teacher.getStringExtra("recordid"));
	}

	@Test
	public void theTakeIsPlayedBackBeforeSaving() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q102, 1, "101", "102");
		recordAndStop(activity);
		// The fresh take plays from Recording.mp3 in the record path. Its 5 s length keeps it
		// playing while the assertions run.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getRecordPath() + "/Recording.mp3"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		activity.playButton.performClick();
		assertTrue(activity.player.isPlaying());
		// Saving is disabled while the take plays back.
		assertFalse(activity.saveButton.isEnabled());
		// a second tap stops it and saving is offered again
		activity.playButton.performClick();
		// Stopping releases the player and clears the field.
		assertTrue(activity.player == null);
		assertTrue(activity.saveButton.isEnabled());
	}
}
