package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MsgDetailsActivityTest extends AppTest {

	/** Started as MyMsgActivity's letter row starts it. */
	private MsgDetailsActivity open() throws Exception {
		signIn("demo", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailsActivity.class)
				.putExtra("pid", "1-2").putExtra("userid", "Tom");
		MsgDetailsActivity activity = Robolectric.buildActivity(MsgDetailsActivity.class, intent).setup().get();
		waitForRows(activity, 2);
		return activity;
	}

	private static LinearLayout list(MsgDetailsActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.msgdetails_list);
	}

	private void waitForRows(final MsgDetailsActivity activity, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(activity).getChildCount() == rows;
			}
		});
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void readsTheChatAndSendsAText() throws Exception {
		MsgDetailsActivity activity = open();
		assertEquals("Tom", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
		assertEquals("Tom，能帮我听听Part 2的录音吗？", text(list(activity).getChildAt(0), R.id.msgdetails_mine_content));
		assertEquals("好的，晚上听。", text(list(activity).getChildAt(1), R.id.msgdetails_other_content));

		EditText input = (EditText) activity.findViewById(R.id.msgdetails_input);
		input.setText("谢谢！");
		activity.findViewById(R.id.msgdetails_send).performClick();
		waitForRows(activity, 3);
		assertEquals("谢谢！", text(list(activity).getChildAt(2), R.id.msgdetails_mine_content));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		MsgDetailsActivity activity = open();
		activity.findViewById(R.id.msgdetails_send).performClick();
		Thread.sleep(500);
		waitForRows(activity, 2);
		assertEquals(null, toastText());
	}
}
