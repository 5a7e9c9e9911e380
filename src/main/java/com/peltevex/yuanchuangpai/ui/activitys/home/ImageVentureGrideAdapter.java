/*
 * Feeds a list of picture URLs into a grid, one image view per entry, loaded through Universal
 * Image Loader with a shared placeholder and memory and disk caching. A list of exactly one
 * picture shows it unstretched and centred inside its view. Two or more pictures become squares a
 * third of the usable width and are rescaled once loaded. Each URL gets a query appended asking
 * for a resized webp, 188dp square for a single picture and 90dp for several. Tapping any picture
 * opens PictureViewer with the whole list and the tapped index.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class ImageVentureGrideAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Kept as the caller's list, so getCount and the one-versus-many branch read its size at each
	 * call.
	 */
	private ArrayList<String> picList;
	/**
	 * Built once and shared by every cell.
	 */
	private DisplayImageOptions options;

	public ImageVentureGrideAdapter(Activity context, ArrayList<String> picList) {
		this.context = context;
		this.picList = picList;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading_venture)
				.showImageForEmptyUri(R.drawable.icon_loading_venture)
				.showImageOnFail(R.drawable.icon_loading_venture).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true).build();

	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Reuses recycled rows through the tag holder, so inflation and findViewById happen only
		// for new rows.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(context, R.layout.view_venture_pic_item, null);
			hodler.imageView = (ImageView) convertView.findViewById(R.id.iv_image_gv);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		String url;
		int size[] = ActivityUtils.getSize(context);
		// 单张图片按原比例显示，多张图片按三列网格裁剪显示
		if (picList.size() == 1) {
			url = picList.get(position) + "?imageView2/0/w/"
					+ ActivityUtils.dip2px(context, 188) + "/h/"
					+ ActivityUtils.dip2px(context, 188) + "/format/webp";
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			hodler.imageView.setLayoutParams(flp);
			hodler.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			// Subtracts two 5dp and two 15dp margins from size[0]. For example, if size[0] is 1080
			// and dip2px gives 10 and 30, the result is 1080 - 20 - 60 = 1000.
			int gv_w = size[0] - ActivityUtils.dip2px(context, 5) * 2
					- ActivityUtils.dip2px(context, 15) * 2;
			url = picList.get(position) + "?imageView2/0/w/"
					+ ActivityUtils.dip2px(context, 90) + "/h/"
					+ ActivityUtils.dip2px(context, 90) + "/format/webp";
			// Integer division, so 1000 / 3 gives 333-pixel square cells.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(gv_w / 3, gv_w / 3);
			hodler.imageView.setLayoutParams(flp);
			hodler.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		final ViewHodler finalHodler = hodler;
		final ViewHodler finalHodler1 = hodler;
		// Loading is asynchronous; for grids, the listener replaces the bitmap the loader has just
		// shown.
		ImageLoader.getInstance().displayImage(url, finalHodler.imageView, options,
				new SimpleImageLoadingListener() {
					private Bitmap zoomImg;

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						int size[] = ActivityUtils.getSize(context);

						if (picList.size() != 1) {
							// Only multi-picture grids are rescaled, keeping proportions so the shorter
							// side is a third of the full screen width; a single picture keeps the
							// bitmap as loaded.
							float scale = Math.max((float) (size[0] / 3) / loadedImage.getWidth(),
									(float) (size[0] / 3) / loadedImage.getHeight());
							// size[0] / 3 is integer division before the cast. With size[0] = 1080
							// that gives 360; a 720x480 bitmap has scale max(0.5, 0.75) = 0.75 and
							// becomes 540x360.
							zoomImg = zoomImg(loadedImage, Math.round(loadedImage.getWidth() * scale),
									Math.round(loadedImage.getHeight() * scale));
							finalHodler1.imageView.setImageBitmap(zoomImg);
						}
					}
				});
		// Set on every getView call, so a recycled view opens the position it currently shows.
		hodler.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PictureViewer.class);
				// The whole ArrayList goes in as a Serializable extra, and "index" gives the
				// tapped position.
				intent.putExtra("images", picList);
				intent.putExtra("index", position);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.timeline_pic_fade_in,
						R.anim.scale_small_out);
			}
		});
		return convertView;
	}

	class ViewHodler {
		private ImageView imageView;
	}

	/**
	 * Scales each axis separately to reach exactly width1 by height1. It distorts unless both
	 * ratios match; the caller passes proportional sizes, so they match up to rounding.
	 */
	public Bitmap zoomImg(Bitmap bm, int width1, int height1) {
		// 获得图片的宽高
		int newWidth = width1;
		int newHeight = height1;
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}
}
