/*
 * Tests the Part 3 screen opened for question 201. It shows one tab per keyword, lists each tab's
 * questions five at a time, and opens a question in DetailsQuestionActivity. pullUp stands in for
 * the gesture by calling the list's registered refresh listener. Loads finish after setup returns,
 * so each test waits on activity fields such as adapter, listResIds, the item count or the
 * refreshing state. The second test stops and restarts the stub server on the same port to show
 * that a failed page load ends the refresh and can be retried. The third favourites a question as
 * a signed-in member.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import stubserver.StubServer;

public class Part3ActivityTest extends AppTest {

	// what the list's pull-up gesture does: it calls the listener the screen registered
	private void pullUp(PullToRefreshBase list) throws Exception {
		// The field is read reflectively so the test fires exactly the callback the screen
		// installed, without simulating a touch.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
	}

	@Test
	public void aKeywordTabListsItsPart3QuestionsAndOneOpens() throws Exception {
		// as DetailsQuestionActivity starts it for question 201 (opened from a list: keyword "")
		final Part3Activity activity = Robolectric.buildActivity(Part3Activity.class,
				new Intent().putExtra("resid", "201").putExtra("keyword", "")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		// two tabs and the divider between them; the first is selected
		assertEquals(3, activity.selectedLayout.getChildCount());
		assertEquals("people", activity.selectedText.getText().toString());
		// "people" has 6 questions: page 1 shows 5, pulling up adds the last page
		assertEquals(Arrays.asList("301", "304", "305", "306", "307", "308"), activity.listResIds);
		assertEquals("共6道", activity.partNum.getText().toString());
		assertEquals(5, activity.adapter.getCount());
		// The mode is PULL_UP_TO_REFRESH while pages remain. Once the second page brings the count
		// to 6, it becomes DISABLED.
		assertEquals(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, activity.listView.getMode());
		pullUp(activity.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter.getCount() == 6;
			}
		});
		assertEquals(PullToRefreshBase.Mode.DISABLED, activity.listView.getMode());

		// The index is 2, not 1, because the divider sits between the two tabs.
		View education = activity.selectedLayout.getChildAt(2);
		assertEquals("education", ((TextView) education.findViewById(R.id.select_item_text)).getText().toString());
		education.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.listResIds.equals(Arrays.asList("302"));
			}
		});
		assertEquals("共1道", activity.partNum.getText().toString());
		assertEquals(1, activity.adapter.getCount());

		// Position 1 is the first question, below the list's header row.
		activity.list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsQuestionActivity.class.getName(), next.getComponent().getClassName());
		// Only the selected tab's ids are passed, so position 0 points at 302 in a one-item list.
		assertEquals(Arrays.asList("302"), next.getStringArrayListExtra("list_resid"));
		assertEquals(Arrays.asList("302"), next.getStringArrayListExtra("list_untested_resid"));
		assertEquals(0, next.getIntExtra("position", -1));
		assertTrue(next.getBooleanExtra("part3", false));
	}

	@Test
	public void aPullUpThatFailsEndsAndIsAskedForAgain() throws Exception {
		final Part3Activity activity = Robolectric.buildActivity(Part3Activity.class,
				new Intent().putExtra("resid", "201").putExtra("keyword", "")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		// The port is kept so the restarted server answers at the same base URL the screen already
		// uses.
		int port = new URL(server.baseUrl()).getPort();
		server.stop();
		// the gesture turns the list to refreshing before it calls the listener
		activity.listView.setRefreshing(false);
		pullUp(activity.listView);
		// The wait ends only once the failed request has turned refreshing off again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.listView.isRefreshing();
			}
		});
		server = StubServer.start(port);
		// The retry then loads the second page. So the failed attempt neither advanced the page
		// nor disabled pulling.
		pullUp(activity.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter.getCount() == 6;
			}
		});
	}

	@Test
	public void theStarFavouritesAPart3Question() throws Exception {
		signIn("demo", "123456");
		final Part3Activity activity = Robolectric.buildActivity(Part3Activity.class,
				new Intent().putExtra("resid", "201").putExtra("keyword", "")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		activity.adapter.getView(0, null, activity.list).findViewById(R.id.question_collect).performClick();
		waitForToast("收藏成功");
		// demo's favourites already start with task/101, as QuestionListActivityTest shows, so the
		// new one lands at index 1.
		assertEquals("task/301", server.member("demo").getJSONArray("favs").getString(1));
	}
}
