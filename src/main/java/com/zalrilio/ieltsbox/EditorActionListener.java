/*
 * Forwards every editor action from the message input to the owner's submitMessage, whatever the
 * action id or key event.
 */
package com.zalrilio.ieltsbox;

import android.view.KeyEvent;
import android.widget.TextView;

// 输入按钮
class EditorActionListener implements TextView.OnEditorActionListener {

	final MsgDetailsActivity owner ;
	
	EditorActionListener(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.submitMessage();
		return false;
	}
}
