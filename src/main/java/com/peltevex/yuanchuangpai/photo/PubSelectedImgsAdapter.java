/*
 * Adapter that shows each path of a caller-owned list of picture files as an image cell of
 * pub_selected_imgs_item, reusing recycled cells.
 */
package com.peltevex.yuanchuangpai.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.yuanchuangpai.R;

import java.util.List;

/**
 * Grid of the pictures picked for a post, shown from their files.
 */
public class PubSelectedImgsAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mPaths;

	public PubSelectedImgsAdapter(Context context, List<String> paths) {
		mContext = context;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return mPaths == null ? 0 : mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.pub_selected_imgs_item, parent, false);
		ImageLoader.getInstance().displayImage("file://" + mPaths.get(position), (ImageView) v.findViewById(R.id.image));
		return v;
	}
}
