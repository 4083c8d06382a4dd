/*
 * Tests the discussion board for faqcid 1. open waits for its two topics. The tests then check
 * topic texts, the intent a topic row starts, and the publish button, which sends guests to login
 * and sends members to the publish screen with the same faqcid.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HappyTeamsActivityTest extends AppTest {

	private HappyTeamsActivity open() throws Exception {
		final HappyTeamsActivity activity = Robolectric.buildActivity(HappyTeamsActivity.class,
				new Intent().putExtra("faqcid", "1")).setup().get();
		waitForTopics(activity, 2);
		return activity;
	}

	/**
	 * topicList holds two children per topic, so 2 topics means 4 children, with topic rows at the
	 * even indexes.
	 */
	private void waitForTopics(final HappyTeamsActivity activity, final int topics) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.topicList.getChildCount() == topics * 2;
			}
		});
	}

	@Test
	public void listsTopicsAndOpensOne() throws Exception {
		HappyTeamsActivity activity = open();
		// Child 0 is the newest topic and child 2 the one after it, whose count text is 1.
		View newest = activity.topicList.getChildAt(0);
		assertEquals("口语考试经验", ((TextView) newest.findViewById(R.id.disscuss_details_item_title)).getText().toString());
		View older = activity.topicList.getChildAt(2);
		assertEquals("1", ((TextView) older.findViewById(R.id.disscuss_details_item_num)).getText().toString());
		older.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsEssenceActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("31", started.getStringExtra("topicid"));
		// The url extra is the server base URL plus /discuss/ and the topic id, here 31.
		assertEquals(server.baseUrl() + "/discuss/31", started.getStringExtra("url"));
	}

	@Test
	public void membersPublishATopicGuestsLogIn() throws Exception {
		HappyTeamsActivity activity = open();
		activity.findViewById(R.id.title_search).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		signIn("tom", "abcdef");
		activity.findViewById(R.id.title_search).performClick();
		// Publishing is started for a result, so it is read with getNextStartedActivityForResult;
		// getNextStartedActivity would not be the call to use here.
		Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PublishTopicActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("1", publish.getStringExtra("faqcid"));
	}
}
