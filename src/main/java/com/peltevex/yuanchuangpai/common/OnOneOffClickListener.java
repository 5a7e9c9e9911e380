package com.peltevex.yuanchuangpai.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated taps: a click within MIN_INTERVAL of the last handled one is
 * dropped, so an action such as a save or a follow runs once per tap.
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {

	private static final long MIN_INTERVAL = 1000;

	private long lastClick = -MIN_INTERVAL;

	public abstract void onOneClick(View v);

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClick < MIN_INTERVAL) {
			return;
		}
		lastClick = now;
		onOneClick(v);
	}
}
