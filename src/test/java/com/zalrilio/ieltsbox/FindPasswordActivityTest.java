/*
 * Tests password recovery by phone and by email. The phone path looks up the number, swaps the
 * mobile layout for the password layout and sends an SMS code through SMSSDK. On commit it checks
 * the code and new password before changing the matching member's password. The email path sends
 * one mail to a registered address. The ActivityController is kept so close can destroy the screen
 * and unregister every SMSSDK handler after each test. SMSSDK.sentCode returns the code sent to a
 * country code and number, so tests can type it or a wrong one.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.smssdk.SMSSDK;

public class FindPasswordActivityTest extends AppTest {

	private ActivityController<FindPasswordActivity> controller;

	/**
	 * setup runs the screen through create, start and resume; the controller is stored so close,
	 * or the second test, can destroy this screen.
	 */
	private FindPasswordActivity open() {
		controller = Robolectric.buildActivity(FindPasswordActivity.class).setup();
		return controller.get();
	}

	// The screen's SMS handler must not get the next test's events.
	@After
	public void close() {
		controller.destroy();
		SMSSDK.unregisterAllEventHandler();
	}

	private static void type(FindPasswordActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void findMobile(final FindPasswordActivity activity, String mobile) throws Exception {
		type(activity, R.id.findpassword_mobile, mobile);
		activity.findViewById(R.id.findpassword_mobile_next).performClick();
	}

	@Test
	public void resetByMobileWithTheSmsCode() throws Exception {
		final FindPasswordActivity activity = open();
		findMobile(activity, "13800138000");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.findpassword_password_layout).getVisibility() == View.VISIBLE;
			}
		});
		// Once a number is found, the password layout replaces the mobile layout rather than
		// appearing beside it.
		assertEquals(View.GONE, activity.findViewById(R.id.findpassword_mobile_layout).getVisibility());
		activity.findViewById(R.id.findpassword_getcode).performClick();
		waitForToast("验证码发送成功，请注意查收");
		// The get-code button is disabled after a successful send.
		assertFalse(activity.findViewById(R.id.findpassword_getcode).isEnabled());
		// The code is read back as sent for country code 86 and this number rather than typed from
		// a fixed value.
		type(activity, R.id.findpassword_code, SMSSDK.sentCode("86", "13800138000"));
		type(activity, R.id.findpassword_newpassword, "newpass");
		activity.findViewById(R.id.findpassword_commit).performClick();
		waitForToast("密码已经更改，请重新登录");
		// 13800138000 belongs to the demo account, whose stored password the reset replaced.
		assertEquals("newpass", server.member("demo").getString("passwd"));
		assertEquals(HomePageActivity.class.getName(), nextStarted(activity));
	}

	// Lily leaves a reset half done; Tom's reset on a new screen must not set her password.
	@Test
	public void aClosedScreenNoLongerActsOnSmsResults() throws Exception {
		final FindPasswordActivity first = open();
		findMobile(first, "13800138000");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.findViewById(R.id.findpassword_password_layout).getVisibility() == View.VISIBLE;
			}
		});
		// Commit is pressed with a password but no code request, so the first screen is destroyed
		// with its reset unfinished.
		type(first, R.id.findpassword_newpassword, "halfway");
		first.findViewById(R.id.findpassword_commit).performClick();
		controller.destroy();
		final FindPasswordActivity activity = open();
		findMobile(activity, "13900139000");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.findpassword_password_layout).getVisibility() == View.VISIBLE;
			}
		});
		activity.findViewById(R.id.findpassword_getcode).performClick();
		type(activity, R.id.findpassword_code, SMSSDK.sentCode("86", "13900139000"));
		type(activity, R.id.findpassword_newpassword, "newpass");
		activity.findViewById(R.id.findpassword_commit).performClick();
		waitForToast("密码已经更改，请重新登录");
		assertEquals("newpass", server.member("tom").getString("passwd"));
		// demo keeps its password, so the destroyed first screen did not act on the second
		// screen's SMS result.
		assertEquals("123456", server.member("demo").getString("passwd"));
	}

	@Test
	public void resetByEmailSendsAMail() throws Exception {
		final FindPasswordActivity activity = open();
		type(activity, R.id.findpassword_email, "tom@example.com");
		activity.findViewById(R.id.findpassword_email_next).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.findpassword_email_tips).getVisibility() == View.VISIBLE;
			}
		});
		// After sending, the email next button is disabled and exactly one mail went to the typed
		// address.
		assertFalse(activity.findViewById(R.id.findpassword_email_next).isEnabled());
		assertEquals(1, server.mails().length());
		assertEquals("tom@example.com", server.mails().getJSONObject(0).getString("to"));
	}

	@Test
	public void unknownEmptyOrWrongInputIsRefused() throws Exception {
		final FindPasswordActivity activity = open();
		activity.findViewById(R.id.findpassword_email_next).performClick();
		// Empty-field refusals are read with toastText at once, with no wait, unlike the refusals
		// that depend on the server below.
		assertEquals("请输入邮箱", toastText());
		type(activity, R.id.findpassword_email, "nobody@example.com");
		activity.findViewById(R.id.findpassword_email_next).performClick();
		waitForToast("该邮箱没有注册");
		assertEquals(0, server.mails().length());

		activity.findViewById(R.id.findpassword_mobile_next).performClick();
		assertEquals("请输入手机号码", toastText());
		findMobile(activity, "13700000000");
		waitForToast("未找到该号码");
		// An unknown number leaves the password layout hidden, so no code can be requested for it.
		assertEquals(View.GONE, activity.findViewById(R.id.findpassword_password_layout).getVisibility());

		findMobile(activity, "13900139000");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.findpassword_password_layout).getVisibility() == View.VISIBLE;
			}
		});
		activity.findViewById(R.id.findpassword_getcode).performClick();
		waitForToast("验证码发送成功，请注意查收");
		String code = SMSSDK.sentCode("86", "13900139000");
		type(activity, R.id.findpassword_code, code);
		activity.findViewById(R.id.findpassword_commit).performClick();
		// A correct code with an empty new password is refused at once.
		assertEquals("新密码不能为空", toastText());
		type(activity, R.id.findpassword_newpassword, "newpass");
		// The wrong code is whichever of 1234 and 4321 differs from the sent one, so it never
		// matches.
		type(activity, R.id.findpassword_code, code.equals("1234") ? "4321" : "1234");
		activity.findViewById(R.id.findpassword_commit).performClick();
		waitForToast("验证码错误");
		// Neither refusal changed the stored password of the account that owns 13900139000.
		assertEquals("abcdef", server.member("tom").getString("passwd"));
	}
}
