package com.peltevex.yuanchuangpai.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.peltevex.yuanchuangpai.R;

/**
 * Default pictures for users and projects without one, and the home-screen shortcut.
 */
public class AppUtil {

	private static final int[] HEAD_BIG = { R.drawable.head_125_blue, R.drawable.head_125_green,
			R.drawable.head_125_red, R.drawable.head_125_yellow };
	private static final int[] HEAD_SMALL = { R.drawable.head_80_blue, R.drawable.head_80_green,
			R.drawable.head_80_red, R.drawable.head_80_yellow };
	private static final int[] PRO_BIG = { R.drawable.pro_blue_nomal, R.drawable.pro_red_nomal };

	/** The large default head picture of a user; one id always gets the same picture. */
	public static int getHeadImagNomalBig(String userId) {
		return HEAD_BIG[index(userId, HEAD_BIG.length)];
	}

	/** The small default head picture of a user, in the colour of the large one. */
	public static int getHeadImagNomalSmall(String userId) {
		return HEAD_SMALL[index(userId, HEAD_SMALL.length)];
	}

	/** The default picture of a project or circle without a logo. */
	public static int getHeadProImagNomalBig(String projectId) {
		return PRO_BIG[index(projectId, PRO_BIG.length)];
	}

	/** A numeric id picks by its value (id mod n), any other id by its hash, an empty one 0. */
	private static int index(String id, int n) {
		if (TextUtils.isEmpty(id)) {
			return 0;
		}
		try {
			return (int) Math.abs(Long.parseLong(id.trim()) % n);
		} catch (NumberFormatException e) {
			return Math.abs(id.hashCode() % n);
		}
	}

	/** Whether a home-screen shortcut with this label is pinned (known from Android 8 on). */
	public static boolean hasShortcut(Context context, String name) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return false;
		}
		for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
			if (info.getShortLabel() != null && name.equals(info.getShortLabel().toString())) {
				return true;
			}
		}
		return false;
	}

	/** Asks the launcher for a home-screen shortcut that starts the app. */
	public static void makeShortcut(Context context) {
		String name = context.getString(R.string.app_name);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager manager = context.getSystemService(ShortcutManager.class);
			if (manager.isRequestPinShortcutSupported()) {
				manager.requestPinShortcut(new ShortcutInfo.Builder(context, "launch").setShortLabel(name)
						.setIcon(Icon.createWithResource(context, R.drawable.ic_launcher)).setIntent(launch).build(), null);
			}
			return;
		}
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
