package com.peltevex.yuanchuangpai.ui.swiperefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Row that slides open sideways: the last child (the surface) follows a leftward drag and uncovers
 * the child below it (the actions, laid at the right edge). Let go past half of the actions' width
 * it stays open, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mStartTranslation;
	private boolean mDragging;
	private boolean mLongPressed;
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			mLongPressed = true;
			performItemClick(true);
		}
	};

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Slides the surface back over the actions. */
	public void close() {
		View surface = getSurface();
		if (surface != null) {
			surface.setTranslationX(0);
		}
	}

	/** Passes a tap or a long press to the list holding this row, as one on the row. */
	private void performItemClick(boolean longPress) {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position == AdapterView.INVALID_POSITION) {
				return;
			}
			long id = list.getItemIdAtPosition(position);
			if (!longPress) {
				list.performItemClick(row, position, id);
			} else if (list.getOnItemLongClickListener() != null) {
				list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
			}
		}
	}

	private View getSurface() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
	}

	private int getOpenWidth() {
		return getChildAt(getChildCount() - 2).getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getSurface() != null) {
			View actions = getChildAt(getChildCount() - 2);
			int width = getWidth() - getPaddingRight();
			actions.layout(width - actions.getMeasuredWidth(), actions.getTop(), width, actions.getBottom());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getSurface() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartTranslation = getSurface().getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				removeCallbacks(mLongPress);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View surface = getSurface();
		if (surface == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLongPressed = false;
			postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				removeCallbacks(mLongPress);
			}
			float x = mStartTranslation + ev.getX() - mDownX;
			surface.setTranslationX(Math.max(-getOpenWidth(), Math.min(0, x)));
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			if (mLongPressed) {
				return true;
			}
			if (!mDragging && Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
				// a tap: closes an open row, or counts as a tap on the list row
				if (surface.getTranslationX() != 0) {
					close();
				} else {
					performItemClick(false);
				}
				return true;
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			mDragging = false;
			surface.setTranslationX(-surface.getTranslationX() > getOpenWidth() / 2 ? -getOpenWidth() : 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
