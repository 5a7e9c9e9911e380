package com.peltevex.android.lib.commons;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files into the cache directory of FileUtils.getSystemCacheDirectory, one file per URI
 * named by the MD5 of the URI.
 */
public class FileCacheLoader {

	private static FileCacheLoader sInstance;
	private File mStorageDirectory;

	public static synchronized void initLoader(Context context) {
		if (sInstance == null) {
			sInstance = new FileCacheLoader();
		}
		sInstance.checkStorageDirectory(context);
	}

	/** Null until initLoader has run. */
	public static FileCacheLoader getInstance() {
		return sInstance;
	}

	/** Picks the cache directory again, e.g. after the SD card was mounted. */
	public void checkStorageDirectory(Context context) {
		mStorageDirectory = FileUtils.getSystemCacheDirectory(context.getApplicationContext());
	}

	/** Where the file for uri lives once downloaded; null if there is no storage directory. */
	public File getFile(Uri uri) {
		return mStorageDirectory == null ? null : new File(mStorageDirectory, MD5.getDigesttoLowerCase(uri.toString()));
	}

	/** Blocking download of uri; true once its file is complete in the cache. */
	public boolean download(Uri uri) {
		File file = getFile(uri);
		if (file == null) {
			return false;
		}
		File temp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return temp.renameTo(file);
		} catch (IOException e) {
			temp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
