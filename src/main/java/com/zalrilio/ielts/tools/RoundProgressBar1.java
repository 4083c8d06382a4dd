package com.zalrilio.ielts.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The recording and countdown ring: the middle shows a time in seconds set with setText, as
 * ExamUtils.formatDuration writes it (a negative value shows as the plain number).
 */
public class RoundProgressBar1 extends RoundProgressBar {

	private int text;

	public RoundProgressBar1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	String getCenterText() {
		return ExamUtils.formatDuration(text);
	}

	public void setText(int text) {
		this.text = text;
		postInvalidate();
	}

	/**
	 * The size in the given TypedValue unit, as TextView.setTextSize(int, float).
	 */
	public void setTextSize(int unit, float size) {
		setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
	}
}
