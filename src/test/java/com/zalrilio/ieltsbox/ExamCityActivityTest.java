/*
 * Tests the exam-place picker, which spans two screens. The city list starts the room list for a
 * result. The room list then either saves the picked room to the member's exam info or, when
 * started with the label extra, only returns it. open builds an activity and waits until the given
 * ListView has an adapter; row reads a row's text from a fresh adapter view; pick clicks a row as
 * a tap would. The room screen's result is handed back to the city screen by hand through
 * receiveResult.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ExamCityActivityTest extends AppTest {

	private <T extends Activity> T open(Class<T> type, Intent intent, final int listId) throws Exception {
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) activity.findViewById(listId)).getAdapter() != null;
			}
		});
		return activity;
	}

	private static String row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The two lists use different row layouts, so the text id is chosen by list:
		// myarrayadapter_textview for cities, city_text for rooms.
		TextView text = (TextView) list.getAdapter().getView(position, null, list)
				.findViewById(listId == R.id.examcity_list ? R.id.myarrayadapter_textview : R.id.city_text);
		return text.getText().toString();
	}

	private static void pick(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The row's view and its position are passed, with the position also used as the row id,
		// so the list's item click listener runs as on a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	// Userinfo starts the city list with no extras; the room picked is saved as the exam place.
	@Test
	public void pickACityThenARoomAndItIsSaved() throws Exception {
		signIn("tom", "abcdef");
		ExamCityActivity cities = open(ExamCityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExamCityActivity.class), R.id.examcity_list);
		assertEquals(2, ((ListView) cities.findViewById(R.id.examcity_list)).getAdapter().getCount());
		assertEquals("北京", row(cities, R.id.examcity_list, 0));
		pick(cities, R.id.examcity_list, 0);
		// The city list starts the room list for a result; the captured intent carries the chosen
		// city, which the room screen shows as its title.
		IntentForResult toRooms = shadowOf(cities).getNextStartedActivityForResult();
		assertEquals(ExamRoomActivity.class.getName(), toRooms.intent.getComponent().getClassName());

		final ExamRoomActivity rooms = open(ExamRoomActivity.class, toRooms.intent, R.id.examroom_list);
		assertEquals("北京", text(rooms, R.id.title_title));
		assertEquals("北京外国语大学", row(rooms, R.id.examroom_list, 1));
		pick(rooms, R.id.examroom_list, 1);
		waitForToast("考场保存成功");
		assertTrue(rooms.isFinishing());
		assertEquals("北京外国语大学", server.member("tom").getJSONObject("examinfo").getString("placename"));

		// Returning the room screen's result code and intent makes the city screen finish with
		// RESULT_OK and both room and city extras.
		shadowOf(cities).receiveResult(toRooms.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
		assertTrue(cities.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertEquals("北京外国语大学", shadowOf(cities).getResultIntent().getStringExtra("room"));
		assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra("city"));
	}

	// MyPassedActivity passes label: the room is only returned.
	@Test
	public void labelModeReturnsTheRoomWithoutSaving() throws Exception {
		signIn("tom", "abcdef");
		ExamCityActivity cities = open(ExamCityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExamCityActivity.class).putExtra("label", true), R.id.examcity_list);
		pick(cities, R.id.examcity_list, 1);
		IntentForResult toRooms = shadowOf(cities).getNextStartedActivityForResult();
		ExamRoomActivity rooms = open(ExamRoomActivity.class, toRooms.intent, R.id.examroom_list);
		pick(rooms, R.id.examroom_list, 0);
		assertTrue(rooms.isFinishing());
		assertEquals("上海外国语大学", shadowOf(rooms).getResultIntent().getStringExtra("room"));
		assertEquals("上海", shadowOf(rooms).getResultIntent().getStringExtra("city"));
		// In label mode the member's examinfo gains no placename, though the room screen still
		// returns room and city.
		assertFalse(server.member("tom").getJSONObject("examinfo").has("placename"));
	}
}
