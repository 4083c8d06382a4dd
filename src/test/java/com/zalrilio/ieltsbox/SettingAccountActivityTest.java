/*
 * Covers the account screen that a first third-party sign-in leads to: choose() fills name and
 * password on a screen built from a given intent and taps OK, weiboSignIn() taps the Weibo button
 * on a new login screen, and waitForFinish() waits for that login screen to close. The first test
 * hands the account screen's result back to the login screen by hand, then signs in again to show
 * the binding holds.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SettingAccountActivityTest extends AppTest {

	private SettingAccountActivity choose(Intent intent, String name, String passwd) {
		SettingAccountActivity activity = Robolectric.buildActivity(SettingAccountActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.settingaccount_name)).setText(name);
		((EditText) activity.findViewById(R.id.settingaccount_password)).setText(passwd);
		activity.findViewById(R.id.settingaccount_ok).performClick();
		return activity;
	}

	private LoginActivity weiboSignIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_weibo).performClick();
		return login;
	}

	private void waitForFinish(final LoginActivity login) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	// A first Weibo sign-in sets the account here and binds it; a later one signs straight in.
	@Test
	public void aFirstThirdPartySignInSetsTheAccountALaterOneSignsStraightIn() throws Exception {
		LoginActivity login = weiboSignIn();
		final ShadowActivity shadow = shadowOf(login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The start for a result follows the sign-in reply, so it is polled for until it
				// appears rather than read at once.
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		IntentForResult setting = shadow.getNextStartedActivityForResult();
		assertEquals(SettingAccountActivity.class.getName(), setting.intent.getComponent().getClassName());
		SettingAccountActivity activity = choose(setting.intent, "weiboer", "pw1234");
		// Robolectric does not pass results between screens by itself, so the account screen's
		// result code and intent are delivered to the login screen here.
		shadow.receiveResult(setting.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		waitForFinish(login);
		String mid = server.member("weiboer").getString("mid");
		assertEquals(mid, login.getMid());
		assertEquals("SinaWeibo用户", server.member("weiboer").getString("userid"));

		// later, the same Weibo account signs in to a new session
		String sid = login.getSid();
		LoginActivity again = weiboSignIn();
		waitForFinish(again);
		// A bound account needs no account screen, so nothing is started for a result.
		assertNull(shadowOf(again).getNextStartedActivityForResult());
		assertEquals("登录成功", toastText());
		assertEquals(mid, again.getMid());
		// The second sign-in gets a new session id while the member id stays the same.
		assertFalse(sid.equals(again.getSid()));
	}

	@Test
	public void emptyFieldsStay() {
		// Only the password is empty, and that one empty field is enough for the refusal.
		SettingAccountActivity activity = choose(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class), "weiboer", "");
		assertEquals("用户名或密码不能为空", toastText());
		assertFalse(activity.isFinishing());
	}
}
