package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as this layout: the first child (header) and the
 * second (footer). Pulling up at the header's end turns to the footer, pulling down at the
 * footer's top turns back. Without an OnPullListener the pages stay put.
 */
public class TBLayout extends ViewGroup {

	public interface OnPullListener {
		/** True when the header is scrolled to its end. */
		boolean headerFootReached(MotionEvent event);

		/** True when the footer is scrolled to its top. */
		boolean footerHeadReached(MotionEvent event);
	}

	public interface OnPageChangedListener {
		/** page 0 is the header, 1 the footer. */
		void onPageChanged(int page);
	}

	private OnPullListener onPullListener;
	private OnPageChangedListener onPageChangedListener;
	private final Scroller scroller;
	private final int touchSlop;
	private int page = 0;
	private float downY;
	private float lastY;
	private boolean dragging;

	public TBLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPullListener(OnPullListener listener) {
		onPullListener = listener;
	}

	public void setOnContentChangeListener(OnPageChangedListener listener) {
		onPageChangedListener = listener;
	}

	/**
	 * Turns to the footer page, where the project's dynamic list sits. headerHeight is the
	 * distance the header was scrolled through to reach it; the turn itself goes one page down.
	 */
	public void toScrollDynamicView(int headerHeight) {
		turnTo(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		scrollTo(0, page * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (onPullListener == null || getChildCount() < 2) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (page == 0 && dy < -touchSlop && onPullListener.headerFootReached(ev)
					|| page == 1 && dy > touchSlop && onPullListener.footerHeadReached(ev)) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int y = getScrollY() + (int) (lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(y, getHeight())));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// A drag of more than a fifth of the page turns it; a shorter one springs back.
			int moved = getScrollY() - page * getHeight();
			if (Math.abs(moved) > getHeight() / 5) {
				turnTo(moved > 0 ? 1 : 0);
			} else {
				turnTo(page);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void turnTo(int newPage) {
		int dy = newPage * getHeight() - getScrollY();
		scroller.startScroll(0, getScrollY(), 0, dy, 300);
		invalidate();
		if (newPage != page) {
			page = newPage;
			if (onPageChangedListener != null) {
				onPageChangedListener.onPageChanged(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
