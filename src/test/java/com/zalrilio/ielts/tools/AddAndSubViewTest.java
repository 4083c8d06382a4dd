package com.zalrilio.ielts.tools;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reward amount of an invitation (InvateFriendsActivity starts it at 5 Y-coins). */
@RunWith(RobolectricTestRunner.class)
public class AddAndSubViewTest {

	@Test
	public void minusStopsAtFiveAndPlusCountsUp() {
		AddAndSubView view = new AddAndSubView(RuntimeEnvironment.getApplication(), 5);
		EditText field = (EditText) view.getChildAt(1);

		view.getChildAt(0).performClick();
		assertEquals(5, view.getNum());
		assertEquals("5", field.getText().toString());
		assertEquals("至少设置5个Y币", ShadowToast.getTextOfLatestToast());

		view.getChildAt(2).performClick();
		assertEquals(6, view.getNum());
		assertEquals("6", field.getText().toString());

		view.getChildAt(0).performClick();
		assertEquals(5, view.getNum());
	}
}
