/*
 * Tests HomePageActivity's dashboard, side menu and back-key handling. home builds the activity
 * and waits until the month count text starts with its prefix, which shows the server data has
 * loaded. The tests compare dashboard texts with the demo member's data, and check that guests are
 * sent to login while members open the SlidingMenu. They also walk every menu item and cover
 * check-in, the back-key order, the refresh after login, tab switching and the new-message dots.
 * nextStarted yields the next started class name or null, so a null shows that a click started
 * nothing.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.zalrilio.ielts.tools.SlidingMenu;

public class HomePageActivityTest extends AppTest {

	private HomePageActivity home() throws Exception {
		final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.testcenter_month_num).startsWith("高频题");
			}
		});
		return activity;
	}

	@Test
	public void dashboardShowsTheMembersProgressAndMenuProfile() throws Exception {
		signIn("demo", "123456");
		HomePageActivity activity = home();
		// The demo member has 3 frequent questions, 1 practised and 24 days to the exam. Its
		// nickname Lily must also reach MyApplication, not only the menu.
		assertEquals("高频题3道", text(activity, R.id.testcenter_month_num));
		assertEquals("已练1道", text(activity, R.id.testcenter_monthtext));
		assertEquals("24天", text(activity, R.id.testcenter_timetext));
		assertEquals("Lily", text(activity, R.id.usercenter_name));
		assertEquals("粉丝1", text(activity, R.id.usercenter_fans));
		assertEquals("(2)", text(activity, R.id.usercenter_myfriends_num));
		assertEquals("  备考达人", text(activity, R.id.usercenter_honor));
		assertEquals("Lily", ((MyApplication) activity.getApplication()).getNickname());
	}

	@Test
	public void guestIsSentToLoginAndMemberOpensTheMenu() throws Exception {
		// Guest clicks on the menu button and on exam time each start the login screen. After
		// signIn, a new activity is built instead of reusing the guest one.
		HomePageActivity guest = home();
		assertEquals("您还没有获得任何荣誉", text(guest, R.id.usercenter_honor));
		guest.findViewById(R.id.home_leftback).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(guest));
		guest.findViewById(R.id.testcenter_examtime).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(guest));

		signIn("tom", "abcdef");
		HomePageActivity activity = home();
		activity.findViewById(R.id.home_leftback).performClick();
		// For a member, the menu button opens the menu and shows the hide layout, and starts no
		// screen.
		assertTrue(((SlidingMenu) activity.findViewById(R.id.id_menu)).isOpen());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.home_hidelayout).getVisibility());
		assertEquals(null, nextStarted(activity));
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		signIn("demo", "123456");
		HomePageActivity activity = home();
		int[] items = { R.id.usercenter_info, R.id.usercenter_myfriends, R.id.usercenter_offline, R.id.usercenter_point,
				R.id.usercenter_tested, R.id.usercenter_listen, R.id.usercenter_commend, R.id.usercenter_collections,
				R.id.usercenter_message, R.id.usercenter_setting };
		Class[] screens = { UserinfoActivity.class, MyFriendsActivity.class, MyOfflineActivity.class, MypointActivity.class,
				MyTestedActivity.class, MyListenActivity.class, MyCommentActivity.class, MyCollectionActivity.class,
				MyMsgActivity.class, SettingActivity.class };
		// items and screens are parallel arrays. The second nextStarted must be null, so any click
		// that starts two screens fails.
		for (int i = 0; i < items.length; i++) {
			activity.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(activity));
			assertEquals(null, nextStarted(activity));
		}
		activity.findViewById(R.id.testcenter_examtime).performClick();
		Intent exam = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ExamTimeActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("1", exam.getStringExtra("type"));
		// The default of true makes this fail if the where extra is missing, not only if it is
		// true.
		assertFalse(exam.getBooleanExtra("where", true));
	}

	@Test
	public void checkInOnceADay() throws Exception {
		HomePageActivity guest = home();
		guest.findViewById(R.id.usercenter_mark).performClick();
		waitForToast("请先登录");

		signIn("demo", "123456");
		HomePageActivity activity = home();
		View mark = activity.findViewById(R.id.usercenter_mark);
		mark.performClick();
		// The button stays disabled from the click until the result toast. After that it works
		// again and reports the second check-in as already done.
		assertFalse(mark.isEnabled());
		waitForToast("签到成功");
		assertTrue(mark.isEnabled());
		mark.performClick();
		waitForToast("今天已经签到过了");
	}

	@Test
	public void backClosesTheMenuThenTheSearchThenAsksBeforeExit() throws Exception {
		signIn("demo", "123456");
		HomePageActivity activity = home();
		SlidingMenu menu = (SlidingMenu) activity.findViewById(R.id.id_menu);
		activity.findViewById(R.id.home_leftback).performClick();
		activity.findViewById(R.id.home_search).performClick();
		// Each back press undoes one layer. The first closes the menu while the search box stays
		// visible, the second hides the search box, and the third only shows the press-again toast
		// while the activity keeps running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isOpen());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.testcenter_search).getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, activity.findViewById(R.id.testcenter_search).getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toastText());
		assertFalse(activity.isFinishing());
	}

	// Login covers the home page (stopped) and broadcasts "loginsuccess" before it finishes.
	@Test
	public void signingInFromHomeRefreshesTheDashboard() throws Exception {
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		final HomePageActivity activity = controller.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.testcenter_month_num).startsWith("高频题");
			}
		});
		activity.findViewById(R.id.home_leftback).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity));
		// Pausing and stopping leave home stopped behind the login screen. restart, start and
		// resume then bring it back, and the wait for Lily shows that the dashboard reloaded for
		// the new member.
		controller.pause().stop();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_commit).performClick();
		// Login finishing marks the end of the sign-in, after which home can be resumed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		controller.restart().start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.usercenter_name).equals("Lily");
			}
		});
		assertEquals("已练1道", text(activity, R.id.testcenter_monthtext));
	}

	@Test
	public void tabsSwitchBetweenTheTestCenterAndOriginality() throws Exception {
		HomePageActivity activity = home();
		// Switching to originality changes the title and hides the search button. Switching back
		// restores both.
		activity.findViewById(R.id.home_bottomoriginality).performClick();
		assertEquals("原创精华", text(activity, R.id.home_title));
		assertEquals(View.GONE, activity.findViewById(R.id.home_search).getVisibility());
		activity.findViewById(R.id.home_bottomtest).performClick();
		assertEquals("雅思口语", text(activity, R.id.home_title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.home_search).getVisibility());
	}

	// The stand-in JPush pushes nothing: the test sends the broadcast the push service would.
	@Test
	public void aPushShowsTheNewMessageDotsUntilMessagesOpen() throws Exception {
		signIn("demo", "123456");
		HomePageActivity activity = home();
		// The broadcast is sent with the app's package as its category. Idling the main looper
		// delivers it before the dots are checked.
		activity.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.home_leftback_tixing).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.usercenter_message_new).getVisibility());
		// Opening messages hides both dots at once. It starts MyMsgActivity for a result with
		// request code 12.
		activity.findViewById(R.id.usercenter_message).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.home_leftback_tixing).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.usercenter_message_new).getVisibility());
		IntentForResult messages = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyMsgActivity.class.getName(), messages.intent.getComponent().getClassName());
		assertEquals(12, messages.requestCode);
	}
}
