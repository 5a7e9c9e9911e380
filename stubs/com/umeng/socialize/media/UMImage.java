/*
 * Stand-in for the Umeng share image (a sharing service that can't be had here): an image by URL or resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
