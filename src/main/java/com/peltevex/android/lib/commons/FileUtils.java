package com.peltevex.android.lib.commons;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class FileUtils {

	/** A unique name with no extension, 32 hex digits. */
	public static String getRandomFileName() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The whole asset as UTF-8 text; a missing or unreadable asset throws FileNotFoundException. */
	public static String getFromAssets(Context context, String fileName) throws FileNotFoundException {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			FileNotFoundException fe = new FileNotFoundException(fileName);
			fe.initCause(e);
			throw fe;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The download folder LibConstant.FILE_DWONLOAD_CACHE inside the external cache directory when
	 * storage is mounted, else inside the internal one; null if it cannot be created.
	 */
	public static File getSystemCacheDirectory(Context context) {
		File cache = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cache = context.getExternalCacheDir();
		}
		if (cache == null) {
			cache = context.getCacheDir();
		}
		File dir = new File(cache, LibConstant.FILE_DWONLOAD_CACHE);
		return dir.isDirectory() || dir.mkdirs() ? dir : null;
	}
}
