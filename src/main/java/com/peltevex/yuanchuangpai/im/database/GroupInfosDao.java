/*
 * Maps GroupInfos objects to rows of the GROUP_INFOS table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, loads and updates. bindValues writes the three fields into
 * statement slots 1 to 3, and readEntity reads them back from cursor columns offset to offset+2.
 * Both follow the column order of createTable, so a new column must be added there, in both
 * methods and in Properties. The group id string is the primary key, so the row id SQLite assigns
 * is not used as the key.
 */
package com.peltevex.yuanchuangpai.im.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Table GROUP_INFOS of GroupInfos, keyed by the group id.
 */
public class GroupInfosDao extends AbstractDao<GroupInfos, String> {

	public static final String TABLENAME = "GROUP_INFOS";

	public static class Properties {
		public final static Property Groupid = new Property(0, String.class, "groupid", true, "GROUPID");
		public final static Property Groupname = new Property(1, String.class, "groupname", false, "GROUPNAME");
		public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
	}

	public GroupInfosDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'GROUP_INFOS' ("
				+ "'GROUPID' TEXT PRIMARY KEY NOT NULL, 'GROUPNAME' TEXT, 'PORTRAIT' TEXT);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, GroupInfos entity) {
		stmt.clearBindings();
		// Reuses UserInfosDao's binder, which skips nulls; after clearBindings an unbound slot is
		// stored as NULL.
		UserInfosDao.bind(stmt, 1, entity.getGroupid());
		UserInfosDao.bind(stmt, 2, entity.getGroupname());
		UserInfosDao.bind(stmt, 3, entity.getPortrait());
	}

	@Override
	protected String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getString(offset);
	}

	@Override
	protected GroupInfos readEntity(Cursor cursor, int offset) {
		GroupInfos entity = new GroupInfos();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, GroupInfos entity, int offset) {
		entity.setGroupid(cursor.isNull(offset) ? null : cursor.getString(offset));
		entity.setGroupname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	}

	@Override
	protected String updateKeyAfterInsert(GroupInfos entity, long rowId) {
		// The key is the group id the caller set; rowId plays no part.
		return entity.getGroupid();
	}

	@Override
	protected String getKey(GroupInfos entity) {
		return entity == null ? null : entity.getGroupid();
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
