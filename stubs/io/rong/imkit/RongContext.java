/*
 * Stand-in for the RongCloud IM kit's context (the messaging cloud can't be had here): the application context,
 * made by RongIM.init.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

	private static RongContext instance;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		instance = new RongContext(context.getApplicationContext());
	}

	/** Null until RongIM.init. */
	public static RongContext getInstance() {
		return instance;
	}
}
