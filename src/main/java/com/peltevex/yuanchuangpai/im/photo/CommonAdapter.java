/*
 * Base adapter for lists backed by a List whose rows all share one layout. getView takes a
 * recycled or new ViewHolder for that layout and passes it, with the row's item, to the subclass's
 * convert. The list is kept by reference, so changes the caller makes to it show after
 * notifyDataSetChanged.
 */
package com.peltevex.yuanchuangpai.im.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows all come from one layout; subclasses fill a row from its item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	public abstract void convert(ViewHolder helper, T item);

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
