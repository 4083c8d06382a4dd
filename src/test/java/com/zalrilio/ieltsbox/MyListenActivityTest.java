/*
 * Robolectric tests of MyListenActivity, which lists records the member listened to, can filter
 * them to uncommented ones, plays a record inside its row and has a lectures tab. Every load is
 * awaited through the isReady flag. Tests then read row views and compare the drawable ids on the
 * filter and play buttons. They also check view counts on the server.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MyListenActivityTest extends AppTest {

	private MyListenActivity open() throws Exception {
		final MyListenActivity activity = Robolectric.buildActivity(MyListenActivity.class).setup().get();
		waitForLoad(activity);
		return activity;
	}

	private void waitForLoad(final MyListenActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// These tests take isReady == false as the load having finished. Every click that
				// reloads must be followed by this wait before rows are counted.
				return !activity.isReady;
			}
		});
	}

	private static String name(MyListenActivity activity, int row) {
		return ((TextView) activity.recordList.getChildAt(row).findViewById(R.id.recommend_name)).getText().toString();
	}

	private static int icon(ImageView view) {
		// Robolectric's shadow drawable records the resource id it was created from, which tells
		// the tests which icon an ImageView shows.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsRecordsIListenedToAndOpensOne() throws Exception {
		signIn("demo", "123456");
		MyListenActivity activity = open();
		assertEquals(2, activity.recordList.getChildCount());
		assertEquals("Amy", name(activity, 0));
		assertEquals("Tom", name(activity, 1));
		activity.recordList.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordofAnswerActivity.class.getName(), intent.getComponent().getClassName());
		// Row 0 is Amy's record 506, the same record the play tests use.
		assertEquals("506", intent.getStringExtra("recordid"));
	}

	@Test
	public void theFilterTogglesBetweenUncommentedAndAllRecords() throws Exception {
		signIn("demo", "123456");
		MyListenActivity activity = open();
		// The first click narrows the list to uncommented records (one row, Amy's) and shows the
		// selected icon. The second click restores both rows and the unselected icon.
		activity.findViewById(R.id.mylisten_select).performClick();
		waitForLoad(activity);
		assertEquals(1, activity.recordList.getChildCount());
		assertEquals("Amy", name(activity, 0));
		assertEquals(R.drawable.mylisten_selected2x, icon(activity.selectImage));

		activity.findViewById(R.id.mylisten_select).performClick();
		waitForLoad(activity);
		assertEquals(2, activity.recordList.getChildCount());
		assertEquals(R.drawable.mylisten_select2x, icon(activity.selectImage));
	}

	@Test
	public void playsARecord() throws Exception {
		signIn("demo", "123456");
		MyListenActivity activity = open();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/r506.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ImageView play = (ImageView) activity.recordList.getChildAt(0).findViewById(R.id.recommend_play);
		play.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waiting on the server's view count rather than on the player means the stop icon
				// is checked only after the play request has returned (views 7 to 8).
				return server.record("506").getString("views").equals("8");
			}
		});
		assertEquals(R.drawable.stop2x, icon(play));
	}

	@Test
	public void aRecordDeletedMeanwhileSaysSoAndFreesTheScreen() throws Exception {
		String amy = signIn("amy", "amy123").getString("sid");
		signIn("demo", "123456");
		final MyListenActivity activity = open();
		// Amy, the record's owner, deletes 506 with her own sid while demo's list still shows it.
		// Playing it must then give the "录音不存在" toast and leave the loading dialog dismissed.
		post("", FORM, "action=ielts_deleterec&recordid=506&sid=" + amy);
		activity.recordList.getChildAt(0).findViewById(R.id.recommend_play).performClick();
		waitForToast("录音不存在");
		assertFalse(activity.loadingDialog.isShowing());
	}

	@Test
	public void listsLecturesIListenedToAndOpensOne() throws Exception {
		signIn("tom", "abcdef");
		MyListenActivity activity = open();
		activity.findViewById(R.id.mylisten_lecture).performClick();
		final MyListenActivity a = activity;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The lecture list is ready once it has an adapter, and the click position again
				// skips header views.
				return a.listView.getAdapter() != null;
			}
		});
		assertEquals(1, activity.selectedItems.size());
		activity.listView.performItemClick(null, activity.listView.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListenLectureActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("lectureid"));
	}

	@Test
	public void anEmptyListShowsTheInvitation() throws Exception {
		signIn("amy", "amy123");
		MyListenActivity activity = open();
		// amy has one listened record with no filter. Filtering leaves none, so loadMoreText
		// becomes visible with the invitation text.
		assertEquals(1, activity.recordList.getChildCount());
		activity.findViewById(R.id.mylisten_select).performClick();
		waitForLoad(activity);
		assertEquals(0, activity.recordList.getChildCount());
		assertEquals(View.VISIBLE, activity.loadMoreText.getVisibility());
		assertEquals("快去听大神分享的私家备考秘笈吧!", activity.loadMoreText.getText().toString());
	}
}
