/*
 * Drives MyPassedActivity under Robolectric to check reporting that a question was asked in the
 * user's exam. The question's resid is put in MyApplication as the token. The date and the room
 * are picked through two screens started for a result, whose answers the test feeds back with
 * receiveResult. The confirm button sends the report to the test server. The second test follows
 * Tom's report into demo's friends' dynamics and on to the question page. The third checks the two
 * refusals: one for a guest, one for a missing date.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyPassedActivityTest extends AppTest {

	/** DetailsQuestionActivity keeps the question's resid in MyApplication, then starts the screen. */
	private MyPassedActivity open(String resid) {
		((MyApplication) RuntimeEnvironment.getApplication()).setToken(resid);
		// setup() runs the activity through create, start and resume, so the token has been read
		// and the views laid out before the test touches them.
		return Robolectric.buildActivity(MyPassedActivity.class).setup().get();
	}


	@Test
	public void reportsThatIWasAskedTheQuestion() throws Exception {
		signIn("demo", "123456");
		final MyPassedActivity activity = open("101");
		// Before anything is picked, both fields show their prompt texts; the asserts further down
		// see those prompts replaced.
		assertEquals("选择考试时间", text(activity, R.id.mypassed_examroom_time));
		assertEquals("选择考场", text(activity, R.id.mypassed_examcity_room));

		activity.findViewById(R.id.mypassed_examtime).performClick();
		// The time screen is started for a result, and the test checks that it carries type "2".
		Intent time = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ExamTimeActivity.class.getName(), time.getComponent().getClassName());
		assertEquals("2", time.getStringExtra("type"));
		// receiveResult hands the picked date back as onActivityResult would, without ever
		// building ExamTimeActivity.
		shadowOf(activity).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("exam_time", "2014-05-10"));
		activity.findViewById(R.id.mypassed_examcity).performClick();
		Intent city = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ExamCityActivity.class.getName(), city.getComponent().getClassName());
		assertTrue(city.getBooleanExtra("label", false));
		// The city screen returns both a room and a city. Only the room is shown on screen, but
		// both end up in the report.
		shadowOf(activity).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("room", "北京语言大学").putExtra("city", "北京"));
		assertEquals("2014-05-10", text(activity, R.id.mypassed_examroom_time));
		assertEquals("北京语言大学", text(activity, R.id.mypassed_examcity_room));

		activity.findViewById(R.id.mypassed_ok).performClick();
		// Submitting does not finish at once, so the test polls until the screen finishes itself
		// before checking the toast and the result.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("标记成功", toastText());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isLabel", false));
		// On the server, demo's first examdone entry holds the token as resid, the city as place,
		// the picked date, and the room as school.
		JSONObject report = server.member("demo").getJSONArray("examdone").getJSONObject(0);
		assertEquals("101", report.getString("resid"));
		assertEquals("北京", report.getString("place"));
		assertEquals("2014-05-10", report.getString("date"));
		assertEquals("北京语言大学", report.getString("school"));
		// After a successful report the token in MyApplication is left empty.
		assertEquals("", ((MyApplication) activity.getApplication()).getToken());
	}

	@Test
	public void aPart3QuestionIsReportedAndFriendsSeeIt() throws Exception {
		signIn("tom", "abcdef");
		final MyPassedActivity activity = open("301");
		activity.findViewById(R.id.mypassed_examtime).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("exam_time", "2014-05-20"));
		activity.findViewById(R.id.mypassed_ok).performClick();
		waitForToast("标记成功");

		// Lily follows Tom: his report leads her friends' dynamics (the newest).
		signIn("demo", "123456");
		// friendsnum 1 is passed as an extra when demo's dynamics screen is built. Tom's report is
		// expected at child index 1 of the list.
		final MyFriendsDynamicActivity dynamics = Robolectric.buildActivity(MyFriendsDynamicActivity.class,
				new Intent().putExtra("friendsnum", 1)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dynamics.dynamicList.getChildCount() > 1;
			}
		});
		assertEquals("Tom 考过了此题: Why do young people need role models?",
				text(dynamics.dynamicList.getChildAt(1), R.id.circledynamic_item_content));
		// The tap starts DetailsQuestionActivity. The test builds it from the recorded intent and
		// waits until it shows question 301's text.
		dynamics.dynamicList.getChildAt(1).performClick();
		final DetailsQuestionActivity question = Robolectric.buildActivity(DetailsQuestionActivity.class,
				shadowOf(dynamics).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return question.contentText.getText().toString().equals("Why do young people need role models?");
			}
		});
	}

	@Test
	public void aReportNeedsADateAndAMember() throws Exception {
		// There is no signIn before this, so the screen runs as a guest. Even with a date picked,
		// confirming only shows the login toast.
		MyPassedActivity guest = open("101");
		guest.findViewById(R.id.mypassed_examtime).performClick();
		shadowOf(guest).receiveResult(shadowOf(guest).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("exam_time", "2014-05-10"));
		guest.findViewById(R.id.mypassed_ok).performClick();
		waitForToast("请先登录");
		assertTrue(!guest.isFinishing());

		signIn("demo", "123456");
		// Signed in but with no date picked, the report is refused, the screen stays open, and
		// demo gets no examdone entry.
		MyPassedActivity member = open("101");
		member.findViewById(R.id.mypassed_ok).performClick();
		waitForToast("请选择考试时间");
		assertTrue(!member.isFinishing());
		assertTrue(!server.member("demo").has("examdone"));
	}
}
