/*
 * Tests the invite screen, which asks friends to review a record, optionally with a Y-coin reward,
 * or shares a link. Each test signs in, opens the screen with extras, answers the friend picker
 * through pickTom or a hand-built result, and types a message with send. It then checks the toast,
 * the activity result and the server's record and member fields. Reward tests read reward_yb and
 * isreward on the record and wp on the member.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvateFriendsActivityTest extends AppTest {

	private InvateFriendsActivity open(Intent intent) {
		return Robolectric.buildActivity(InvateFriendsActivity.class, intent).setup().get();
	}

	// Picks Tom the way SelectFriendsActivity answers: its result and the mid -> face cache map.
	private void pickTom(InvateFriendsActivity activity) {
		activity.findViewById(R.id.invatefriends_invate).performClick();
		// receiveResult below must answer this same intent, which is why it is taken from the
		// started-for-result list.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SelectFriendsActivity.class.getName(), picker.getComponent().getClassName());
		String face = server.baseUrl() + "/files/m2.png";
		Map map = new HashMap();
		map.put("2", face);
		((MyApplication) activity.getApplication()).setCacheMap(map);
		// The mid, name and face arrays are parallel; entry 0 of each describes Tom.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.putExtra("mid", new String[] { "2" }).putExtra("name", new String[] { "Tom" })
				.putExtra("face", new String[] { face }));
	}

	private void send(final InvateFriendsActivity activity, String msg) {
		((EditText) activity.findViewById(R.id.invatefriends_edit)).setText(msg);
		activity.findViewById(R.id.invatefriends_send).performClick();
	}


	@Test
	public void invitesAFriendWithAReward() throws Exception {
		signIn("demo", "123456");
		InvateFriendsActivity activity = open(new Intent().putExtra("recordid", "501"));
		assertEquals("悬赏点评", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
		pickTom(activity);
		// After the result arrives, the picked friend's row shows the name Tom.
		TextView picked = (TextView) activity.findViewById(R.id.seclectfriens_item_name);
		assertEquals("Tom", picked.getText().toString());
		send(activity, "帮我听听这段录音");
		waitForToast("邀请发送成功");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// Record 501 gets a reward of 5 and isreward 1. demo's wp ends at 15, five below the 20
		// the Y-coin test sees for demo.
		assertEquals("5", server.record("501").getString("reward_yb"));
		assertEquals("1", server.record("501").getString("isreward"));
		assertEquals("15", server.member("demo").getString("wp"));
	}

	@Test
	public void rewardRulesAndCoinCheck() throws Exception {
		signIn("amy", "amy123");
		InvateFriendsActivity activity = open(new Intent().putExtra("recordid", "504"));
		pickTom(activity);
		// An empty message is refused with a toast read at once, with no wait. A real message from
		// amy then fails with the not-enough-coins toast, the screen stays open and the reward
		// stays 0.
		send(activity, "");
		assertEquals("对小伙伴说些什么吧!", toastText());
		send(activity, "帮我听听");
		waitForToast("Y币不足");
		assertTrue(!activity.isFinishing());
		assertEquals("0", server.record("504").getString("reward_yb"));
	}

	@Test
	public void sendingBeforeChoosingAFriendAsksForOne() throws Exception {
		signIn("demo", "123456");
		InvateFriendsActivity activity = open(new Intent().putExtra("recordid", "501"));
		// Sending before any friend is chosen shows the pick-a-friend toast, sends nothing and
		// leaves reward_yb at 0.
		send(activity, "帮我听听这段录音");
		assertEquals("选择小伙伴", toastText());
		assertTrue(!activity.isFinishing());
		assertEquals("0", server.record("501").getString("reward_yb"));
	}

	@Test
	public void aFixedRewardStaysAsItIs() throws Exception {
		signIn("tom", "abcdef");
		// A reward already set on record 503 arrives as extras and is shown as a fixed 5 Y-coin
		// amount. After sending, the server still holds 5.
		InvateFriendsActivity activity = open(new Intent().putExtra("recordid", "503")
				.putExtra("reward_yb", "5").putExtra("reward_expiredate", "2014-05-12"));
		assertEquals("悬赏金额:5Y币", ((TextView) activity.findViewById(R.id.invatefriends_ybtext)).getText().toString());
		pickTom(activity);
		send(activity, "一起来点评");
		waitForToast("邀请发送成功");
		assertEquals("5", server.record("503").getString("reward_yb"));
	}

	@Test
	public void aTappedInviteeIsRemoved() throws Exception {
		signIn("demo", "123456");
		InvateFriendsActivity activity = open(new Intent().putExtra("recordid", "501"));
		activity.findViewById(R.id.invatefriends_invate).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		Map map = new HashMap();
		// Empty faces in both the cache map and the face array mean no avatar has to load.
		map.put("2", "");
		map.put("4", "");
		((MyApplication) activity.getApplication()).setCacheMap(map);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.putExtra("mid", new String[] { "2", "4" }).putExtra("name", new String[] { "Tom", "Lucy" })
				.putExtra("face", new String[] { "", "" }));
		android.view.ViewGroup list = (android.view.ViewGroup) activity.findViewById(R.id.invatefriends_list);
		// Tapping a row removes that invitee. The next picker intent lists only the remaining mid
		// 4 in usermid. After the last row is removed, usermid is an empty array rather than
		// absent.
		list.getChildAt(0).performClick();
		assertEquals(1, list.getChildCount());
		activity.findViewById(R.id.invatefriends_invate).performClick();
		picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("4", picker.getStringArrayExtra("usermid")[0]);
		assertEquals(1, picker.getStringArrayExtra("usermid").length);
		list.getChildAt(0).performClick();
		assertEquals(0, list.getChildCount());
		activity.findViewById(R.id.invatefriends_invate).performClick();
		assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayExtra("usermid").length);
	}

	@Test
	public void sharesALinkWithAFriend() throws Exception {
		signIn("demo", "123456");
		// With wherefrom set to true and a link, the screen is in share mode, with its own title
		// and success toast. Sending finishes the activity.
		InvateFriendsActivity activity = open(new Intent().putExtra("wherefrom", true)
				.putExtra("link", "http://example.com/lecture/1"));
		assertEquals("分享给好友", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
		pickTom(activity);
		send(activity, "推荐这个微课");
		waitForToast("分享成功");
		assertTrue(activity.isFinishing());
	}
}
