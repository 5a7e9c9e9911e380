package com.peltevex.android.lib.commons;

public class LibConstant {

	/** Name of the folder, inside the cache directory, that holds downloaded files. */
	public static String FILE_DWONLOAD_CACHE = "files";
}
