/*
 * Publishes a forum topic as amy. A send with empty fields only shows a prompt. A filled send
 * posts the topic, toasts success and finishes with RESULT_OK and back=true. A fresh
 * HappyTeamsActivity for the same faqcid then shows the topic first, under Amy's name.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublishTopicActivityTest extends AppTest {

	@Test
	public void publishesATopicThatTheListShows() throws Exception {
		serveAtServerUrls();
		signIn("amy", "amy123");
		final PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class,
				new Intent().putExtra("faqcid", "1")).setup().get();
		// Both fields are still empty, so the send is refused with a toast.
		activity.findViewById(R.id.publishtopic_send).performClick();
		assertEquals("说点什么吧", toastText());
		activity.titleEdit.setText("Part 3 求助");
		activity.contentEdit.setText("Part 3 总是答不长怎么办？");
		activity.findViewById(R.id.publishtopic_send).performClick();
		// Finishing marks the post as done; the toast and the result are read only after it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("发布成功", toastText());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("back", false));

		// The list screen is opened with the same faqcid the topic was posted under.
		final HappyTeamsActivity list = Robolectric.buildActivity(HappyTeamsActivity.class,
				new Intent().putExtra("faqcid", "1")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.topicList.getChildCount() > 0;
			}
		});
		// Child 0 is the newest topic, the one just posted.
		View newest = list.topicList.getChildAt(0);
		assertEquals("Part 3 求助", ((TextView) newest.findViewById(R.id.disscuss_details_item_title)).getText().toString());
		assertEquals("Amy", ((TextView) newest.findViewById(R.id.disscuss_details_item_name)).getText().toString());
	}
}
