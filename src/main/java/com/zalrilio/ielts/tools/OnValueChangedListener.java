/*
 * Callback given the view whose integer value changed and the new value.
 */
package com.zalrilio.ielts.tools;

import android.view.View;

public interface OnValueChangedListener {
	public void onValueChanged(View view, int value);
}
