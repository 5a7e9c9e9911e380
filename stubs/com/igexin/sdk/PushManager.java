/*
 * Stand-in for the Getui push SDK (a push service that can't be had here). It starts nothing and has no push id;
 * pushes reach the app as the broadcast its PushMsgReceiver handles.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}

	/** Null: no push id exists here. */
	public String getClientid(Context context) {
		return null;
	}

	public void stopService(Context context) {
	}
}
