/*
 * Draws a ring in three passes with one shared Paint: the full circle, then the progress arc, then
 * the centre text from getCenterText, which a subclass can override. Each setter stores its value
 * and calls postInvalidate, so the ring redraws on a later frame. setMax ignores zero or negative
 * values, so max stays above zero for the divisions in onDraw and getCenterText.
 */
package com.zalrilio.ielts.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the full circle in the circle colour, the progress as an arc from the top, clockwise,
 * in the progress colour, and a text in the middle (here the percentage of max).
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	/**
	 * By default the ring is gray and the progress arc and text are white.
	 */
	private int cricleColor = Color.GRAY;
	private int cricleProgressColor = Color.WHITE;
	private int textColor = Color.WHITE;
	private float textSize = 30;
	// width of the full circle and of the progress arc
	private float roundWidth = 4;
	private float progressWidth = 4;
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The text drawn in the middle.
	 */
	String getCenterText() {
		// Multiplying as long before dividing keeps a large progress from overflowing int; 37 of
		// 200 gives 3700 / 200 = 18%, with the fraction dropped.
		return (int) (progress * 100L / max) + "%";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The radius shrinks by half the wider stroke so the stroke stays inside the view: at
		// 100x80 with widths of 4, the radius is 40 - 2 = 38.
		float radius = Math.min(getWidth(), getHeight()) / 2f
				- Math.max(roundWidth, progressWidth) / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(cricleColor);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(center, centerY, radius, paint);

		paint.setColor(cricleProgressColor);
		paint.setStrokeWidth(progressWidth);
		oval.set(center - radius, centerY - radius, center + radius, centerY + radius);
		// -90 degrees starts the arc at the top; 25 of 100 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		String text = getCenterText();
		// The ring passes left the Paint in stroke mode, so fill and a zero stroke are set before
		// the text is drawn.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// The text is centred horizontally from its measured width, and a baseline a third of the
		// size below centre roughly centres it vertically.
		canvas.drawText(text, center - paint.measureText(text) / 2,
				centerY + textSize / 3, paint);
	}

	/**
	 * In pixels.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

	public void setMax(int max) {
		if (max > 0) {
			this.max = max;
			postInvalidate();
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
		postInvalidate();
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
		postInvalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
		postInvalidate();
	}

	public void setProgressWidth(float progressWidth) {
		this.progressWidth = progressWidth;
		postInvalidate();
	}
}
