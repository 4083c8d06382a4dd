package com.zalrilio.ielts.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seek bar of a comment's audio: a MySeekBar whose colours the layout sets.
 */
public class CommentSeekBar extends MySeekBar {

	public CommentSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
