/*
 * Tests MyTestedActivity, which lists the questions the signed-in user has practised, through its
 * count view, its rows and its player. open() waits until the count text is filled, which marks
 * the first load as applied. child() reads one TextView in a row by its position. mp3() registers
 * a one-second clip with ShadowMediaPlayer at a file URL on the test server. Any test that skips
 * mp3() sees what happens when the player cannot open the recording. Other tests first unpublish
 * recordings through RecordofAnswerActivity, or switch tabs, and then check how the list and its
 * counts change.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MyTestedActivityTest extends AppTest {

	private MyTestedActivity open() throws Exception {
		final MyTestedActivity activity = Robolectric.buildActivity(MyTestedActivity.class).setup().get();
		// The list loads in the background, and the count stays empty until the response has been
		// applied.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.countView.getText().length() > 0;
			}
		});
		return activity;
	}

	/**
	 * Rows are RelativeLayouts read by child index. The tests treat index 0 as the question, 1 as
	 * the name, and 2 and 3 as record counts.
	 */
	private static String child(MyTestedActivity activity, int row, int index) {
		return ((TextView) ((RelativeLayout) activity.listLayout.getChildAt(row)).getChildAt(index)).getText().toString();
	}

	private void mp3(String name) {
		// MediaInfo(1000, 0) gives the clip a duration of 1000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/" + name),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void listsMyPractisedQuestionsAndOpensOne() throws Exception {
		signIn("demo", "123456");
		MyTestedActivity activity = open();
		// The count and the number of rows are both 2. With every row already shown, the more
		// button reads as the fold action.
		assertEquals("2", activity.countView.getText().toString());
		assertEquals(2, activity.listLayout.getChildCount());
		assertEquals("Do you work or are you a student?", child(activity, 0, 0));
		assertEquals("Lily", child(activity, 0, 1));
		assertEquals("共1 条录音", child(activity, 0, 2));
		assertEquals("点击收起", activity.moreButton.getText().toString());

		((RelativeLayout) activity.listLayout.getChildAt(1)).getChildAt(0).performClick();
		// Tapping the question text of the second row opens DoQuestionActivity with that row's
		// resid, 202.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DoQuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("202", intent.getStringExtra("resid"));
	}

	@Test
	public void playsMyRecordingOfAQuestion() throws Exception {
		signIn("demo", "123456");
		mp3("r501.mp3");
		final MyTestedActivity activity = open();
		RelativeLayout row = (RelativeLayout) activity.listLayout.getChildAt(0);
		row.findViewById(R.id.mytested_listen_rec).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The player field is only set on the click, so the poll checks that it exists
				// before asking whether it is playing.
				return activity.player != null && activity.player.isPlaying();
			}
		});
		// The player's source is recording 501's file URL. The row's icon switches to the stop
		// drawable while it plays.
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/files/r501.mp3"), shadowOf(activity.player).getDataSource());
		assertEquals(R.drawable.question_stop,
				shadowOf(((ImageView) row.findViewById(R.id.playrecord_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aRecordingThatCannotBeOpenedGivesThePlayIconBack() throws Exception {
		// no mp3(): the host knows no media at the recording's address, so no player can open it
		signIn("demo", "123456");
		final MyTestedActivity activity = open();
		ImageView icon = (ImageView) activity.listLayout.getChildAt(0).findViewById(R.id.playrecord_icon);
		((RelativeLayout) activity.listLayout.getChildAt(0)).findViewById(R.id.mytested_listen_rec).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// busy goes false once the failed open has been handled; only then is the icon
				// compared.
				return !activity.busy;
			}
		});
		// The icon is back to the play drawable after the failure.
		assertEquals(R.drawable.question_player, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aQuestionWithoutOthersRecordsSaysSoAndLeavesPlayingFree() throws Exception {
		signIn("demo", "123456");
		mp3("r504.mp3");
		final MyTestedActivity activity = open();
		((RelativeLayout) activity.listLayout.getChildAt(1)).findViewById(R.id.mytested_read_rec).performClick();
		// The second row's question has no records from others, so a toast is shown. A later tap
		// on the first row can still start the player.
		waitForToast("没有可播放的录音");
		((RelativeLayout) activity.listLayout.getChildAt(0)).findViewById(R.id.mytested_read_rec).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.player != null && activity.player.isPlaying();
			}
		});
		// Playing the other member's record counts a view on the server, so record 504's views
		// reach 3.
		assertEquals("3", server.record("504").getString("views"));
	}

	// The owner closes a recording on its page, as RecordofAnswerActivityTest does.
	private void close(String username, String passwd, String recordid) throws Exception {
		signIn(username, passwd);
		RecordofAnswerActivity record = openRecording(recordid);
		record.openCloseText.performClick();
		waitForToast("录音已取消公开");
	}

	@Test
	public void unpublishedRecordingsLeaveTheOpenTabAndOthersCounts() throws Exception {
		// Amy's 504 and demo's 501 are both unpublished before the list opens. close() leaves demo
		// signed in for open().
		close("amy", "amy123", "504");
		close("demo", "123456", "501");
		final MyTestedActivity activity = open();
		// Index 3 of the first row now reads zero records, and reading them gives the empty toast.
		assertEquals("共0 条录音", child(activity, 0, 3));
		((RelativeLayout) activity.listLayout.getChildAt(0)).findViewById(R.id.mytested_read_rec).performClick();
		waitForToast("没有可播放的录音");

		// The open tab reloads in place. Only one question is left, and it is the visit question.
		activity.findViewById(R.id.mytested_open).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.countView.getText().length() > 0;
			}
		});
		assertEquals("1", activity.countView.getText().toString());
		assertEquals("Describe a place you would like to visit.", child(activity, 0, 0));
	}

	@Test
	public void theOpenAndTeacherTabsReloadTheListInPlace() throws Exception {
		signIn("demo", "123456");
		final MyTestedActivity activity = open();
		activity.findViewById(R.id.mytested_open).performClick();
		// The reload empties the list right away, before its response arrives, which is why the
		// count is 0 straight after the click.
		assertEquals(0, activity.listLayout.getChildCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.countView.getText().length() > 0;
			}
		});
		assertEquals(2, activity.listLayout.getChildCount());
		assertEquals("2", activity.countView.getText().toString());

		// The teacher tab: only the question whose recording a teacher reviewed (505 of 202).
		activity.findViewById(R.id.mytested_teacher).performClick();
		// The teacher tab is judged loaded by its single row, since the count view already holds
		// text from the earlier tab.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listLayout.getChildCount() == 1;
			}
		});
		assertEquals("Describe a place you would like to visit.", child(activity, 0, 0));
	}

	@Test
	public void aSlowRecordingBuffersWithoutHoldingTheScreen() throws Exception {
		signIn("demo", "123456");
		final MyTestedActivity activity = open();
		// The shared helper checks buffering of a slow source using the first row's listen button,
		// and reads the player through the Callable.
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/r501.mp3",
				activity.listLayout.getChildAt(0).findViewById(R.id.mytested_listen_rec), new Callable<MediaPlayer>() {
			public MediaPlayer call() {
				return activity.player;
			}
		});
	}
}
