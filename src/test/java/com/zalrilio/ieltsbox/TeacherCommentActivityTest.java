/*
 * Checks the teacher review screen for a recording: open() builds it for a record id and waits
 * until either the review text or a toast appears, so it returns for both reviewed and unreviewed
 * records. Playback relies on ShadowMediaPlayer, which can open only a source registered with
 * addMediaInfo. The tests cover playing, retrying after a failed load, a text-only review, no
 * review yet, and buffering through the base class's shared check.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class TeacherCommentActivityTest extends AppTest {

	private TeacherCommentActivity open(String recordid) throws Exception {
		final TeacherCommentActivity activity = Robolectric.buildActivity(TeacherCommentActivity.class,
				new Intent().putExtra("recordid", recordid)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The toast case covers records with no review, so the wait does not hang on them.
				return text(activity).length() > 0 || toastText() != null;
			}
		});
		return activity;
	}

	private String text(TeacherCommentActivity activity) {
		return ((TextView) activity.findViewById(R.id.teachercomment_text_content)).getText().toString();
	}

	@Test
	public void showsTheReviewAndPlaysItsVoice() throws Exception {
		// Registering the voice URL with a duration of 1000 ms and a prepare delay of 0 lets the
		// player open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/rv502.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		signIn("tom", "abcdef");
		final TeacherCommentActivity activity = open("502");
		assertEquals("发音清楚，但细节还可以更丰富。", text(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.teachercomment_record).getVisibility());
		activity.findViewById(R.id.teachercomment_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
			}
		});
	}

	@Test
	public void aVoiceThatFailsToLoadPlaysOnTheNextTap() throws Exception {
		signIn("tom", "abcdef");
		final TeacherCommentActivity activity = open("502");
		// no media info yet: the player cannot open the source
		activity.findViewById(R.id.teachercomment_play).performClick();
		// The loading dialog closing marks the end of the failed load, so the retry starts from a
		// settled state.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.loadingDialog.isShowing();
			}
		});
		// Only now is the source registered, so the second tap succeeds where the first could not.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/rv502.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.findViewById(R.id.teachercomment_play).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
			}
		});
	}

	@Test
	public void aReviewWithoutVoiceOrNoReviewYet() throws Exception {
		signIn("demo", "123456");
		TeacherCommentActivity activity = open("505");
		assertEquals("答得很完整。", text(activity));
		// A review without voice hides the record row.
		assertEquals(View.GONE, activity.findViewById(R.id.teachercomment_record).getVisibility());
		// Record 501 has no review, so the screen answers with a toast instead of text.
		open("501");
		assertEquals("老师还没有点评", toastText());
	}

	@Test
	public void aSlowVoiceBuffersWithoutHoldingTheScreen() throws Exception {
		// as on a device, a call that the player's state does not allow puts it in error
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// EMULATE makes a call in the wrong player state move the player into its error
				// state instead of throwing.
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
		});
		signIn("tom", "abcdef");
		final TeacherCommentActivity activity = open("502");
		assertBuffersWithoutHoldingTheScreen(server.baseUrl() + "/files/rv502.mp3", activity.findViewById(R.id.teachercomment_play), new Callable<MediaPlayer>() {
			public MediaPlayer call() {
				return activity.mediaPlayer;
			}
		});
	}
}
