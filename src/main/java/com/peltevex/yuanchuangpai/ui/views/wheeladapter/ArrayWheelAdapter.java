/*
 * Gives a WheelView one TextView per array element, reusing the TextView it is handed when it can
 * and otherwise building a new one. Empty rows use the same kind of view with no text, so the
 * wheel can pad its ends with rows that look like the rest.
 */
package com.peltevex.yuanchuangpai.ui.views.wheeladapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: one centred line of text per item.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The text comes from String.valueOf, so a null element shows as "null"; index must lie
		// within the array, as WheelView checks before calling.
		TextView tv = textView(convertView);
		tv.setText(String.valueOf(items[index]));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = textView(convertView);
		tv.setText("");
		return tv;
	}

	private TextView textView(View convertView) {
		// A convert view of any other type is dropped and a fresh one built.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(Color.BLACK);
		// 8dp of padding in pixels: at density 2 this is 16px on each side.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setSingleLine();
		return tv;
	}

	/** The items never change, so no observer is ever told of a change. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
