/*
 * Draws one child that may be larger than this view and scrolls it horizontally in an endless
 * loop. startScrollAnimation sets up the inner Scroller with a distance read from a dimension
 * resource. Each redraw calls computeScroll, which reads the time-based position, scrolls to it
 * and schedules another redraw. The loop therefore keeps itself going until stopScrollAnimation
 * clears the flag.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.peltevex.yuanchuangpai.R;

public class LoadingBgView extends ViewGroup {

	private View childView;

	private Scroller mScroller = new Scroller();

	/**
	 * Loop length in pixels; a field initializer can read it because getContext() is already set
	 * once the super constructor returns.
	 */
	private int maxDistance = getContext().getResources()
			.getDimensionPixelOffset(R.dimen.loading_bg_move);

	public LoadingBgView(Context context) {
		super(context);
	}

	public LoadingBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void computeScroll() {
		if (mScroller.isScroll()) {
			int currX = mScroller.getCurrX();
			scrollTo(currX, 0);
			postInvalidate();
		}
	}

	public void startScrollAnimation() {
		mScroller.startScroll(0, 0, maxDistance, 0, 1000);
		postInvalidate();
	}

	public void stopScrollAnimation() {
		mScroller.stopScroll();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child is captured only here, so onMeasure and onLayout rely on the view being
		// inflated with at least one child.
		childView = getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// UNSPECIFIED lets the child measure wider or taller than this view, which leaves room for
		// its content to scroll.
		int specWidth = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.UNSPECIFIED);
		int specHeight = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.UNSPECIFIED);
		childView.measure(specWidth, specHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		childView.layout(0, 0, childView.getMeasuredWidth(),
				childView.getMeasuredHeight());
	}

	class Scroller {

		private int mStartX;

		private int mFinalX;

		private double mSpeed;

		private long currTime;

		private boolean isScroll = false;

		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			isScroll = true;
			mFinalX = startX + dx;
			mStartX = startX;
			currTime = System.currentTimeMillis();
			mSpeed = (double) dx / duration;
		}

		public int getCurrX() {
			long c = System.currentTimeMillis();
			long delat = c - currTime;
			int currx = mStartX + (int) (mSpeed * delat);
			if (mSpeed < 0 && currx < mFinalX || mSpeed > 0
					&& currx > mFinalX) {
				// Wraps the overshoot back to the start: with start 0, final 100 and speed 0.1
				// px/ms, 1200 ms gives 120. The time base then moves so that 200 ms count as
				// elapsed, and the position returned is 20.
				currTime = c - (long) ((currx - mFinalX) / mSpeed);
				currx = mStartX + (currx - mFinalX);
			}
			return currx;
		}

		public void stopScroll() {
			isScroll = false;
		}

		public boolean isScroll() {
			return isScroll;
		}
	}
}
