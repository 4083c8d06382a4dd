package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
		final DoQuestionActivity activity = Robolectric.buildActivity(DoQuestionActivity.class,
				new Intent().putExtra("resid", resid)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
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
		assertEquals("401", server.record(activity.recordId).getString("resid"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.myRecordList.getChildCount() == 1;
			}
		});
	}

	@Test
	public void theListeningPartPlays() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/l403.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final DoQuestionActivity activity = open("403", "The woman gives her opinion of the plan. State her opinion and her reasons.");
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
	public void aMemberFavouritesTheQuestion() throws Exception {
		signIn("tom", "abcdef");
		DoQuestionActivity activity = open("401", "Describe a day you remember well and explain why.");
		activity.findViewById(R.id.doquestion_collection).performClick();
		waitForToast("收藏题目成功");
		assertEquals("取消收藏", activity.collectionText.getText().toString());
		assertEquals("task/401", server.member("tom").getJSONArray("favs").getString(0));
		activity.findViewById(R.id.doquestion_collection).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏本题", activity.collectionText.getText().toString());
		assertTrue(server.member("tom").getJSONArray("favs").length() == 0);
	}
}
