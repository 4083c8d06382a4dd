package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingAccountActivityTest extends AppTest {

	private SettingAccountActivity choose(String name, String passwd) {
		SettingAccountActivity activity = Robolectric.buildActivity(SettingAccountActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class)).setup().get();
		((EditText) activity.findViewById(R.id.settingaccount_name)).setText(name);
		((EditText) activity.findViewById(R.id.settingaccount_password)).setText(passwd);
		activity.findViewById(R.id.settingaccount_ok).performClick();
		return activity;
	}

	// LoginActivity starts this screen only after a third-party sign-in, which the stand-in
	// service never completes, so the result is read here.
	@Test
	public void chosenAccountGoesBackToLoginForBinding() throws Exception {
		SettingAccountActivity activity = choose("weiboer", "pw1234");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("weiboer", result.getStringExtra("name"));
		assertEquals("pw1234", result.getStringExtra("passwd"));
	}

	@Test
	public void emptyFieldsStay() {
		SettingAccountActivity activity = choose("weiboer", "");
		assertEquals("用户名或密码不能为空", toastText());
		assertFalse(activity.isFinishing());
	}
}
