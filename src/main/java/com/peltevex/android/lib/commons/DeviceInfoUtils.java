package com.peltevex.android.lib.commons;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceInfoUtils {

	public static int fromDipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Hides the soft keyboard opened for any of the given views; callers pass views not made yet as null. */
	public static void closeSoftKeyboard(Context context, View... views) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (View view : views) {
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/** Hides the soft keyboard of the activity's focused view, if any. */
	public static void closeKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			closeSoftKeyboard(activity, focus);
		}
	}

	public static void showSoftKeyboard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** May throw SecurityException where the platform withholds the id. */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? null : tm.getDeviceId();
	}

	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo().getMacAddress();
	}

	/** Screen size in pixels as "width*height". */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getCpuName() {
		return Build.HARDWARE;
	}
}
