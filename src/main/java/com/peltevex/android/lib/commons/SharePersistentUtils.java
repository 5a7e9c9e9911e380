package com.peltevex.android.lib.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in one preferences file, named after the package given to
 * SharedPreferencesProvider.init (the context's package before that). Missing keys read as "", 0
 * and false.
 */
public class SharePersistentUtils {

	private static SharedPreferences prefs(Context context, String prefsName) {
		if (prefsName == null) {
			prefsName = SharedPreferencesProvider.sPackageName != null
					? SharedPreferencesProvider.sPackageName : context.getPackageName();
		}
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context, null).edit().putString(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context, null).edit().putInt(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context, null).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return prefs(context, null).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return prefs(context, null).getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context, null).getBoolean(key, false);
	}

	/** prefsName null means the default file. */
	public static void removePerference(Context context, String prefsName, String key) {
		prefs(context, prefsName).edit().remove(key).commit();
	}
}
