package com.peltevex.yuanchuangpai.ui.swiperefreshlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeAdapterInterface;
import com.peltevex.yuanchuangpai.ui.swiperefreshlistview.SwipeLayout;

/**
 * Adapter of rows holding a SwipeLayout: subclasses make a row in generateView and fill it in
 * fillValues. A reused row comes back closed.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			View swipe = v.findViewById(getSwipeLayoutResourceId(position));
			if (swipe instanceof SwipeLayout) {
				((SwipeLayout) swipe).close();
			}
		}
		fillValues(position, v);
		return v;
	}
}
