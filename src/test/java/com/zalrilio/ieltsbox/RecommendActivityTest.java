/*
 * Tests the best answers shown for question 201. open waits until both answer rows are in
 * recommendItem. next checks the class of the next started activity and returns its intent. A row
 * opens its recording, its avatar opens the owner's page, and its play button starts the media
 * player and makes the server count a view.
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecommendActivityTest extends AppTest {

	private RecommendActivity open() throws Exception {
		final RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class,
				new Intent().putExtra("resid", "201")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.recommendItem.getChildCount() == 2;
			}
		});
		return activity;
	}

	/**
	 * Each call takes the next recorded start, so consecutive calls read the starts in the order
	 * they happened.
	 */
	private Intent next(RecommendActivity activity, Class<?> expected) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void listsTheBestAnswersAndOpensThem() throws Exception {
		RecommendActivity activity = open();
		View best = activity.recommendItem.getChildAt(0);
		assertEquals("Tom", ((TextView) best.findViewById(R.id.recommend_name)).getText().toString());
		best.performClick();
		// Tom's best answer is record 502, and his avatar opens member 2.
		assertEquals("502", next(activity, RecordofAnswerActivity.class).getStringExtra("recordid"));
		best.findViewById(R.id.recommend_head).performClick();
		assertEquals("2", next(activity, TutorinfoActivity.class).getStringExtra("showmid"));
	}

	@Test
	public void playsAnAnswer() throws Exception {
		// The clip is registered before the screen opens, so the shadow player can prepare r506
		// with a one-second length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r506.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final RecommendActivity activity = open();
		activity.recommendItem.getChildAt(1).findViewById(R.id.recommend_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
			}
		});
		// The play of row 1 is counted as a view of record 506, bringing it to 8.
		assertEquals("8", server.record("506").getString("views"));
	}
}
