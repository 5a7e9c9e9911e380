package com.peltevex.yuanchuangpai.utils;

import android.graphics.Bitmap;

import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;

/**
 * Image helpers for uploads.
 */
public class ImageUtils {

	/** The picture scaled down towards 480x800 and turned upright, as UserReleaseActivity reads it. */
	public static Bitmap getSmallBitmap(String filePath) {
		return UserReleaseActivity.getSmallBitmap(filePath);
	}
}
