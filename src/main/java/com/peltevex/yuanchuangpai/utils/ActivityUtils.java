package com.peltevex.yuanchuangpai.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.RequestManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.network.HttpClientUtils;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectCreateFragment1_1;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide helpers: app and device facts, sizes, keyboard, dialogs, push payloads, cache, the APK
 * download, and the rules of posting feeds and of asking for verification codes.
 */
public class ActivityUtils {

	/** Key of the version code of the last launch (see isFirstUse). */
	private static final String USED_VERSION = "app_used_version_code";
	/** Default-prefs key of the APK download, shared with UpdateDialogActivity. */
	private static final String DOWNLOAD_ID = "downloadId";
	private static final long THREE_MINUTES = 3 * 60 * 1000;
	private static final String NO_PROJECT = "你还没有发布项目,没有权限发布";

	private static long lastCodeTime = -THREE_MINUTES - 1;

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The distribution channel (manifest meta-data UMENG_CHANNEL), "" when none is set. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the running package is always found
		}
		return "";
	}

	public static String getImei(Context context) {
		return DeviceInfoUtils.getImei(context);
	}

	public static String getPhoneNumber(Context context) {
		return HttpClientUtils.getPhoneNumber(context);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 1 on the first launch after install, 2 on the first launch after an update, else 0.
	 * setAPPUsed records the launch.
	 */
	public static int isFirstUse(Context context) {
		int used = SharePersistentUtils.getInt(context, USED_VERSION);
		if (used <= 0) {
			return 1;
		}
		return used < getAppVersionCode(context) ? 2 : 0;
	}

	public static void setAPPUsed(Context context) {
		SharePersistentUtils.saveInt(context, USED_VERSION, getAppVersionCode(context));
	}

	public static int dip2px(Context context, float dp) {
		return ProjectCreateFragment1_1.dip2px(context, dp);
	}

	/** Screen width and height in pixels. */
	public static int[] getSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		DeviceInfoUtils.closeSoftKeyboard(context, view);
	}

	public static void hideSoftInput(Context context, View view) {
		DeviceInfoUtils.closeSoftKeyboard(context, view);
	}

	public static void showSoftInput(Context context, View view) {
		DeviceInfoUtils.showSoftKeyboard(context, view);
	}

	/**
	 * Keeps the text of editText at most maxLength characters: longer input is cut back, and with
	 * showToast the user is told "<name>不能超过<maxLength>个字".
	 */
	public static void onChangeListener(final Context context, final EditText editText, final int maxLength,
			final boolean showToast, final String name) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > maxLength) {
					s.delete(maxLength, s.length());
					if (showToast) {
						Toast.makeText(context, name + "不能超过" + maxLength + "个字", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Called when a verification code has been requested: true when the previous request was more
	 * than three minutes ago (or there was none), so the screens start the code method over.
	 */
	public static boolean check2Time3min() {
		long now = SystemClock.elapsedRealtime();
		boolean over = now - lastCodeTime > THREE_MINUTES;
		lastCodeTime = now;
		return over;
	}

	/** A price with two decimals, e.g. 12.5 -> "12.50". */
	public static String getPriceFormat(double price) {
		return new DecimalFormat("0.00").format(price);
	}

	/** A time in ms as year and month, e.g. "2015.03". */
	public static String transterTime(long time) {
		return new SimpleDateFormat("yyyy.MM", Locale.CHINA).format(new Date(time));
	}

	/** A time in ms as a date, e.g. "2015-03-08". */
	public static String transterTime2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** Ties this device's push client id to the signed-in user; the reply is not needed. */
	public static void requestRegistGetui(String userId, String clientId) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "2");
		params.put("user_id", userId);
		params.put("clientid", clientId);
		RequestManager.getInstance().post(Setting.URL_GETUI, params, new RequestManager.RequestListener() {
			@Override
			public void onRequest() {
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
			}
		}, 0);
	}

	/** The push payload as a JSON object, or null when there is none or it is not JSON. */
	public static JsonObject getMsgObj(byte[] payload) {
		if (payload == null) {
			return null;
		}
		try {
			return new JsonParser().parse(new String(payload, "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** The push payload when it is a private letter (messageType 1), else null. */
	public static JsonObject getMsgModleMsgType(byte[] payload) {
		JsonObject obj = getMsgObj(payload);
		if (obj == null || obj.get("messageType") == null || obj.get("messageType").isJsonNull()
				|| !"1".equals(obj.get("messageType").getAsString())) {
			return null;
		}
		return obj;
	}

	/** Whether the user may post feeds: only with a published project (stored "public_feed"). */
	public static boolean isAllowFeed(Context context) {
		return SharePersistentUtils.getBoolean(context, "public_feed");
	}

	/** Without the right to post feeds, tells the user so in a toast and returns true. */
	public static boolean isNoneProject(Context context) {
		if (isAllowFeed(context)) {
			return false;
		}
		Toast.makeText(context, NO_PROJECT, Toast.LENGTH_SHORT).show();
		return true;
	}

	/** Without the right to post feeds, tells the user so in a dialog and returns true. */
	public static boolean isProjectDialog(Activity activity) {
		if (isAllowFeed(activity)) {
			return false;
		}
		new PublicDialog(activity, NO_PROJECT, R.string.dialog_btn_cofirm, "提醒").show();
		return true;
	}

	/** Offers to copy text to the clipboard. */
	public static void showCopyDialog(final Context context, final String text) {
		Dialog.showDialogList(context, new String[] { "复制" }, new Dialog.DialogItemClickListener() {
			@Override
			public void confirm(String result) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText(null, text));
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * An input dialog (layout alert_dialog_input) titled titleId, with hint hintId and the text of
	 * current, if any. The caller wires btn_cancel and btn_exit_dialog_sure and reads input_edit_user.
	 */
	public static android.app.Dialog createDialogs(Activity activity, int titleId, int hintId, TextView current) {
		android.app.Dialog dialog = new android.app.Dialog(activity, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_input);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(titleId);
		EditText edit = (EditText) dialog.findViewById(R.id.input_edit_user);
		edit.setHint(hintId);
		edit.setHintTextColor(activity.getResources().getColor(R.color.text_main_hint_black));
		if (current != null) {
			edit.setText(current.getText().toString().trim());
			edit.setSelection(edit.getText().length());
		}
		dialog.findViewById(R.id.comment_text_num).setVisibility(View.INVISIBLE);
		return dialog;
	}

	/** Like createDialogs, with comment_text_num counting the input against maxCount ("3/10"). */
	public static android.app.Dialog createDialog(Activity activity, int titleId, int hintId, TextView current,
			final int maxCount) {
		android.app.Dialog dialog = createDialogs(activity, titleId, hintId, current);
		final TextView num = (TextView) dialog.findViewById(R.id.comment_text_num);
		EditText edit = (EditText) dialog.findViewById(R.id.input_edit_user);
		num.setVisibility(View.VISIBLE);
		num.setText(edit.length() + "/" + maxCount);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				num.setText(s.length() + "/" + maxCount);
			}
		});
		return dialog;
	}

	/** The image cache directory. */
	public static File getCacheFile(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	/** Bytes in a file or, for a directory, in all files under it. */
	public static long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/** A byte count for people, e.g. 512 -> "512B", 1536 -> "1.50KB", 3145728 -> "3.00MB". */
	public static String FormatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** Deletes every file under the app's cache directory; the directories stay for the caches using them. */
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	private static void deleteFiles(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteFiles(child);
			} else {
				child.delete();
			}
		}
	}

	/** Downloads the APK at url into Downloads with the system download manager; returns its id. */
	public static long downLoadApk(Context context, String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(context.getString(R.string.app_name));
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				context.getPackageName() + ".apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return dm.enqueue(request);
	}

	/**
	 * Checks the APK download kept under "downloadId": a finished one is opened for install, a
	 * failed or vanished one is forgotten so that the next confirm downloads again.
	 */
	public static void queryDownloadStatus(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long id = prefs.getLong(DOWNLOAD_ID, 0);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
		int status = DownloadManager.STATUS_FAILED;
		if (c != null) {
			if (c.moveToFirst()) {
				status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			c.close();
		}
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(dm.getUriForDownloadedFile(id), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
			prefs.edit().remove(DOWNLOAD_ID).commit();
		} else if (status == DownloadManager.STATUS_FAILED) {
			dm.remove(id);
			prefs.edit().remove(DOWNLOAD_ID).commit();
		}
	}
}
