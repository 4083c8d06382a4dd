/*
 * Robolectric tests of MyOfflineActivity, which has a bank tab of questions kept for offline
 * practice and a records tab of takes grouped by question. Questions are put in the offline bank
 * before the activity is built. The records test drives OfflineTestActivity to record and save one
 * take per question. It then reopens MyOfflineActivity to expand the groups, play a take, and
 * check the screen and request code each click starts.
 */
package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrilio.ielts.bean.Record;

public class MyOfflineActivityTest extends AppTest {

	@After
	public void letTheRecordingThreadsFinish() throws Exception {
		// Runs after every test so that recording work started during a test has finished before
		// the next test begins.
		waitForRecordingThreads();
	}

	@Test
	public void aBankQuestionOpensForOfflinePractice() throws Exception {
		signIn("demo", "123456");
		// With no id given, the bank is expected to hold question 101, which the click below
		// opens.
		addToOfflineBank();
		MyOfflineActivity activity = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		assertEquals(1, activity.displayedBankItems.size());
		assertEquals(View.GONE, ((TextView) activity.findViewById(R.id.myoffline_tip)).getVisibility());
		((PullToRefreshListView) activity.findViewById(R.id.myoffline_bank_list)).getRefreshableView().performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OfflineTestActivity.class.getName(), next.intent.getComponent().getClassName());
		// Offline practice is started with request code 1, while opening a take below uses request
		// code 4.
		assertEquals(1, next.requestCode);
		assertEquals("101", ((Record) next.intent.getSerializableExtra("question")).getId());
	}

	@Test
	public void anEmptyBankSaysSo() throws Exception {
		signIn("demo", "123456");
		MyOfflineActivity activity = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		TextView tip = (TextView) activity.findViewById(R.id.myoffline_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals("没有离线任何题目", tip.getText().toString());
	}

	@Test
	public void theRecordsTabListsTheTakesByQuestion() throws Exception {
		signIn("demo", "123456");
		addToOfflineBank("101");
		addToOfflineBank("102");
		MyOfflineActivity bank = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		// Positions 1 and 2 are questions 101 and 102. For each one, the started
		// OfflineTestActivity is clicked through record, progress bar and save to store one take.
		for (int position = 1; position <= 2; position++) {
			((PullToRefreshListView) bank.findViewById(R.id.myoffline_bank_list)).getRefreshableView().performItemClick(null, position, 0);
			OfflineTestActivity test = Robolectric.buildActivity(OfflineTestActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
			test.recordButton.performClick();
			test.progressBar.performClick();
			test.saveButton.performClick();
		}

		MyOfflineActivity activity = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		activity.findViewById(R.id.myoffline_record).performClick();
		LinearLayout records = (LinearLayout) activity.findViewById(R.id.myoffline_recordlayout);
		assertEquals(2, records.getChildCount());
		assertEquals("Do you work or are you a student?", text(records.getChildAt(0), R.id.mytested_item_content));
		assertEquals("Why did you choose that job or subject?", text(records.getChildAt(1), R.id.mytested_item_content));
		// findViewById on the layout returns the first match, which is the group for question 101.
		// That group holds one take, hence the 1 in its label.
		TextView expand = (TextView) records.findViewById(R.id.mytested_item_open_close);
		assertEquals("展开显示1条答题录音", expand.getText().toString());
		expand.performClick();
		assertEquals(View.VISIBLE, records.findViewById(R.id.mytested_item_hide).getVisibility());
		records.getChildAt(1).findViewById(R.id.mytested_item_open_close).performClick();
		assertEquals(View.VISIBLE, records.getChildAt(1).findViewById(R.id.mytested_item_hide).getVisibility());

		View take = ((LinearLayout) records.findViewById(R.id.mytested_item_list)).getChildAt(0);
		// A take saved offline starts as not uploaded.
		assertEquals("未上传", ((TextView) take.findViewById(R.id.offlinetest_item_state)).getText().toString());
		Record record = (Record) take.getTag();
		// The take's answer is its audio source. Registering it with ShadowMediaPlayer lets
		// playback start right away, so isPlaying can be asserted without waiting.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getAnswer()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		take.findViewById(R.id.offlinetest_item_play).performClick();
		assertTrue(activity.mediaPlayer.isPlaying());

		take.performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LocationRecordofAnswer.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(4, next.requestCode);
		// The take opens LocationRecordofAnswer for a result, with its Record under taskinfo.
		assertEquals("101", ((Record) next.intent.getSerializableExtra("taskinfo")).getId());

		// The group's repeat button starts OfflineTestActivity again for that question.
		records.findViewById(R.id.mytested_item_repeattestbutton).performClick();
		assertEquals(OfflineTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
