package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RewardofCommentsActivityTest extends AppTest {

	@Test
	public void theRewardModesQuestionMarkExplainsTheReward() {
		Intent reward = new Intent(RuntimeEnvironment.getApplication(), InvateFriendsActivity.class)
				.putExtra("recordid", "501").putExtra("wherefrom", false)
				.putExtra("reward_yb", "10").putExtra("reward_expiredate", "2014-05-10");
		InvateFriendsActivity invite = Robolectric.buildActivity(InvateFriendsActivity.class, reward).setup().get();
		invite.findViewById(R.id.title_search).performClick();
		Intent intent = shadowOf(invite).getNextStartedActivity();
		assertEquals(RewardofCommentsActivity.class.getName(), intent.getComponent().getClassName());

		RewardofCommentsActivity activity = Robolectric.buildActivity(RewardofCommentsActivity.class, intent).setup().get();
		assertEquals("悬赏点评", ((TextView) activity.findViewById(R.id.title_title)).getText().toString());
		activity.findViewById(R.id.title_leftback).performClick();
		assertTrue(activity.isFinishing());
	}
}
