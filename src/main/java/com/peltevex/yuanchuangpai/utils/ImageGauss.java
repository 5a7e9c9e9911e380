package com.peltevex.yuanchuangpai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Blurred backgrounds.
 */
public class ImageGauss {

	private static final int SCALE = 8;
	private static final int RADIUS = 2;

	/**
	 * Sets a blurred, scaled-down copy of the image shown in source as the background of target.
	 * Nothing changes when source shows no bitmap or the native blur library is missing.
	 */
	public static void applyBlur(Context context, ImageView source, View target) {
		Drawable drawable = source.getDrawable();
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
				Math.max(1, bitmap.getHeight() / SCALE), true).copy(Bitmap.Config.ARGB_8888, true);
		try {
			ImageBlur.blurBitMap(small, RADIUS);
		} catch (LinkageError e) {
			// libImageBlur is not in this build
			return;
		}
		target.setBackground(new BitmapDrawable(context.getResources(), small));
	}
}
