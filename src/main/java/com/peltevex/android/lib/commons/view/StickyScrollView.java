/*
 * Passes each scroll change to one optional listener after ScrollView has handled it. Setting a
 * listener replaces the previous one, and null stops reporting.
 */
package com.peltevex.android.lib.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its scroll changes, for title bars that change as the page scrolls. */
public class StickyScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener mListener;

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	/**
	 * True only when the view is scrolled fully to the top.
	 */
	public boolean isAtTop() {
		return getScrollY() == 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
