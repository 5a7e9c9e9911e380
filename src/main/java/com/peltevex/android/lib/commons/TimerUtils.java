/*
 * Runs a callback on the main thread through a single Handler bound to the main looper, so code on
 * any thread can schedule work that touches views.
 */
package com.peltevex.android.lib.commons;

import android.os.Handler;
import android.os.Looper;

public class TimerUtils {

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public interface TimerCallBack {
		void callback();
	}

	/** Runs callBack once on the main thread after delayMillis. */
	public static void schedule(final TimerCallBack callBack, long delayMillis) {
		sHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callBack.callback();
			}
		}, delayMillis);
	}
}
