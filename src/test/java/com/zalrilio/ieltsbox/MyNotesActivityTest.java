/*
 * Robolectric tests of MyNotesActivity, which lists the member's own recordings of one question in
 * mytestLayout. open signs demo in and starts the activity with resid 101. Tests check row fields
 * such as views and likes, and open a recording for a result, expecting the list to clear and
 * reload when that result returns. They also play a recording.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MyNotesActivityTest extends AppTest {

	/** Started as DoQuestionActivity starts it, for question 101. */
	private MyNotesActivity open() throws Exception {
		signIn("demo", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNotesActivity.class).putExtra("resid", "101");
		final MyNotesActivity activity = Robolectric.buildActivity(MyNotesActivity.class, intent).setup().get();
		waitForRows(activity);
		return activity;
	}

	private void waitForRows(final MyNotesActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any child at all means the load has finished; rows are added straight into the
				// layout, with no dividers.
				return activity.mytestLayout.getChildCount() > 0;
			}
		});
	}


	@Test
	public void listsMyRecordingsOfTheQuestionAndOpensOne() throws Exception {
		// Tom likes the recording on its page first.
		signIn("tom", "abcdef");
		RecordofAnswerActivity record = openRecording("501");
		// Tom likes demo's record 501 first so that its like count reads 1 when demo opens the
		// list. The toast wait ensures the like has reached the server.
		record.findViewById(R.id.answerofrecord_zank).performClick();
		waitForToast("点赞成功");
		MyNotesActivity activity = open();
		assertEquals(1, activity.mytestLayout.getChildCount());
		View row = activity.mytestLayout.getChildAt(0);
		assertEquals("2014-05-02 10:00", text(row, R.id.mytest_title));
		// Expected values are 0 comments, 10 views, 1 like, and no high-score badge.
		assertEquals("0", text(row, R.id.mytest_commen));
		assertEquals("10", text(row, R.id.mytest_view));
		assertEquals("1", text(row, R.id.mytest_like));
		assertEquals(View.GONE, row.findViewById(R.id.mytest_ishighscore).getVisibility());

		row.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("recordid"));
		// Returning RESULT_OK from the record page empties the layout at once. The wait then sees
		// it refilled with the same single row.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
		assertEquals(0, activity.mytestLayout.getChildCount());
		waitForRows(activity);
		assertEquals(1, activity.mytestLayout.getChildCount());

		activity.findViewById(R.id.title_leftback).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void playsARecording() throws Exception {
		final MyNotesActivity activity = open();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r501.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ImageView play = (ImageView) activity.mytestLayout.getChildAt(0).findViewById(R.id.mytest_play);
		play.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Playing 501 raises its views from 10 to 11, and isReady must also be false
				// before the stop icon is checked.
				return server.record("501").getString("views").equals("11") && !activity.isReady;
			}
		});
		assertEquals(R.drawable.stop2x, shadowOf(play.getDrawable()).getCreatedFromResId());
	}
}
