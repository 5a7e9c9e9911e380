/*
 * Maps UserInfos objects to rows of USER_INFOS for greenDAO's AbstractDao, which calls these hooks
 * on insert, load and update. The four string fields go into statement slots 1 to 4 and come back
 * from cursor columns offset to offset+3. Both follow the column order of createTable and
 * Properties, so those four places must change together. The user id is the primary key, so keys
 * come from the entity rather than from SQLite's row id.
 */
package com.peltevex.yuanchuangpai.im.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Table USER_INFOS of UserInfos, keyed by the user id.
 */
public class UserInfosDao extends AbstractDao<UserInfos, String> {

	public static final String TABLENAME = "USER_INFOS";

	public static class Properties {
		public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
		public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
		public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
		public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
	}

	public UserInfosDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'USER_INFOS' ("
				+ "'USERID' TEXT PRIMARY KEY NOT NULL, 'USERNAME' TEXT, 'PORTRAIT' TEXT, 'STATUS' TEXT);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
		// Clearing first matters because bind leaves null fields unbound: without it, a reused
		// statement would keep the previous entity's value in that slot.
		stmt.clearBindings();
		bind(stmt, 1, entity.getUserid());
		bind(stmt, 2, entity.getUsername());
		bind(stmt, 3, entity.getPortrait());
		bind(stmt, 4, entity.getStatus());
	}

	/**
	 * Shared with GroupInfosDao. A null value is skipped, and SQLite reads an unbound parameter as
	 * NULL; for example, a user with no portrait gets NULL in PORTRAIT.
	 */
	static void bind(SQLiteStatement stmt, int index, String value) {
		if (value != null) {
			stmt.bindString(index, value);
		}
	}

	@Override
	protected String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getString(offset);
	}

	@Override
	protected UserInfos readEntity(Cursor cursor, int offset) {
		UserInfos entity = new UserInfos();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, UserInfos entity, int offset) {
		entity.setUserid(cursor.isNull(offset) ? null : cursor.getString(offset));
		entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected String updateKeyAfterInsert(UserInfos entity, long rowId) {
		return entity.getUserid();
	}

	@Override
	protected String getKey(UserInfos entity) {
		return entity == null ? null : entity.getUserid();
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
