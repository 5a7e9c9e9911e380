package com.peltevex.android.lib.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Process-wide app facts that the library's requests and the update checks read. */
public class CommonApplication {

	/** versionName of the running package. */
	public static String sVersion;
	/** Distribution channel from the manifest meta-data UMENG_CHANNEL; null if not set. */
	public static String sChannelId;

	public static void onCreate(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			sVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				sChannelId = channel == null ? null : String.valueOf(channel);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the running package is always found
		}
	}
}
