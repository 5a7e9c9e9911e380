/*
 * Turns an image URI into a decoded Bitmap or a local path, synchronously. For http or https URIs
 * it asks ImageLoaderUtils whether the resource is present and requests it if not. It then checks
 * again and takes the real path. Any other string is used as a path directly, and PicUtils decodes
 * that path as a square or a normal bitmap.
 */
package com.peltevex.android.lib.commons.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.peltevex.android.lib.commons.ImageLoaderUtils;
import com.peltevex.android.lib.commons.PicUtils;

public class SyncImageLoader {
	
	public static Bitmap loadImageResource(String imageUri) {
		
		return loadImageResource(imageUri, false, -1, 307200);
	}
	
	public static Bitmap loadImageResource(String imageUri, boolean isSquare, int imageLength, int maxWid) {
		
		Bitmap b = null;
		
		if (!TextUtils.isEmpty(imageUri)) {
			
			String realPath = null;

			if (imageUri.startsWith("http://") || imageUri.startsWith("https://")) {

				ImageLoaderUtils imageLoaderUtils = ImageLoaderUtils.getInstance();
				
				Uri uri = Uri.parse(imageUri);
				
				if (!imageLoaderUtils.exists(uri)) imageLoaderUtils.requestResources(uri);

				// Checked again after the request, so a resource that is still absent leaves
				// realPath null and the method returns null.
				if (imageLoaderUtils.exists(uri)) realPath = imageLoaderUtils.getRealPath(uri);
			}
			else {
				realPath = imageUri;
			}
			
			if(!TextUtils.isEmpty(realPath)) {
				if (isSquare) 
					b = PicUtils.makeRectangleBitmap(realPath, imageLength, maxWid);
				else 
					b = PicUtils.makeNormalBitmap(realPath, imageLength, maxWid);
			}
		}
		
		return b;
	}
	
	/**
	 * Unlike loadImageResource, every non-empty URI goes through ImageLoaderUtils whatever its
	 * scheme. Nothing found gives an empty string rather than null.
	 */
	public static String toNativePath(String imageUri) {
		
		String realPath = "";
		
		if (!TextUtils.isEmpty(imageUri)) {

			ImageLoaderUtils imageLoaderUtils = ImageLoaderUtils.getInstance();

			Uri uri = Uri.parse(imageUri);
			
			if (!imageLoaderUtils.exists(uri)) imageLoaderUtils.requestResources(uri);

			if (imageLoaderUtils.exists(uri)) realPath = imageLoaderUtils.getRealPath(uri);
		}
		
		return realPath;
	}
}
