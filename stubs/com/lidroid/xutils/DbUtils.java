package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xUtils DbUtils store, which no registry serves: keeps beans in an SQLite database,
 * one table per class (named by @Table, else by the class), one column per instance field (found by
 * reflection). Text, number and boolean fields are plain columns; other fields are kept as JSON.
 * Tables are made on first use; values always go in as parameters.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private interface Work {
		void run() throws DbException;
	}

	private static final String TAG = "DbUtils";

	private final SQLiteDatabase database;
	private final Gson gson = new Gson();
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (or makes) the database; an existing one of another version is handed to the listener. */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			// The listener is called without a null check in this stub, unlike xUtils, which drops
			// the database when no upgrade listener is given.
			if (oldVersion != 0) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	/** When on, saveAll and deleteAll(List) run in one transaction. */
	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	/** When on, each SQL statement is logged. */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		// Tables get no id primary key column in this stub, unlike xUtils, which makes the
		// entity's id field the table's key.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
		List<Field> fields = columns(entityType);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
		}
		execute(sql.append(')').toString());
	}

	public void dropTable(Class<?> entityType) throws DbException {
		execute("DROP TABLE IF EXISTS " + table(entityType));
	}

	public void save(Object entity) throws DbException {
		Class<?> entityType = entity.getClass();
		createTableIfNotExist(entityType);
		List<Field> fields = columns(entityType);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			names.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
			marks.append(i == 0 ? "?" : ", ?");
		}
		execute("INSERT INTO " + table(entityType) + " (" + names + ") VALUES (" + marks + ")", values(entity, fields));
	}

	public void saveAll(final List<?> entities) throws DbException {
		inTransaction(new Work() {
			@Override
			public void run() throws DbException {
				for (Object entity : entities) {
					save(entity);
				}
			}
		});
	}

	/** Deletes the rows equal, column by column, to each of the entities. */
	public void deleteAll(final List<?> entities) throws DbException {
		inTransaction(new Work() {
			@Override
			public void run() throws DbException {
				for (Object entity : entities) {
					List<Field> fields = columns(entity.getClass());
					StringBuilder where = new StringBuilder();
					for (int i = 0; i < fields.size(); i++) {
						where.append(i == 0 ? "" : " AND ").append(quote(fields.get(i).getName())).append(" IS ?");
					}
					// Rows are matched on every column in this stub, unlike xUtils, which deletes
					// each entity by its id.
					execute("DELETE FROM " + table(entity.getClass()) + " WHERE " + where, values(entity, fields));
				}
			}
		});
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		createTableIfNotExist(entityType);
		execute("DELETE FROM " + table(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return find(selector, "");
	}

	/** The first row saved that matches, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = find(selector, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Selector selector, String limit) throws DbException {
		Class<?> entityType = selector.getEntityType();
		createTableIfNotExist(entityType);
		String sql = "SELECT * FROM " + table(entityType)
				+ (selector.getWhere() != null ? " WHERE " + selector.getWhere() : "") + " ORDER BY rowid" + limit;
		String[] args = selector.getWhere() != null ? new String[] { String.valueOf(selector.getWhereValue()) } : null;
		if (debug) {
			Log.d(TAG, sql);
		}
		List<T> list = new ArrayList<>();
		List<Field> fields = columns(entityType);
		try {
			Constructor<?> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor cursor = database.rawQuery(sql, args);
			try {
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : fields) {
						int index = cursor.getColumnIndex(field.getName());
						if (!cursor.isNull(index)) {
							field.set(entity, read(cursor, index, field));
						}
					}
					list.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	private Object read(Cursor cursor, int index, Field field) {
		Class<?> type = field.getType();
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return gson.fromJson(cursor.getString(index), field.getGenericType());
	}

	/** Column values of the entity, in the order of the fields; bound as parameters. */
	private Object[] values(Object entity, List<Field> fields) throws DbException {
		Object[] values = new Object[fields.size()];
		try {
			for (int i = 0; i < values.length; i++) {
				Object value = fields.get(i).get(entity);
				values[i] = value == null || isPlain(fields.get(i).getType()) ? value : gson.toJson(value);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	private void inTransaction(Work work) throws DbException {
		if (!allowTransaction) {
			work.run();
			return;
		}
		database.beginTransaction();
		try {
			work.run();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	private void execute(String sql, Object... args) throws DbException {
		if (debug) {
			Log.d(TAG, sql);
		}
		try {
			database.execSQL(sql, args);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		return quote(table != null ? table.name() : entityType.getName().replace('.', '_'));
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = entityType; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isPlain(Class<?> type) {
		return type == String.class || !sqlType(type).equals("TEXT");
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class || type == short.class
				|| type == Short.class || type == byte.class || type == Byte.class || type == boolean.class
				|| type == Boolean.class) {
			return "INTEGER";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
