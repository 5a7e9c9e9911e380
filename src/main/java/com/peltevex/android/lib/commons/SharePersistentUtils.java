package com.peltevex.android.lib.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in one preferences file, named after the package given to
 * SharedPreferencesProvider.init (the context's package before that). Missing keys read as "", 0
 * and false.
 */
public class SharePersistentUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(SharedPreferencesProvider.sPackageName != null
				? SharedPreferencesProvider.sPackageName : context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/** Callers pass no prefsName (null): the key goes from the one file. */
	public static void removePerference(Context context, String prefsName, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
