/*
 * Follows the route into the reward-explanation screen: the invite screen for record 501 starts it
 * from its title's search button, and the started intent is then replayed to build that screen and
 * read its first paragraph.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RewardofCommentsActivityTest extends AppTest {

	// 悬赏点评 as RecordofAnswerActivity's 邀请朋友 opens it; its question mark opens the help.
	@Test
	public void theHelpButtonExplainsTheReward() {
		InvateFriendsActivity invite = Robolectric.buildActivity(InvateFriendsActivity.class,
				new Intent().putExtra("recordid", "501")).setup().get();
		invite.findViewById(R.id.title_search).performClick();
		Intent intent = shadowOf(invite).getNextStartedActivity();
		assertEquals(RewardofCommentsActivity.class.getName(), intent.getComponent().getClassName());

		RewardofCommentsActivity help = Robolectric.buildActivity(RewardofCommentsActivity.class, intent).setup().get();
		// The paragraph is found by position: the content root's first child is the page, whose
		// second child holds the text as its first child, so a change to that nesting breaks this
		// lookup.
		ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(0)).getText().toString();
		assertTrue(text.startsWith("悬赏点评："));
	}
}
