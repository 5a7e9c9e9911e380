package com.peltevex.yuanchuangpai.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class VersionUtils {

	/**
	 * Type selector for addVersionNumber; any non-empty type other than VERSION_TYPE_FUNCTION,
	 * this one included, adds 1.
	 */
	public final static String VERSION_TYPE_NUMBER = "number";
	public final static String VERSION_TYPE_FUNCTION = "function";
	public final static String DEFAULT_VERSION_NUMBER = "1.0.0.0";

	/**
	 * @param type type为大小版本类型(number或function)
	 * @param oldversionnumber 原版本号
	 * @return
	 */
	public static String getNewVersionNumber(String type, String oldversionnumber) {
		String newversionnumber = "";
		if(type != null && type.length() > 0 && oldversionnumber != null && oldversionnumber.length() > 0) {
			int newnumber = addVersionNumber(type, oldversionnumber);
			newversionnumber = parseIntToVersionNumber(newnumber);
		}
		return newversionnumber;
	}

	/** 默认版本号 */
	public static String getDefaultVersionNumber() {
		return DEFAULT_VERSION_NUMBER;
	}

	/** 判断PKG 版本是否比 Database内的新*/
	public static boolean isNewVersion(String dbversionnumber, String objectversionnumber) {
		boolean result = false;
		try {
			int oldNumber = parseVersionNumberToInt(dbversionnumber);
			int newNumber = parseVersionNumberToInt(objectversionnumber);
			Log.d("TAG", "isNewVersion oldNumber:" + oldNumber + ",newNumber:" + newNumber);
			if(newNumber > oldNumber) {
				result = true;
			}
		} catch (Exception e) {}

		return result;
	}
	/** 判断PKG 版本是否有变化*/
	public static boolean isChanageVersion(String dbversionnumber, String objectversionnumber) {
		boolean result = false;
		try {
			int newnumber = parseVersionNumberToInt(dbversionnumber);
			int oldnumber = parseVersionNumberToInt(objectversionnumber);
			Log.d("TAG", "isChangeVersion newNumber:" + newnumber + ",oldNumber:" + oldnumber);
			if(newnumber != oldnumber) {
				result = true;
			}
		} catch (Exception e) {}

		return result;
	}

	/**
	 * 判断当前版本和上一个版本是否跨大版本   是这种情况：老版本姚版本为0.9.9.9,而且现在最新的版本为1.1.0.0等，不包含0.1.2.0这种情况
	 * @param newVer-当前版本号
	 * @param oldVer-上一个版本号
	 * @return
	 */
	public static boolean isSpanSubVersion(String newVer,String oldVer) {
		boolean result = false;
		try {

			int newnumber = parseVersionNumberToInt(newVer);
			int oldnumber = parseVersionNumberToInt(oldVer);
			if ((newnumber/100) - (oldnumber/100)>=1){
				result = true;
			}
		} catch (Exception e) {}
		return result;
	}

	/** 判断上一次版本是否小于2.0.0.0*/
	public static boolean isVersionLess2000(String version) {
		try {
			int number = parseVersionNumberToInt(version);
			// A null or blank version parses as 0 and so counts as below 2000; unparseable text
			// falls through to false.
			if(2000 > number) {
				return true;
			}
		} catch (Exception e) {}

		return false;
	}

	/** 判断上一次版本是否小于2.1.0.0*/
	public static boolean isVersionLess2100(String version) {
		try {
			int number = parseVersionNumberToInt(version);
			if(2100 > number) {
				return true;
			}
		} catch (Exception e) {}

		return false;
	}

	public static boolean isVersionLess3000(String version) {
		try {
			int number = parseVersionNumberToInt(version);
			if(3000 > number) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/** 判断上一次版本是否是2.1.0 且当前版本为2.2.0*/
	public static boolean is2100To2200(String oldVersion, String newVersion) {
		try {
			int oldNumber = parseVersionNumberToInt(oldVersion);
			int newNumber = parseVersionNumberToInt(newVersion);
			if(2100 == oldNumber && 2200 == newNumber)
			return true;
		} catch (Exception e) {}

		return false;
	}

	/** 删除快捷方式 2.0版本以下进行删除 */
	public static void  deleteShortcutLess2000(Context context) {
		//删除广播
		Intent uninstall_intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// The shortcut to remove is matched by this launcher intent: MAIN with the LAUNCHER
		// category, aimed at a fixed activity class in this app's package.
		Intent myintent = new Intent();
		myintent.setAction(Intent.ACTION_MAIN);
		myintent.addCategory(Intent.CATEGORY_LAUNCHER);
		myintent.setComponent(new ComponentName(context.getApplicationContext().getPackageName(),"com.wuba.activity.main.LaunchActivity"));
		uninstall_intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myintent);
		context.sendBroadcast(uninstall_intent);
	}

	/**
	 * 在原版本号上+1 或 + 100
	 * @param type type为大小版本类型(number或function)
	 * @param versionnumber 原版本号
	 * @return
	 */
	public static int addVersionNumber(String type, String versionnumber) {
		int result = 0;
		if(type != null && type.length() > 0 && versionnumber != null && versionnumber.length() > 0) {
			int vn = parseVersionNumberToInt(versionnumber);
			if(type.equals(VERSION_TYPE_FUNCTION)) {
				result = vn+100;
			} else { // VERSION_TYPE_NUMBER
				result = vn+1;
			}
		}
		return result;
	}

	/** 将版本号字符串 解析为int。a.b.c.d 转换至 abcd */
	public static int parseVersionNumberToInt(String versionnumber) {
		int result = 0;
		if(versionnumber !=null && versionnumber.trim().length()>0) {
			result =Integer.parseInt(versionnumber.replaceAll("\\.", ""));
		}
		return result;
	}

	/** 将版本int 解析为版本号字符串。abcd 转换至 a.b.c.d */
	public static String parseIntToVersionNumber(int number) {
		String vn = String.valueOf(number);
		int length = vn.length();
		String versionnumber;
		if(length > 4){
			versionnumber = DEFAULT_VERSION_NUMBER;
		}else if(length == 4) {
			versionnumber = vn.substring(0, 1) + "." + vn.substring(1, 2) + "." + vn.substring(2, 3) + "." + vn.substring(3, 4);
		} else if(length == 3) {
			versionnumber = "0." + vn.substring(0, 1) + "." + vn.substring(1, 2) + "." + vn.substring(2, 3);
		} else if(length == 2) {
			versionnumber = "0.0." + vn.substring(0, 1) + "." + vn.substring(1, 2);
		} else { // length ==1
			versionnumber = "0.0.0." + vn.substring(0, 1);
		}
		return versionnumber;
	}


	/**
	 * 从文件获取版本号<br>
	 * 文件名形如 name_1.2.3.5.apk<br>
	 *
	 */
	public static final String getVersionFromFileName(String fileName) {
		String versionStr = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
		return versionStr;
	}


	/**
	 * 将版本号转换为int型
	 * 原型号 1.2.3.5
	 * @param versionName 类似 3.2.9.8
	 * @return
	 */
	public static final int parseVersionInt(String versionName) {
		// Joins the digits the same way as parseVersionNumberToInt but has no null or blank guard,
		// so "" throws NumberFormatException.
		return Integer.parseInt(versionName.replaceAll("\\.", ""));

	}
	public static void main(String[] args)
	{
		System.out.println(parseVersionNumberToInt("0.1"));
		System.out.println(parseIntToVersionNumber(0));
		System.out.println(getNewVersionNumber(VersionUtils.VERSION_TYPE_NUMBER, "0.9.9.9"));
		System.out.println(isNewVersion("1.0.0.0", "0.0.0.0"));
	}

}
