/*
 * Drives the registration screen end to end: register() fills the name and password fields on a
 * freshly set-up activity and taps OK, and each test then checks the toast, whether the screen
 * finishes, and the member record the server now holds.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTest {

	private RegisterActivity register(String name, String passwd) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.register_name)).setText(name);
		((EditText) activity.findViewById(R.id.register_password)).setText(passwd);
		activity.findViewById(R.id.register_ok).performClick();
		return activity;
	}

	@Test
	public void registerAnAccountThatCanLogIn() throws Exception {
		RegisterActivity activity = register("newbie", "pw1234");
		waitForToast("注册成功，请登录");
		assertTrue(activity.isFinishing());
		assertEquals("pw1234", server.member("newbie").getString("passwd"));
		assertEquals("newbie", signIn("newbie", "pw1234").getJSONObject("userinfo").getString("username"));
	}

	@Test
	public void takenOrEmptyNamesAreRefused() throws Exception {
		// A password of a single space is refused like an empty field; the toast is read at once
		// rather than waited for, and no member named newbie exists afterwards.
		RegisterActivity activity = register("newbie", " ");
		assertEquals("用户名或密码不能为空", toastText());
		assertNull(server.member("newbie"));
		// demo already exists with password 123456, and that password must survive the refused
		// attempt.
		activity = register("demo", "pw1234");
		waitForToast("该用户名已被注册");
		assertFalse(activity.isFinishing());
		assertEquals("123456", server.member("demo").getString("passwd"));
	}
}
