package com.peltevex.yuanchuangpai.utils;

import android.util.Log;

import com.peltevex.yuanchuangpai.BuildConfig;

/**
 * App log switch: messages reach logcat only while isLog is on (debug builds).
 */
public class Log4YCP {

	public static boolean isLog = BuildConfig.DEBUG;

	public static void i(String tag, String msg) {
		if (isLog) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isLog) {
			Log.d(tag, msg);
		}
	}
}
