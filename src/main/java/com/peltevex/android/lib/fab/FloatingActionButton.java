package com.peltevex.android.lib.fab;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

/**
 * Round action button that slides out of sight while an attached list scrolls down and comes back
 * when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

	private boolean mVisible = true;

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A red circle unless the layout gives a background of its own.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
			ShapeDrawable circle = new ShapeDrawable(new OvalShape());
			circle.getPaint().setColor(0xFFE84E40);
			setBackgroundDrawable(circle);
		}
	}

	/**
	 * Takes over the list's scroll listener; directionListener and onScrollListener, both optional,
	 * are told of each change of direction and of every scroll event.
	 */
	public void attachToListView(AbsListView listView, final ScrollDirectionListener directionListener,
			final AbsListView.OnScrollListener onScrollListener) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastItem;
			private int mLastTop;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (view.getChildCount() == 0) {
					return;
				}
				int top = view.getChildAt(0).getTop();
				boolean down = firstVisibleItem > mLastItem || (firstVisibleItem == mLastItem && top < mLastTop);
				boolean up = firstVisibleItem < mLastItem || (firstVisibleItem == mLastItem && top > mLastTop);
				mLastItem = firstVisibleItem;
				mLastTop = top;
				if (down && mVisible) {
					toggle(false);
					if (directionListener != null) {
						directionListener.onScrollDown();
					}
				} else if (up && !mVisible) {
					toggle(true);
					if (directionListener != null) {
						directionListener.onScrollUp();
					}
				}
			}
		});
	}

	private void toggle(boolean visible) {
		mVisible = visible;
		View parent = (View) getParent();
		float hidden = parent == null ? getHeight() * 2 : parent.getHeight() - getTop();
		animate().translationY(visible ? 0 : hidden).setDuration(200);
	}
}
