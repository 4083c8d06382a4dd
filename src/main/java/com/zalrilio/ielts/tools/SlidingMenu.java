package com.zalrilio.ielts.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The home page's container: its one child is a horizontal layout holding the menu, then the
 * content. The menu is as wide as this view less a strip of 80dp, the content as wide as this
 * view; closed, the view is scrolled so that only the content shows. toggle() slides the menu
 * in or out; busy is set while it slides.
 */
public class SlidingMenu extends HorizontalScrollView {

	boolean busy;
	private boolean open;
	private boolean ableToSliding = true;
	private int menuWidth;
	private int menuRightPadding;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		menuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		menuWidth = width - menuRightPadding;
		wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(open ? 0 : menuWidth, 0);
		}
	}

	public void toggle() {
		open = !open;
		busy = true;
		smoothScrollTo(open ? 0 : menuWidth, 0);
		postDelayed(new SlidingMenuResetTask(this), 300);
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * When false, the menu moves only through toggle(), not by dragging.
	 */
	public void setAbleToSliding(boolean ableToSliding) {
		this.ableToSliding = ableToSliding;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!ableToSliding || busy) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!ableToSliding || busy) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
