/*
 * Exposes native blur routines for bitmaps and raw pixel arrays; the native library loads on first
 * use of the class.
 */
package com.peltevex.yuanchuangpai.utils;

import android.graphics.Bitmap;

public class ImageBlur {

	static {
		System.loadLibrary("ImageBlur");
	}

	public static native void blurBitMap(Bitmap bitmap, int radius);
	
	public static native void blurIntArray(int[] pix,int width,int height,int radius);

}
