/*
 * Rebuilds its rows from the adapter around mCurrentItem, and turns vertical drags into whole-row
 * steps. Each step goes through setCurrentItem, which clamps the index, rebuilds the rows and
 * tells the listeners.
 */
package com.peltevex.yuanchuangpai.ui.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.peltevex.yuanchuangpai.ui.views.wheeladapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows with the current item in the middle (the rows around it
 * dimmed). Dragging up or down by a row's height moves to the next or previous item; every change of
 * the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// Keeps the current item inside a smaller item list: with current 7 and a 3-item adapter
		// it becomes 2, and with no items it becomes 0.
		if (mCurrentItem >= itemsCount()) {
			mCurrentItem = Math.max(0, itemsCount() - 1);
		}
		rebuild();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to the item (kept within the items); listeners hear of a change. */
	public void setCurrentItem(int index) {
		if (itemsCount() == 0) {
			return;
		}
		// With 5 items, 9 becomes 4 and -2 becomes 0.
		index = Math.max(0, Math.min(itemsCount() - 1, index));
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		// Loops over a copy, so a listener that adds a listener while handling onChanged does not
		// break the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void rebuild() {
		// The old rows are kept so each can be handed back as the convert view for the row at the
		// same place.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		// With 5 visible rows and current item 3, the rows show items 1 to 5. Indexes outside the
		// items get empty rows, so the current item stays in the middle.
		int half = mVisibleItems / 2;
		for (int i = 0; i < mVisibleItems; i++) {
			int index = mCurrentItem - half + i;
			View convert = i < old.size() ? old.get(i) : null;
			View child = index >= 0 && index < itemsCount() ? mAdapter.getItem(index, convert, this)
					: mAdapter.getEmptyItem(convert, this);
			child.setAlpha(index == mCurrentItem ? 1f : 0.4f);
			addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on the down event means no later events of that gesture come here.
		if (itemsCount() == 0 || getChildCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// At least 1, so an unlaid view does not divide by zero.
			int rowHeight = Math.max(1, getHeight() / getChildCount());
			// A drag upward gives positive steps. With rows 40px high, moving up 90px gives 2
			// steps; mLastY then moves by 80, and the remaining 10px carry over to the next move.
			int steps = (int) ((mLastY - event.getY()) / rowHeight);
			if (steps != 0) {
				mLastY -= steps * rowHeight;
				setCurrentItem(mCurrentItem + steps);
			}
			return true;
		default:
			return true;
		}
	}
}
