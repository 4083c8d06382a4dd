package com.zalrilio.ieltsbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrilio.ielts.bean.Record;

public class MyOfflineActivityTest extends AppTest {

	@Test
	public void aBankQuestionOpensForOfflinePractice() throws Exception {
		signIn("demo", "123456");
		addToOfflineBank();
		MyOfflineActivity activity = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
		assertEquals(1, activity.displayedBankItems.size());
		assertEquals(View.GONE, ((TextView) activity.findViewById(R.id.myoffline_tip)).getVisibility());
		((PullToRefreshListView) activity.findViewById(R.id.myoffline_bank_list)).getRefreshableView().performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OfflineTestActivity.class.getName(), next.intent.getComponent().getClassName());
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
}
