/*
 * Feeds a ViewPager one ImageView per image address. Each page is built on demand, loaded through
 * the shared ImageLoader instance, and removed again in destroyItem; the view returned by
 * instantiateItem doubles as the page key. One placeholder drawable shows while loading, for an
 * empty address and on failure, and images are cached in memory and on disk.
 */
package com.peltevex.yuanchuangpai.ui.activitys.photoview;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.yuanchuangpai.R;

import java.util.ArrayList;

/**
 * One full-screen page per image of PictureViewer; a tap on a page closes the viewer as back does.
 * user_id names whose pictures these are; showing them does not depend on it.
 */
public class PhotoAdapter extends PagerAdapter {

	private ArrayList<String> images;
	private Activity activity;
	private DisplayImageOptions options;

	public PhotoAdapter(ArrayList<String> images, Activity activity, String user_id) {
		this.images = images;
		this.activity = activity;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading_venture)
				.showImageForEmptyUri(R.drawable.icon_loading_venture)
				.showImageOnFail(R.drawable.icon_loading_venture)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object from instantiateItem is the page view itself, so identity is the whole
		// match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// FIT_CENTER shows the whole picture at its aspect ratio inside the full-size page.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(images.get(position), imageView, options);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view is the only clean-up a page needs; if it is built again, the image can
		// come from the memory or disk cache.
		container.removeView((View) object);
	}
}
