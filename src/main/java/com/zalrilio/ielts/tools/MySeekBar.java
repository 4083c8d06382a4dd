/*
 * Draws the formatted time text after the normal SeekBar drawing, centred on the thumb position
 * and clamped to the view's edges. setText stores the formatted string and uses postInvalidate, so
 * it can be called from any thread.
 */
package com.zalrilio.ielts.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * A SeekBar that draws a time label (seconds set with setText, as ExamUtils.formatDuration
 * writes it) at the thumb's place.
 */
public class MySeekBar extends SeekBar {

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = ExamUtils.formatDuration(0);

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
	}

	public void setText(int seconds) {
		text = ExamUtils.formatDuration(seconds);
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A width of 300 with padding of 10 on each side leaves 280; progress 50 of 100 puts x at
		// 10 + 140 = 150.
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		float x = getPaddingLeft();
		// With a max of 0, the label stays at the left padding and no division happens.
		if (getMax() > 0) {
			x += (float) available * getProgress() / getMax();
		}
		float textWidth = textPaint.measureText(text);
		// Centres the text on x, then clamps it: a 40-pixel label at x = 10 would start at -10 and
		// is moved to 0.
		x = Math.max(0, Math.min(x - textWidth / 2, getWidth() - textWidth));
		canvas.drawText(text, x, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
	}
}
