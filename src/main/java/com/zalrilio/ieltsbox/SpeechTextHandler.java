/*
 * Puts the String from msg.obj into the comment box: shows commentLayout and the keyboard,
 * replaces the text and moves the cursor to its end.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SpeechTextHandler extends Handler {
	final DetailsEssenceActivity activity;

	SpeechTextHandler(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	@Override  
	public void handleMessage(Message msg) {  
	    super.handleMessage(msg);  
	    activity.commentLayout.setVisibility(View.VISIBLE);
		activity.showKeyboard();
		String result = (String) msg.obj;
		activity.commentEdit.setText(result);
		// msg.obj must be a non-null String; a null value fails at length().
		activity.commentEdit.setSelection(result.length());
	}
}
