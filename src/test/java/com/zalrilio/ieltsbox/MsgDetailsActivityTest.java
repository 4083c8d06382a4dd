/*
 * Tests MsgDetailsActivity, the chat between demo and another member. open() signs in, starts the
 * screen with the pid and userid extras and waits for the two rows that each chat in these tests
 * begins with. In each row, demo's messages fill the mine views and the other member's fill the
 * other views. A voice message shows its record view instead of text and runs its flipper while
 * playing.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MsgDetailsActivityTest extends AppTest {

	/** Started as MyMsgActivity's letter row starts it. */
	private MsgDetailsActivity open(String pid, String userid) throws Exception {
		signIn("demo", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailsActivity.class)
				.putExtra("pid", pid).putExtra("userid", userid);
		MsgDetailsActivity activity = Robolectric.buildActivity(MsgDetailsActivity.class, intent).setup().get();
		// Both chats begin with two messages, so the wait ends only once the history is shown.
		waitForRows(activity, 2);
		return activity;
	}

	private static LinearLayout list(MsgDetailsActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.msgdetails_list);
	}

	/**
	 * Waits for an exact row count, not a minimum, so an extra row keeps the condition false.
	 */
	private void waitForRows(final MsgDetailsActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(activity).getChildCount() == rows;
			}
		});
	}


	@Test
	public void readsTheChatAndSendsAText() throws Exception {
		MsgDetailsActivity activity = open("1-2", "Tom");
		// The title shows the userid extra.
		assertEquals("Tom", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
		assertEquals("Tom，能帮我听听Part 2的录音吗？", text(list(activity).getChildAt(0), R.id.msgdetails_mine_content));
		assertEquals("好的，晚上听。", text(list(activity).getChildAt(1), R.id.msgdetails_other_content));

		EditText input = (EditText) activity.findViewById(R.id.msgdetails_input);
		input.setText("谢谢！");
		activity.findViewById(R.id.msgdetails_send).performClick();
		// Sending adds a third row in the mine views and clears the input box.
		waitForRows(activity, 3);
		assertEquals("谢谢！", text(list(activity).getChildAt(2), R.id.msgdetails_mine_content));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		MsgDetailsActivity activity = open("1-2", "Tom");
		activity.findViewById(R.id.msgdetails_send).performClick();
		// The pause gives an empty send time to add a row or show a toast before the checks. The
		// count stays at 2 and no toast is shown.
		Thread.sleep(500);
		waitForRows(activity, 2);
		assertEquals(null, toastText());
	}

	@Test
	public void playsAVoiceMessage() throws Exception {
		final MsgDetailsActivity activity = open("1-3", "Amy");
		// Registered after open() but before the click, which is the only step that loads the
		// file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/v1.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		View voice = list(activity).getChildAt(0).findViewById(R.id.msgdetails_other_record);
		assertEquals(View.VISIBLE, voice.getVisibility());
		// A voice row shows its record view and hides the text view.
		assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.msgdetails_other_content).getVisibility());
		voice.performClick();
		final ViewFlipper flipper = (ViewFlipper) voice.findViewById(R.id.msgdetails_other_viewflipper);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The flipper starts flipping only once playback begins, so the test waits for it.
				return flipper.isFlipping();
			}
		});
		assertEquals("Hi Lily, 考试加油！", text(list(activity).getChildAt(1), R.id.msgdetails_other_content));
	}
}
