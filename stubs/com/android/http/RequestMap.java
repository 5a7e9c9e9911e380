package com.android.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the com.android.http Volley wrapper's request fields, which no registry serves: text
 * fields and files, in the order put. A map holding a file is posted as multipart.
 */
public class RequestMap {

	final Map<String, String> texts = new LinkedHashMap<>();
	final Map<String, File> files = new LinkedHashMap<>();

	public void put(String key, String value) {
		texts.put(key, value);
	}

	public void put(String key, File file) {
		files.put(key, file);
	}
}
