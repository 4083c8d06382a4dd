/*
 * Tests ChangePasswordActivity for a signed-in member. change() fills both fields and taps OK,
 * then returns the screen so each test can check the toast, whether it finishes, and the password
 * the server stored.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordActivityTest extends AppTest {

	private ChangePasswordActivity change(String oldpwd, String newpwd) {
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.changepassword_old)).setText(oldpwd);
		((EditText) activity.findViewById(R.id.changepassword_new)).setText(newpwd);
		activity.findViewById(R.id.changepassword_ok).performClick();
		return activity;
	}

	@Test
	public void changeThePassword() throws Exception {
		signIn("demo", "123456");
		ChangePasswordActivity activity = change("123456", "654321");
		waitForToast("密码修改成功");
		assertTrue(activity.isFinishing());
		assertEquals("654321", server.member("demo").getString("passwd"));
	}

	@Test
	public void wrongOrEmptyPasswordsChangeNothing() throws Exception {
		signIn("demo", "123456");
		// A blank old password is refused before any request, since the toast is read without
		// waiting. A wrong old password is refused by the server, and the stored password stays
		// 123456.
		ChangePasswordActivity activity = change(" ", "654321");
		assertEquals("旧密码或新密码不能为空", toastText());
		activity = change("111111", "654321");
		waitForToast("旧密码错误");
		assertFalse(activity.isFinishing());
		assertEquals("123456", server.member("demo").getString("passwd"));
	}

	@Test
	public void anEmptyPasswordLeavesNoLoadingDialog() throws Exception {
		signIn("demo", "123456");
		ChangePasswordActivity activity = change("123456", "");
		assertEquals("旧密码或新密码不能为空", toastText());
		// Rejected input must not leave the loading dialog open.
		assertFalse(activity.loadingDialog.isShowing());
	}
}
