/*
 * Tests the feedback form shown inside the settings screen. feedback opens settings, taps the
 * feedback entry and waits until the form's content field exists. waitForSettings waits until
 * settings are back and the form is gone. A filled form is sent as a suggestion the server records
 * before the screen returns to settings. An empty form is refused, and back first leaves the form,
 * then finishes the activity.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackFragmentTest extends AppTest {

	private SettingActivity feedback() throws Exception {
		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.setting_yijianfankui) != null;
			}
		});
		activity.findViewById(R.id.setting_yijianfankui).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.feedback_content) != null;
			}
		});
		return activity;
	}

	private void waitForSettings(final SettingActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Form and settings live in one activity, so the return is detected by views
				// alone: the exit row present and the content field absent.
				return activity.findViewById(R.id.setting_exit) != null && activity.findViewById(R.id.feedback_content) == null;
			}
		});
	}

	@Test
	public void sendFeedbackAndReturnToSettings() throws Exception {
		signIn("tom", "abcdef");
		SettingActivity activity = feedback();
		assertEquals("意见反馈", text(activity, R.id.title_title));
		((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加更多Part 3题目");
		((EditText) activity.findViewById(R.id.feedback_information)).setText("tom@example.com");
		activity.findViewById(R.id.feedback_commit).performClick();
		waitForToast("意见反馈成功，感谢您的参与");
		waitForSettings(activity);
		assertEquals("设置", text(activity, R.id.title_title));
		JSONObject sent = server.suggestions().getJSONObject(0);
		assertEquals("希望增加更多Part 3题目", sent.getString("content"));
		assertEquals("tom@example.com", sent.getString("contact"));
		// The stored suggestion carries mid "2" for the signed-in account alongside the typed
		// content and contact.
		assertEquals("2", sent.getString("mid"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndBackReturnsToSettings() throws Exception {
		// No sign-in here; the empty check refuses the submit and no suggestion reaches the
		// server.
		SettingActivity activity = feedback();
		activity.findViewById(R.id.feedback_commit).performClick();
		waitForToast("反馈内容不能为空");
		assertEquals(0, server.suggestions().length());
		activity.findViewById(R.id.title_leftback).performClick();
		waitForSettings(activity);
		assertEquals("设置", text(activity, R.id.title_title));
		assertFalse(activity.isFinishing());
		// The first back only swapped the form for settings; only this second back finishes the
		// activity.
		activity.findViewById(R.id.title_leftback).performClick();
		assertTrue(activity.isFinishing());
	}
}
