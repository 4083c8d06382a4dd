/*
 * Tests LoginActivity: a successful login, a wrong password, empty fields, and the register,
 * forgot-password, agreement and exit links. login() builds the screen, fills both fields and
 * clicks commit without waiting, so each test chooses what to wait for. A successful login stores
 * the member as JSON under "member" in the "data" preferences and finishes with RESULT_OK.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private LoginActivity login(String username, String passwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_username)).setText(username);
		((EditText) activity.findViewById(R.id.login_password)).setText(passwd);
		activity.findViewById(R.id.login_commit).performClick();
		return activity;
	}

	@Test
	public void loginKeepsTheSessionAndReturns() throws Exception {
		final LoginActivity activity = login("demo", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The login result arrives later, so the test waits for the screen to finish
				// before it reads the toast and the result.
				return activity.isFinishing();
			}
		});
		assertEquals("登录成功", toastText());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String member = activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("member", "");
		// The stored member JSON and getMid() agree on mid "1".
		assertEquals("1", new JSONObject(member).getString("mid"));
		assertEquals("1", activity.getMid());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		final LoginActivity activity = login("demo", "wrong");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toastText() != null;
			}
		});
		// The toast shows the server's own error text, and the screen stays open with getMid()
		// still "0".
		assertEquals("用户名或密码错误", toastText());
		assertTrue(!activity.isFinishing());
		assertEquals("0", activity.getMid());
	}

	@Test
	public void emptyFieldsSendNothing() {
		// A username of only spaces counts as empty. The toast appears during the click itself, so
		// it is read at once without waiting.
		LoginActivity activity = login("  ", "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void linksOpenRegisterForgotAndAgreementAndExitCancels() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_register).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(activity));
		activity.findViewById(R.id.login_forgetnumber).performClick();
		assertEquals(FindPasswordActivity.class.getName(), nextStarted(activity));
		activity.findViewById(R.id.login_userxieyi).performClick();
		android.content.Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(WritingActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("用户协议", agreement.getStringExtra("title"));
		// The agreement opens WritingActivity with a title and a linkurl ending in the article
		// page name.
		assertTrue(agreement.getStringExtra("linkurl").endsWith("article_429.html"));
		activity.findViewById(R.id.login_exit).performClick();
		// Exit finishes with RESULT_CANCELED, yet the result intent still carries login set to
		// true.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("login", false));
	}
}
