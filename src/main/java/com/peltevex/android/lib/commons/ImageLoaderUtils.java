package com.peltevex.android.lib.commons;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Image files fetched through FileCacheLoader and read back from its cache. */
public class ImageLoaderUtils {

	private static ImageLoaderUtils sInstance;

	/** Also starts FileCacheLoader if the application has not. */
	public static void setInstance(Context context) {
		if (FileCacheLoader.getInstance() == null) {
			FileCacheLoader.initLoader(context);
		}
		sInstance = new ImageLoaderUtils();
	}

	/** Null until setInstance has run. */
	public static ImageLoaderUtils getInstance() {
		return sInstance;
	}

	public boolean exists(Uri uri) {
		File file = FileCacheLoader.getInstance().getFile(uri);
		return file != null && file.exists();
	}

	public String getRealPath(Uri uri) {
		return FileCacheLoader.getInstance().getFile(uri).getAbsolutePath();
	}

	/** Blocking: downloads uri into the cache. */
	public void requestResources(Uri uri) {
		FileCacheLoader.getInstance().download(uri);
	}
}
