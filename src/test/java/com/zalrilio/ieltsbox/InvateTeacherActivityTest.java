/*
 * Tests InvateTeacherActivity under Robolectric against the test server that AppTest provides.
 * Each test signs in as demo and opens the screen for record 501 through open(), which waits for
 * the loaded data before any click. Two tests first register a 1000 ms media entry with
 * ShadowMediaPlayer for the example file, so that clicking play leaves the player playing. The
 * third test checks that a zero coin balance sends the price button to the buy panel and then to
 * MakeYbiActivity, and that the member's amount on the server does not change.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class InvateTeacherActivityTest extends AppTest {

	/**
	 * Builds and sets up the activity with the recordid extra "501". It then holds in waitFor
	 * until exampleAudioUrl is set and the balance text carries its prefix. Without this wait,
	 * clicks and text checks could run against a screen that has not yet received its server data.
	 */
	private InvateTeacherActivity open() throws Exception {
		final InvateTeacherActivity activity = Robolectric.buildActivity(InvateTeacherActivity.class,
				new Intent().putExtra("recordid", "501")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.exampleAudioUrl != null && text(activity, R.id.invateteacher_haveynum).startsWith("你拥有学币");
			}
		});
		return activity;
	}

	private String text(InvateTeacherActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheExplanationAndPlaysTheExample() throws Exception {
		// Registration has to come before open() and the play click, and its URL has to match the
		// one the activity loads exactly, so it is built from server.baseUrl().
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/review1.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		signIn("demo", "123456");
		InvateTeacherActivity activity = open();
		assertEquals("什么是老师点评", text(activity, R.id.invateteacher_teacher_title1));
		assertEquals("一般在三个工作日内收到点评。", text(activity, R.id.invateteacher_teacher_content4));
		// The balance is shown as a decimal, so demo's zero reads as 0.0 after the prefix.
		assertEquals("你拥有学币 :0.0", text(activity, R.id.invateteacher_haveynum));
		activity.findViewById(R.id.invateteacher_seekbar_play).performClick();
		assertTrue(activity.player.isPlaying());
	}

	@Test
	public void theExamplePlaysAgainAfterThePricePanel() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/review1.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		signIn("demo", "123456");
		InvateTeacherActivity activity = open();
		// Play starts first, then the price panel is opened and closed with its "no" button, and
		// play is clicked again. The assertion covers the player's state after this whole
		// sequence.
		activity.findViewById(R.id.invateteacher_seekbar_play).performClick();
		activity.findViewById(R.id.invateteacher_price).performClick();
		activity.findViewById(R.id.invateteacher_buyxuebi_no).performClick();
		activity.findViewById(R.id.invateteacher_seekbar_play).performClick();
		assertTrue(activity.player.isPlaying());
	}

	@Test
	public void tooFewCoinsOpenTheBuyPanel() throws Exception {
		signIn("demo", "123456");
		InvateTeacherActivity activity = open();
		activity.findViewById(R.id.invateteacher_price).performClick();
		// With 0.0 coins, the price click shows the buy panel and leaves the confirm panel gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.invateteacher_buyxuebi).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.invateteacher_queren).getVisibility());
		activity.findViewById(R.id.invateteacher_buyxuebi_ok).performClick();
		assertEquals(MakeYbiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The server still holds "0" for demo's amount: the buy panel's ok button only starts
		// MakeYbiActivity and credits nothing.
		assertEquals("0", server.member("demo").getString("amount"));
	}
}
