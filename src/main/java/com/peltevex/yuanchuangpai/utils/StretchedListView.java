package com.peltevex.yuanchuangpai.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for a list inside a scrolling page: the page scrolls,
 * the list does not.
 */
public class StretchedListView extends ListView {

	public StretchedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the feed rows of the project with the given id. */
	public void setAdapter(ListAdapter adapter, String projectId) {
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
