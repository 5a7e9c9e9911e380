package com.peltevex.yuanchuangpai.im.photo;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list row made from a layout, with its views looked up once by id.
 */
public class ViewHolder {

	private final View mConvertView;
	private final SparseArray<View> mViews = new SparseArray<View>();

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** The holder of convertView, or a new row from layoutId when there is none to reuse. */
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}
}
