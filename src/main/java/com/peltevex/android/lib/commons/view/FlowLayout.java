/*
 * Runs the same row-wrapping walk twice, once in onMeasure to size the layout and once in onLayout
 * to place the children. Both walks must follow the same rules, or the children will not fit the
 * space that was measured. Spacing is only added between children and between rows, never after
 * the last one. Margins are counted as part of each child's width and height.
 */
package com.peltevex.android.lib.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right in rows, starting a new row when the next child (with its
 * margins) would pass the right padding. Optional attributes horizontal_spacing and
 * vertical_spacing add space between children of a row and between rows.
 */
public class FlowLayout extends ViewGroup {

	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The library has no R of its own, so the spacing attributes are found by name.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			if ("horizontal_spacing".equals(name) || "vertical_spacing".equals(name)) {
				// Resolving the value through the attribute's own resource id lets units and
				// references such as dp or @dimen work.
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attrs.getAttributeNameResource(i) });
				int value = a.getDimensionPixelSize(0, 0);
				a.recycle();
				// Only the two names above reach here, so the first letter is enough to tell them
				// apart.
				if (name.startsWith("h")) {
					mHorizontalSpacing = value;
				} else {
					mVerticalSpacing = value;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// When the width is UNSPECIFIED no row limit exists, so every child stays on one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int maxRight = widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The child is measured against the whole spec, with nothing counted as used, so it
			// can be as wide as the full row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > getPaddingLeft() test never wraps the first child of a row, so a child wider
			// than the row sits alone on it. Example: maxRight 300, left padding 10, children 120
			// wide, spacing 10. The first child ends at 130, the second starts at 140 and ends at
			// 260, and the third would end at 390, so it wraps.
			if (bounded && x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + mVerticalSpacing;
				rowHeight = 0;
			}
			x += w;
			// widest is recorded before the spacing is added, so trailing spacing does not widen
			// the layout.
			widest = Math.max(widest, x);
			x += mHorizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// An exact width is kept as given; otherwise the layout asks for its widest row plus right
		// padding.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
				: resolveSize(widest + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the real assigned width, which is always known here, so wrapping is not conditional
		// as it is in onMeasure.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + mVerticalSpacing;
				rowHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w + mHorizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// When this returns false, addView converts the params through generateLayoutParams, so
		// the LayoutParams casts in onMeasure and onLayout hold.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/** Keeps the margins of MarginLayoutParams that callers pass to addView. */
	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	public static class LayoutParams extends MarginLayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}
	}
}
