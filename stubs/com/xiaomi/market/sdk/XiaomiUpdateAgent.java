/*
 * Stand-in for the Xiaomi app-store update SDK (an app store that can't be had here): every check answers "no
 * update" on the main thread.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {

	private static final int NO_UPDATE = 1;

	private static XiaomiUpdateListener listener;

	public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(XiaomiUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final XiaomiUpdateListener answerTo = listener;
		new Handler(Looper.getMainLooper()).post(() -> answerTo.onUpdateReturned(NO_UPDATE, null));
	}

	/** There is never an update to download. */
	public static void arrange() {
	}
}
