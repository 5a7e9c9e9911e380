/*
 * Forwards each save, read and remove call to the library class of the same name, passing
 * arguments and results through, so app code reaches persisted key-value settings through one
 * class in its own package.
 */
package com.peltevex.yuanchuangpai.common;

import android.content.Context;

public class SharePersistentUtils
{

	public static void saveString(Context context, String key, String value)
	{
		com.peltevex.android.lib.commons.SharePersistentUtils.saveString(context, key, value);
	}

	public static void saveInt(Context context, String key, int value)
	{
		com.peltevex.android.lib.commons.SharePersistentUtils.saveInt(context, key, value);
	}

	public static void saveBoolean(Context context, String key, boolean value)
	{
		com.peltevex.android.lib.commons.SharePersistentUtils.saveBoolean(context, key, value);
	}

	public static String getString(Context context, String key)
	{
		// Returns exactly what the library returns, including its default for a missing key.
		return com.peltevex.android.lib.commons.SharePersistentUtils.getString(context, key);
	}

	public static int getInt(Context context, String key)
	{
		return com.peltevex.android.lib.commons.SharePersistentUtils.getInt(context, key);
	}

	public static boolean getBoolean(Context context, String key)
	{
		return com.peltevex.android.lib.commons.SharePersistentUtils.getBoolean(context, key);
	}

	public static void removePerference(Context context, String key)
	{
		// Unlike the other methods, the library call here takes an extra middle argument, passed
		// as null.
		com.peltevex.android.lib.commons.SharePersistentUtils.removePerference(context, null, key);
	}

}
