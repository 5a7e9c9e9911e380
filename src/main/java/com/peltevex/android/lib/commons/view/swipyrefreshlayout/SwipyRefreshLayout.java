package com.peltevex.android.lib.commons.view.swipyrefreshlayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Pulling the child down past its top (direction TOP or BOTH) or up
 * past its bottom (BOTTOM or BOTH) by more than the trigger distance starts a refresh: a spinner
 * stays at that edge and the listener gets onRefresh with the edge pulled, until
 * setRefreshing(false). The direction comes from the layout attribute "direction" (top, bottom or
 * both; top if absent).
 */
public class SwipyRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	private final ProgressBar mProgress;
	private final int mProgressSize;
	private final int mTouchSlop;
	private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
	/** The edge being pulled or refreshing; null when idle. */
	private SwipyRefreshLayoutDirection mActiveEdge;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mInitialY;
	/** How far the spinner has travelled in from its edge. */
	private int mPullDistance;

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mProgressSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		// The library has no R of its own, so the direction attribute is found by name.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("direction".equals(attrs.getAttributeName(i))) {
				mDirection = SwipyRefreshLayoutDirection.getFromInt(attrs.getAttributeIntValue(i, 0));
			}
		}
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(GONE);
		addView(mProgress);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Tints the spinner with the first of the given colours. */
	public void setColorSchemeResources(int... colorResIds) {
		if (colorResIds.length > 0) {
			mProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(colorResIds[0]), PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * Shows or hides the refreshing spinner without calling the listener. Shown from code it sits
	 * at the top, unless the layout only refreshes from the bottom.
	 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (refreshing) {
			if (mActiveEdge == null) {
				mActiveEdge = mDirection == SwipyRefreshLayoutDirection.BOTTOM
						? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP;
			}
			mPullDistance = restingDistance();
		} else {
			mActiveEdge = null;
			mPullDistance = 0;
		}
		mProgress.setVisibility(refreshing ? VISIBLE : GONE);
		requestLayout();
	}

	private View getTarget() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mProgress) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private int restingDistance() {
		return mProgressSize * 3 / 2;
	}

	private boolean allows(SwipyRefreshLayoutDirection edge) {
		return mDirection == edge || mDirection == SwipyRefreshLayoutDirection.BOTH;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View target = getTarget();
		if (!isEnabled() || mRefreshing || target == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mBeingDragged ? 0 : ev.getY() - mInitialY;
			if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
				startDrag(SwipyRefreshLayoutDirection.TOP, ev.getY());
			} else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
				startDrag(SwipyRefreshLayoutDirection.BOTTOM, ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	private void startDrag(SwipyRefreshLayoutDirection edge, float y) {
		mBeingDragged = true;
		mActiveEdge = edge;
		mInitialY = y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Also reached when the child leaves a touch unhandled, so the pull is detected here too.
		if (!mBeingDragged && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| !onInterceptTouchEvent(ev))) {
			return isEnabled() && !mRefreshing;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialY;
			mPullDistance = (int) Math.max(0, (mActiveEdge == SwipyRefreshLayoutDirection.TOP ? dy : -dy) / 2);
			mProgress.setVisibility(mPullDistance > 0 ? VISIBLE : GONE);
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			if (action == MotionEvent.ACTION_UP && mPullDistance >= restingDistance()) {
				SwipyRefreshLayoutDirection edge = mActiveEdge;
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh(edge);
				}
			} else {
				setRefreshing(false);
			}
			return true;
		}
		return true;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The spinner (child 0) is drawn last, over the content.
		return i == childCount - 1 ? 0 : i + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View target = getTarget();
		if (target != null) {
			target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		mProgress.measure(MeasureSpec.makeMeasureSpec(mProgressSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mProgressSize, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getTarget();
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
					getPaddingTop() + target.getMeasuredHeight());
		}
		int left = (r - l - mProgressSize) / 2;
		int top = mActiveEdge == SwipyRefreshLayoutDirection.BOTTOM
				? b - t - mPullDistance : mPullDistance - mProgressSize;
		mProgress.layout(left, top, left + mProgressSize, top + mProgressSize);
	}
}
