/*
 * Tests the exam-date list, whose mode is set by extras. With "where" true it saves the date and
 * returns it as newdate. With "where" false it saves the date and starts the home page with
 * CLEAR_TOP. With "time" true it lists past dates, returns one as exam_time and saves nothing.
 * open waits until the list has an adapter. pick reads the date string from the adapter before
 * clicking, so assertions can compare against what was chosen.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExamTimeActivityTest extends AppTest {

	private ExamTimeActivity open(Intent intent) throws Exception {
		final ExamTimeActivity activity = Robolectric.buildActivity(ExamTimeActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) activity.findViewById(R.id.examtime_list)).getAdapter() != null;
			}
		});
		return activity;
	}

	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), ExamTimeActivity.class);
	}

	private static String pick(ExamTimeActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.examtime_list);
		String date = (String) list.getAdapter().getItem(position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return date;
	}

	@Test
	public void pickTheNextExamDateFromTheProfile() throws Exception {
		signIn("demo", "123456");
		final ExamTimeActivity activity = open(intent().putExtra("where", true));
		ListView list = (ListView) activity.findViewById(R.id.examtime_list);
		assertEquals(3, list.getAdapter().getCount());
		// Dates are compared as strings: the upcoming list must run earliest first, item 0 sorting
		// before item 2.
		assertTrue(((String) list.getAdapter().getItem(0)).compareTo((String) list.getAdapter().getItem(2)) < 0);
		String date = pick(activity, 2);
		waitForToast("考试日期保存成功");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(date, shadowOf(activity).getResultIntent().getStringExtra("newdate"));
		assertEquals(date, server.member("demo").getJSONObject("examinfo").getString("nextexamdate"));
	}

	@Test
	public void fromTheHomePageTheSavedDateGoesBackHome() throws Exception {
		signIn("tom", "abcdef");
		ExamTimeActivity activity = open(intent().putExtra("where", false).putExtra("type", "1"));
		String date = pick(activity, 0);
		waitForToast("考试日期保存成功");
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// The flag is tested with a bit mask because the intent may carry other flags besides
		// FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(date, server.member("tom").getJSONObject("examinfo").getString("nextexamdate"));
	}

	@Test
	public void pickModeListsPastDatesAndSavesNothing() throws Exception {
		signIn("tom", "abcdef");
		ExamTimeActivity activity = open(intent().putExtra("time", true).putExtra("type", "2"));
		ListView list = (ListView) activity.findViewById(R.id.examtime_list);
		assertEquals(2, list.getAdapter().getCount());
		String date = pick(activity, 0);
		// Past dates run the other way: the picked item 0 sorts after item 1, latest first.
		assertTrue(date.compareTo((String) list.getAdapter().getItem(1)) > 0);
		assertTrue(activity.isFinishing());
		assertEquals(date, shadowOf(activity).getResultIntent().getStringExtra("exam_time"));
		assertEquals(date, ((MyApplication) activity.getApplication()).getAvatarUrl());
		// An empty examinfo object shows that pick mode wrote nothing to the member.
		assertEquals(0, server.member("tom").getJSONObject("examinfo").length());
	}
}
