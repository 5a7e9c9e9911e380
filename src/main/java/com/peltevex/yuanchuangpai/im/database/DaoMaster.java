package com.peltevex.yuanchuangpai.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The IM cache database: its tables and the sessions over it.
 */
public class DaoMaster extends AbstractDaoMaster {

	public static final int SCHEMA_VERSION = 1;

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(UserInfosDao.class);
		registerDaoClass(GroupInfosDao.class);
	}

	@Override
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/** Opens the database file, creating the tables on first use. */
	public static class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, null, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			UserInfosDao.createTable(db, false);
			GroupInfosDao.createTable(db, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// one schema version so far
		}
	}
}
