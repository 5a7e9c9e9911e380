/*
 * The adapter shows one image cell per URL through Universal Image Loader. Cells are recycled
 * through the view's tag, so every call to getView loads the URL for its current position into the
 * recycled ImageView. The display options are built once and shared by every cell.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.yuanchuangpai.R;

import java.util.List;

/**
 * Grid of a project's pictures. The URLs are shown as given (the caller already adds the image
 * size query); taps are left to the grid's own item listener.
 */
public class GridViewAdapter2 extends BaseAdapter {

	private Context context;
	private List<String> list;
	private DisplayImageOptions options;

	public GridViewAdapter2(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// One drawable serves while loading, for an empty URL and on failure. Images are cached in
		// memory and on disk, so scrolling back does not download them again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading_venture)
				.showImageForEmptyUri(R.drawable.icon_loading_venture)
				.showImageOnFail(R.drawable.icon_loading_venture)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_project_detail_pic, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			// The tag holds the ImageView itself, with no holder class, because a cell has only
			// that one view.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// Each call loads by position, so a recycled cell is given its new URL and does not keep
		// the old picture.
		ImageLoader.getInstance().displayImage(list.get(position), imageView, options);
		return convertView;
	}
}
