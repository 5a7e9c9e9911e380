package com.peltevex.yuanchuangpai.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Polls on the main thread once a second and hands the tick count to the listener, so a screen
 * can pick up flags that other screens set meanwhile.
 */
public class MyListerner {

	private static final long PERIOD = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnTestListening listener;
	private int count;

	public interface OnTestListening {
		void TestListening(int i);
	}

	public void setOnTestListening(OnTestListening listener) {
		this.listener = listener;
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.TestListening(++count);
			}
			handler.postDelayed(this, PERIOD);
		}
	};

	public void run() {
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, PERIOD);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}
}
