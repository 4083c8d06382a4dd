/*
 * Tests NewShareRecordActivity, which lists the shared recordings of the question named by the
 * resid extra, with num as the count shown in its header, and plays one when its row is tapped.
 * Rows arrive in the background, so each test waits on listLayout's child count before it touches
 * them. Playback needs the clip registered with ShadowMediaPlayer first. The tests check the
 * server's views counter, a second tap on the playing row, paging with the more button, and
 * buffering of a slow source.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class NewShareRecordActivityTest extends AppTest {

	@Test
	public void listsTheNewestSharesAndPlaysOne() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r504.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final NewShareRecordActivity activity = Robolectric.buildActivity(NewShareRecordActivity.class,
				new Intent().putExtra("resid", "101").putExtra("num", "2")).setup().get();
		// The header is built from the num extra straight away, before the list has loaded.
		assertEquals("共2个人练习此题", ((TextView) activity.findViewById(R.id.newsharerecord_num)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listLayout.getChildCount() == 2;
			}
		});
		ViewGroup newest = (ViewGroup) activity.listLayout.getChildAt(0);
		// Child 1 of a row is the name and child 3 is the date. The first row is Amy's.
		assertEquals("Amy", ((TextView) newest.getChildAt(1)).getText().toString());
		assertEquals("5月06日", ((TextView) newest.getChildAt(3)).getText().toString());
		assertEquals("点击收起", activity.moreButton.getText().toString());
		newest.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Playing counts a view on the server, so record 504's views reach 3 while the
				// player field is set.
				return server.record("504").getString("views").equals("3") && activity.player != null;
			}
		});
	}

	@Test
	public void aSecondTapOnThePlayingRowStopsIt() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r504.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final NewShareRecordActivity activity = Robolectric.buildActivity(NewShareRecordActivity.class,
				new Intent().putExtra("resid", "101").putExtra("num", "2")).setup().get();
		waitForRows(activity, 2);
		activity.listLayout.getChildAt(0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.player != null && activity.player.isPlaying();
			}
		});
		activity.listLayout.getChildAt(0).performClick();
		// A second tap on the playing row leaves the player field null.
		assertNull(activity.player);
	}

	private void waitForRows(final NewShareRecordActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listLayout.getChildCount() == rows;
			}
		});
	}

	@Test
	public void loadMoreAddsTheNextPageAndFoldingGoesBackToTheFirst() throws Exception {
		// The sid from the signIn response is what share() uses to add takes as demo.
		String sid = signIn("demo", "123456").getString("sid");
		// Of the five new takes of 101, four are published. With the two rows the other tests see,
		// that makes the six the num extra claims.
		for (int i = 0; i < 5; i++)
			share(sid, "101", i > 0); // the first take stays unpublished and is not listed
		NewShareRecordActivity activity = Robolectric.buildActivity(NewShareRecordActivity.class,
				new Intent().putExtra("resid", "101").putExtra("num", "6")).setup().get();
		// The first page shows five rows and offers load more.
		waitForRows(activity, 5);
		assertEquals("加载更多", activity.moreButton.getText().toString());
		activity.moreButton.performClick();
		waitForRows(activity, 6);
		// The added sixth row is dated 5月02日.
		assertEquals("5月02日", ((TextView) ((ViewGroup) activity.listLayout.getChildAt(5)).getChildAt(3)).getText().toString());
		assertEquals("点击收起", activity.moreButton.getText().toString());
		// Folding goes back to the first page of five rows.
		activity.moreButton.performClick();
		waitForRows(activity, 5);
		assertEquals("加载更多", activity.moreButton.getText().toString());
	}

	@Test
	public void aSlowRecordingBuffersWithoutHoldingTheScreen() throws Exception {
		final NewShareRecordActivity activity = Robolectric.buildActivity(NewShareRecordActivity.class,
				new Intent().putExtra("resid", "101").putExtra("num", "2")).setup().get();
		waitForRows(activity, 2);
		// The shared helper checks a slow source using the first row, and reads the player through
		// the Callable.
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/r504.mp3", activity.listLayout.getChildAt(0), new Callable<MediaPlayer>() {
			public MediaPlayer call() {
				return activity.player;
			}
		});
	}
}
