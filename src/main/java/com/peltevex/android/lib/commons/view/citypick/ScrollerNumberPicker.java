package com.peltevex.android.lib.commons.view.citypick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items showing five rows, the selected one in the middle between two lines.
 * Dragging moves the selection a row at a time; on release the wheel settles on the middle row
 * and the listener gets endSelect.
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		/** The wheel came to rest on item id. */
		void endSelect(int id, String text);

		/** The middle row changed to item id during a drag. */
		void selecting(int id, String text);
	}

	private static final int ITEM_NUMBER = 5;

	private final ArrayList<String> mData = new ArrayList<String>();
	private int mSelected;
	/** How far the rows are dragged from their resting place, in pixels (down is positive). */
	private float mOffset;
	private float mLastY;
	private final float mUnitHeight;
	private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private OnSelectListener mListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mUnitHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		mNormalPaint.setTextAlign(Paint.Align.CENTER);
		mNormalPaint.setColor(0xFF999999);
		mNormalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		mSelectedPaint.setTextAlign(Paint.Align.CENTER);
		mSelectedPaint.setColor(0xFF333333);
		mSelectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mLinePaint.setColor(0xFFDDDDDD);
	}

	/** Replaces the items and selects the first. */
	public void setData(List<String> data) {
		mData.clear();
		mData.addAll(data);
		mSelected = 0;
		mOffset = 0;
		invalidate();
	}

	/** Selects item index without telling the listener; an index outside the items is ignored. */
	public void setDefault(int index) {
		if (index >= 0 && index < mData.size()) {
			mSelected = index;
			mOffset = 0;
			invalidate();
		}
	}

	/** The selected item, "" when there are no items. */
	public String getSelectedText() {
		return mSelected < mData.size() ? mData.get(mSelected) : "";
	}

	public int getListSize() {
		return mData.size();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (ITEM_NUMBER * mUnitHeight), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - mUnitHeight / 2, getWidth(), centerY - mUnitHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + mUnitHeight / 2, getWidth(), centerY + mUnitHeight / 2, mLinePaint);
		for (int i = 0; i < mData.size(); i++) {
			float rowCenter = centerY + (i - mSelected) * mUnitHeight + mOffset;
			if (rowCenter < -mUnitHeight || rowCenter > getHeight() + mUnitHeight) {
				continue;
			}
			Paint paint = i == mSelected ? mSelectedPaint : mNormalPaint;
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(mData.get(i), centerX, rowCenter - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			int before = mSelected;
			while (mOffset > mUnitHeight / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mUnitHeight;
			}
			while (mOffset < -mUnitHeight / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mUnitHeight;
			}
			// At either end the rows move at most half a row further.
			mOffset = Math.max(-mUnitHeight / 2, Math.min(mUnitHeight / 2, mOffset));
			if (before != mSelected && mListener != null) {
				mListener.selecting(mSelected, getSelectedText());
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			if (mListener != null) {
				mListener.endSelect(mSelected, getSelectedText());
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
