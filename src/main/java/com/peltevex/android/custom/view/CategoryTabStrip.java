/*
 * Holds one row of tabs whose meaning depends on which setter filled it last: each setter records
 * a kind and rebuilds the tab views, and the kind later decides which application flag and which
 * event prefix a tap uses. mSelected outlives rebuilds and is clamped to the new tab count, so a
 * refreshed list keeps its selection when it can. The selected tab gets the selected text colour,
 * and dispatchDraw paints the underline beneath it after the children are drawn.
 */
package com.peltevex.android.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.beans.common.ServiceTypeValue;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of category tabs with the selected one underlined. Tapping tab i
 * selects it, stores i as the app's filter for the strip's kind and posts on EventBus the message
 * the list screens react to: "tabPositionProject:i", "tabPositionPartner:i", "tabPositionGroup:i",
 * "gridFriend:i" or, for light-partner services, "lisition:i". setScroll only selects, silently.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	/**
	 * Kinds picked by the setters; KIND_LIGHT has no case of its own in onTabClick and is handled
	 * by its default branch.
	 */
	private static final int KIND_PROJECT = 0;
	private static final int KIND_PARTNER = 1;
	private static final int KIND_GROUP = 2;
	private static final int KIND_FRIEND = 3;
	private static final int KIND_LIGHT = 4;
	/**
	 * Colour of the selected tab's text and of its underline; other tabs use COLOR_NORMAL.
	 */
	private static final int COLOR_SELECTED = 0xFFE84E40;
	private static final int COLOR_NORMAL = 0xFF666666;

	private final LinearLayout mTabs;
	private final Paint mIndicatorPaint = new Paint();
	/**
	 * Underline thickness: 2dp converted to pixels, e.g. 6 px at density 3.
	 */
	private final int mIndicatorHeight;
	private int mKind;
	/**
	 * Index of the selected tab; dispatchDraw and setTabs both read it, so it must be changed only
	 * through setScroll.
	 */
	private int mSelected;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mIndicatorPaint.setColor(COLOR_SELECTED);
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
	}

	public void setDataProject(List<String> list) {
		setTabs(list, KIND_PROJECT);
	}

	public void setDataPartner(List<String> list) {
		setTabs(list, KIND_PARTNER);
	}

	public void setGroupPartner(List<String> list) {
		setTabs(list, KIND_GROUP);
	}

	public void setDataFriendProject(List<String> list) {
		setTabs(list, KIND_FRIEND);
	}

	/**
	 * Tab i shows the service name of list element i, so tap positions index straight into the
	 * caller's list.
	 */
	public void setData(List<ServiceTypeValue> list) {
		List<String> names = new ArrayList<String>();
		for (ServiceTypeValue value : list) {
			names.add(value.getService_name());
		}
		setTabs(names, KIND_LIGHT);
	}

	/** Selects tab position and scrolls it into view, without posting anything. */
	public void setScroll(int position) {
		// Out-of-range positions, including -1 from setTabs on an empty list, leave the selection
		// unchanged.
		if (position < 0 || position >= mTabs.getChildCount()) {
			return;
		}
		mSelected = position;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		final View tab = mTabs.getChildAt(position);
		// The scroll is posted, so the tab's left and width are read later rather than now, when
		// newly added tabs may not have been laid out yet.
		post(new Runnable() {
			@Override
			public void run() {
				// Centres the tab: with left 300, width 100 and strip width 400 the target is 300
				// - 150 = 150. For the first tabs the target is negative, and the scroll view
				// clamps it to 0.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
		// Needed because the underline is drawn from mSelected in dispatchDraw, not by the tab
		// views.
		invalidate();
	}

	/** setScroll for the light-partner strip. */
	public void setScroll2(int position) {
		setScroll(position);
	}

	private void setTabs(List<String> titles, int kind) {
		mKind = kind;
		mTabs.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Keeps the old selection if it still exists, otherwise picks the last tab; with no titles
		// this gives -1 and nothing is selected.
		setScroll(Math.min(mSelected, titles.size() - 1));
	}

	private void onTabClick(int position) {
		// Selects before posting, so the strip already shows the new tab when listeners react.
		setScroll(position);
		String message;
		switch (mKind) {
		case KIND_PROJECT:
			MyApplication.getInstance().setProjectFlag(position);
			message = "tabPositionProject:";
			break;
		case KIND_PARTNER:
			MyApplication.getInstance().setPartnerFlag(position);
			message = "tabPositionPartner:";
			break;
		case KIND_GROUP:
			// Tab 8 is stored as flag 10, as GroupListActivity does.
			MyApplication.getInstance().setPartnerFlag(position == 8 ? 10 : position);
			message = "tabPositionGroup:";
			break;
		case KIND_FRIEND:
			MyApplication.getInstance().setFriendFlag(position);
			message = "gridFriend:";
			break;
		default:
			message = "lisition:";
			break;
		}
		// The message is the prefix followed by the raw tab index, e.g. "tabPositionGroup:8", even
		// when the stored flag differs.
		EventBus.getDefault().post(message + position);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabs.getChildAt(mSelected);
		// getChildAt returns null when mSelected is outside the current tabs, e.g. after an empty
		// list, so no underline is drawn.
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
		}
	}
}
