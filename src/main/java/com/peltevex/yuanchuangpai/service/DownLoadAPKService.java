package com.peltevex.yuanchuangpai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.peltevex.yuanchuangpai.utils.ActivityUtils;

/**
 * Hands the APK at "apk_down_path" to the system download manager, keeps the download id under
 * "downloadId" in the default prefs (as UpdateDialogActivity does), and stops.
 */
public class DownLoadAPKService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String path = intent == null ? null : intent.getStringExtra("apk_down_path");
		if (!TextUtils.isEmpty(path)) {
			long id = ActivityUtils.downLoadApk(getApplicationContext(), path);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("downloadId", id).commit();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
