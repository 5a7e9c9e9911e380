package com.peltevex.yuanchuangpai.im.database;

import android.content.Context;

/**
 * The one session over the IM cache database (user and group names and pictures).
 */
public class DBManager {

	private static final String DB_NAME = "rong_im_cache.db";
	private static DBManager instance;

	private final DaoSession daoSession;

	private DBManager(Context context) {
		daoSession = new DaoMaster(new DaoMaster.OpenHelper(context, DB_NAME).getWritableDatabase()).newSession();
	}

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
