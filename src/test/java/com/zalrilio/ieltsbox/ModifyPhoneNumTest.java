/*
 * Tests ModifyPhoneNum, which changes the signed-in member's mobile after an SMS code check. A
 * request takes two clicks: get code, which shows a confirm panel with the number, and then ok,
 * which sends the code and disables the get code button while a countdown runs. SMSSDK.sentCode
 * returns the code sent to a number, or null when none was sent, which lets a test type the right
 * code or a wrong one. The controller is kept so that @After can destroy the screen and unregister
 * the SMS handlers.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.smssdk.SMSSDK;

public class ModifyPhoneNumTest extends AppTest {

	/**
	 * Set by open() and read by close(), so every test has to open the screen through open().
	 */
	private ActivityController<ModifyPhoneNum> controller;

	private ModifyPhoneNum open() {
		controller = Robolectric.buildActivity(ModifyPhoneNum.class).setup();
		return controller.get();
	}

	// The screen's SMS handler must not get the next test's events.
	@After
	public void close() {
		controller.destroy();
		SMSSDK.unregisterAllEventHandler();
	}

	private void askForCode(ModifyPhoneNum activity, String phone) {
		((EditText) activity.findViewById(R.id.modify_telnum)).setText(phone);
		activity.findViewById(R.id.modify_getcode).performClick();
		activity.findViewById(R.id.modify_mobilenum_ok).performClick();
	}

	private void submit(ModifyPhoneNum activity, String code) {
		((EditText) activity.findViewById(R.id.modify_code)).setText(code);
		activity.findViewById(R.id.modify_mobile_commit).performClick();
	}

	@Test
	public void changeTheMobileWithTheSmsCode() throws Exception {
		signIn("amy", "amy123");
		final ModifyPhoneNum activity = open();
		((EditText) activity.findViewById(R.id.modify_telnum)).setText("13712345678");
		activity.findViewById(R.id.modify_getcode).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.modify_queren_layout).getVisibility());
		assertEquals("请确认您的手机号码:13712345678", text(activity, R.id.modify_mobile_text));
		activity.findViewById(R.id.modify_mobilenum_ok).performClick();
		waitForToast("验证码发送成功，请注意查收");
		assertFalse(activity.findViewById(R.id.modify_getcode).isEnabled());
		// The countdown text, ending in " 秒", shows that the timer is running after the code was
		// sent.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.modify_time).endsWith(" 秒");
			}
		});

		submit(activity, SMSSDK.sentCode("86", "13712345678"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("13712345678", server.member("amy").getString("mobile"));
		String member = activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("member", "");
		// The new number is saved on the server and also in the stored member JSON.
		assertEquals("13712345678", new JSONObject(member).getString("mobile"));
	}

	@Test
	public void numberAndCodeChecks() throws Exception {
		signIn("amy", "amy123");
		ModifyPhoneNum activity = open();
		activity.findViewById(R.id.modify_getcode).performClick();
		// Get code with an empty number shows a toast and keeps the confirm panel hidden.
		assertEquals("请先输入手机号再获取验证码", toastText());
		assertEquals(View.GONE, activity.findViewById(R.id.modify_queren_layout).getVisibility());

		askForCode(activity, "15412345678");
		// No code is recorded for the 154 number, and get code stays enabled, so nothing was sent.
		assertNull(SMSSDK.sentCode("86", "15412345678"));
		assertTrue(activity.findViewById(R.id.modify_getcode).isEnabled());

		submit(activity, "");
		assertEquals("请正确输入验证码", toastText());

		askForCode(activity, "13900139000");
		waitForToast("验证码发送成功，请注意查收");
		String code = SMSSDK.sentCode("86", "13900139000");
		// Picks a code that is sure to be wrong: "4321" when the real code is "1234", otherwise
		// "1234".
		submit(activity, code.equals("1234") ? "4321" : "1234");
		waitForToast("验证码错误");
		submit(activity, code);
		// The correct code for a number that another member already uses is refused, so the screen
		// stays open and amy's mobile stays empty.
		waitForToast("该手机号码已被使用");
		assertFalse(activity.isFinishing());
		assertEquals("", server.member("amy").getString("mobile"));
	}
}
