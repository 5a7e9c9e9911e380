/*
 * Shared by UpgradeManager: the cache folder name, the suffix for partial downloads, and the
 * Handler message codes for failure, progress and success.
 */
package com.peltevex.yuanchuangpai.dao.http.download;

/**
 * 大文件下载常量
 */
public final class UpgradeConstant {
	public static String sAPKFileStorage = "apk";// 存放apk本地的文件夹名称

	public static final String DOWNSUFFIX = ".download";// 系统下载的资源后缀
	public static final int DOWNLOAD_FAILED = 9;
	public static final int UPDATE_DOWNLOAD_PROGRESS = 10;
	public static final int DOWNLOAD_SUCESSED = 11;
}
