/*
 * A horizontal row that fills itself from a BaseAdapter and lays its children out as equal
 * squares. setAdapter stores the adapter and rebuilds the children from getView, passing no
 * convertView. onMeasure splits the width into columeNum slots less the spacing and gives each
 * child an exact square size. onLayout then places child i at the top, offset by i slot widths
 * plus i spacings.
 */
package com.peltevex.android.lib.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class HorBar extends LinearLayout
{
	private BaseAdapter myAdapter;
	private int mSpacing = 0;
	private int mMargin = 0;

	private int childWidth = 75;
	private int childHeight = 75;
	private int columeNum = 6;
	
	private Context mContext;
	
	public HorBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	
	private void initButton()
	{
		removeAllViews();
		// Runs from setAdapter after the adapter is stored; a count of zero leaves the row empty.
		if(myAdapter.getCount() > 0)
		{
			int count = myAdapter.getCount();
			for(int i=0; i<count; i++)
			{
				View view = myAdapter.getView(i, null, this);
				addView(view);
			}
		}
	}
	
	public void setAdapter(BaseAdapter ada)
	{
		myAdapter = ada;
		initButton();
	}

	public void setMarin(int margin)
	{
		mMargin = margin;
		requestLayout();
	}
	
	public void setSpace(int space)
	{
		mSpacing = space;
		requestLayout();
	}
	
	public void resetAll()
	{
		removeAllViews();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec); // 取得容器的宽度
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec); // 取得容器的高度
		
		// Worked example: width 600, spacing 10 and 6 columns give (600 - 60) / 6 = 90 px per
		// child, and childHeight copies that value so each cell is square.
		childWidth = (parentWidth - columeNum * mSpacing) / columeNum;
		childHeight = childWidth;
		
		int count = getChildCount();
		for (int i = 0; i < count; ++i)
		{
			int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY); // 精确设置子View的宽度
			int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY); // 精确设置子View的高度

			View child = getChildAt(i);

			child.measure(widthSpec, heightSpec);
		}

		setMeasuredDimension(parentWidth, parentHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int childCount = getChildCount();
		
		for (int i = 0; i < childCount; i++)
		{
			View child = getChildAt(i);
			// With childWidth 90 and spacing 10, child 2 spans x 200 to 290; there is no wrapping,
			// so child 6 and later start at or past the 600 px right edge.
			child.layout(childWidth * i + mSpacing * i, 0, childWidth + childWidth * i + mSpacing * i,
					childHeight);
		}
	}
}
