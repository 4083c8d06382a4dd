/*
 * Tests the settings screen: settings() builds SettingActivity and waits for its exit row before
 * any click. Log-out is a two-step confirmation that leaves a guest session with mid 0 saved in
 * the data preferences and returns home with the back stack cleared. The other tests cover
 * clearing cached images, the share menu and the about and back buttons.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingFragmentTest extends AppTest {

	private SettingActivity settings() throws Exception {
		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polling for the exit row keeps the tests from clicking before the settings
				// content is in place.
				return activity.findViewById(R.id.setting_exit) != null;
			}
		});
		return activity;
	}

	@Test
	public void logOutKeepsAGuestSessionAndGoesHome() throws Exception {
		signIn("demo", "123456");
		final SettingActivity activity = settings();
		assertEquals("设置", text(activity, R.id.title_title));
		assertEquals("版本号:V1.0", text(activity, R.id.setting_version));
		activity.findViewById(R.id.setting_exit).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_exit_layout).getVisibility());
		activity.findViewById(R.id.setting_exit_no).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.setting_exit_layout).getVisibility());
		// Cancelling leaves the signed-in member in place, which is demo's mid 1.
		assertEquals("1", activity.getMid());

		activity.findViewById(R.id.setting_exit).performClick();
		activity.findViewById(R.id.setting_exit_ok).performClick();
		waitForToast("账号退出成功");
		assertTrue(activity.isFinishing());
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP is checked by masking, since other flags may be set alongside
		// it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		String member = activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("member", "");
		// The stored member JSON is rewritten to the guest mid 0 rather than removed.
		assertEquals("0", new JSONObject(member).getString("mid"));
		assertEquals("0", activity.getMid());
	}

	@Test
	public void clearTheCache() throws Exception {
		SettingActivity activity = settings();
		// A file in the img folder under the cache directory must be deleted by the clear action.
		File cached = new File(activity.getCacheDir(), "img/cached.png");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		activity.findViewById(R.id.setting_qingchuhuancun).performClick();
		assertEquals("缓存清除成功", toastText());
		assertFalse(cached.exists());
	}

	@Test
	public void shareToAFriendOffersTheInviteEntryOnce() throws Exception {
		SettingActivity activity = settings();
		// Running the share menu twice shows that the second open still has exactly one entry, not
		// a duplicate.
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.setting_sharetofriend).performClick();
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView entries = menu.getListView();
			assertEquals(1, entries.getAdapter().getCount());
			assertEquals("示例好友", entries.getAdapter().getItem(0));
			// Picking the entry opens the invite screen in share mode, wherefrom true, with the
			// app's invite link.
			shadowOf(entries).performItemClick(0);
			Intent invite = shadowOf(activity).getNextStartedActivity();
			assertEquals(InvateFriendsActivity.class.getName(), invite.getComponent().getClassName());
			assertTrue(invite.getBooleanExtra("wherefrom", false));
			assertEquals("http://www.app.example/mobileapp/weixin/", invite.getStringExtra("link"));
		}
	}

	@Test
	public void aboutOpensAndBackLeaves() throws Exception {
		SettingActivity activity = settings();
		activity.findViewById(R.id.setting_setting_yiou).performClick();
		assertEquals(AboutMeActivity.class.getName(), nextStarted(activity));
		activity.findViewById(R.id.title_leftback).performClick();
		assertTrue(activity.isFinishing());
	}
}
