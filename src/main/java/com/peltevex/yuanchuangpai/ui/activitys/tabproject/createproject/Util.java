package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.content.Context;
import android.database.Cursor;

import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.common.Setting;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the project wizard: string checks, sizes, assets, the draft rows and its server calls.
 */
public class Util {

	/** Null-safe equality: two nulls are equal. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True for null, blank, and the text "null" that String.valueOf(null) gives. */
	public static boolean isNullStr(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static int dip2px(Context context, float dpValue) {
		return ProjectCreateFragment1_1.dip2px(context, dpValue);
	}

	/** The whole asset as UTF-8 text, or null when it cannot be read. */
	public static String loadStringFromAsset(Context context, String fileName) {
		try {
			return FileUtils.getFromAssets(context, fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads every row into a new object of obj's class, setting each field named like a column.
	 * Values come back in the form CreateProject stored them: booleans as "true"/"false", String
	 * arrays joined by ", ".
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> cursorToClass(Cursor cursor, T obj) throws Exception {
		List<T> list = new ArrayList<T>();
		Class<T> clazz = (Class<T>) obj.getClass();
		while (cursor.moveToNext()) {
			T row = clazz.newInstance();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				Field f;
				try {
					f = clazz.getDeclaredField(cursor.getColumnName(i));
				} catch (NoSuchFieldException e) {
					continue;
				}
				String value = cursor.getString(i);
				if (value == null) {
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(row, value);
				} else if (type == boolean.class) {
					f.setBoolean(row, Boolean.parseBoolean(value));
				} else if (type == int.class) {
					f.setInt(row, Integer.parseInt(value));
				} else if (type == String[].class) {
					f.set(row, value.split(", "));
				}
			}
			list.add(row);
		}
		return list;
	}

	/** Where the wizard posts a new project; the session goes in the query, the data in the body. */
	public static String getAddProjectURL() {
		return Setting.URL_REALSE_PROJECT + MyApplication.login_code;
	}

	/**
	 * Fetches an upload token and returns the reply as it came ({"status":..,"data":token}).
	 * Blocks, so callers run it off the main thread; a failed call throws.
	 */
	public static String getQiniuToken() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Setting.URL_GET_TOKEN + "?login_code="
				+ MyApplication.login_code).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
