package com.peltevex.android.lib.commons;

/**
 * Names the preferences file that SharePersistentUtils keeps after the package given to init.
 * The authority is not used: the preferences are only read in this process.
 */
public class SharedPreferencesProvider {

	static String sPackageName;

	public static void init(String packageName, String authority) {
		sPackageName = packageName;
	}
}
