/*
 * Callback receiving a single boolean state each time that state changes.
 */
package com.zalrilio.ielts.tools;

public interface OnToggleListener {
	public void onStateChanged(boolean enalbed);
}
