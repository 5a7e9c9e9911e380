package com.peltevex.yuanchuangpai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs from the welcome screen until log-out (MyApplication.saveOutState stops it). It does no work
 * of its own: while it runs, the app's process is kept at service priority.
 */
public class AppStatusService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
