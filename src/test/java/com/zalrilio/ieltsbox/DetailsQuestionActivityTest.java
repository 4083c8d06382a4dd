package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DetailsQuestionActivityTest extends AppTest {

	static final String Q101 = "Do you work or are you a student?", Q102 = "Why did you choose that job or subject?";

	// as QuestionItemClickListener starts it
	private DetailsQuestionActivity open(String content, int position, String... resids) throws Exception {
		Intent intent = new Intent().putExtra("keyword", "")
				.putStringArrayListExtra("list_resid", new ArrayList<String>(Arrays.asList(resids)))
				.putStringArrayListExtra("list_untested_resid", new ArrayList<String>(Arrays.asList(resids)))
				.putExtra("position", position).putExtra("part3", true);
		DetailsQuestionActivity activity = Robolectric.buildActivity(DetailsQuestionActivity.class, intent).setup().get();
		waitForText(activity.contentText, content);
		return activity;
	}

	private void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().equals(text);
			}
		});
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toastText());
			}
		});
	}

	private String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void showsTheQuestionAndStepsThroughTheList() throws Exception {
		DetailsQuestionActivity activity = open(Q101, 0, "101", "102");
		assertEquals("共2道 第1道", text(activity.totalText));
		assertEquals("考频:12次(自2014-01)", text(activity.hitTimesText));
		assertFalse(activity.lastQuestionButton.isEnabled());
		assertTrue(activity.nextQuestionButton.isEnabled());

		activity.nextQuestionButton.performClick();
		waitForText(activity.contentText, Q102);
		assertEquals("共2道 第2道", text(activity.totalText));
		assertTrue(activity.lastQuestionButton.isEnabled());
		assertFalse(activity.nextQuestionButton.isEnabled());

		activity.lastQuestionButton.performClick();
		waitForText(activity.contentText, Q101);
	}

	@Test
	public void aRecordedAnswerIsSavedAndListedUnderMyTests() throws Exception {
		signIn("demo", "123456");
		DetailsQuestionActivity activity = open(Q102, 1, "101", "102");
		assertEquals(View.GONE, activity.myTestedLayout.getVisibility());
		activity.recordButton.performClick();
		assertEquals(View.VISIBLE, activity.roundProgressBar.getVisibility());
		// tapping the ring stops the take
		activity.roundProgressBar.performClick();
		assertEquals(View.VISIBLE, activity.recordButton.getVisibility());
		activity.saveButton.performClick();
		waitForToast("保存成功");
		JSONObject record = server.record(activity.recordId);
		assertEquals("1", record.getString("mid"));
		assertEquals("102", record.getString("resid"));
		final DetailsQuestionActivity a = activity;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.myTestedList.getChildCount() == 1;
			}
		});
		assertEquals(View.VISIBLE, activity.myTestedLayout.getVisibility());

		// the row opens the recording
		activity.myTestedList.getChildAt(0).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecordofAnswerActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(activity.recordId, next.intent.getStringExtra("recordid"));
		assertEquals(1, next.requestCode);
	}
}
