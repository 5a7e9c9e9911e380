/*
 * Gathers keys, intent action names, notification ids and local database schema names shared
 * across the app, grouped into nested static classes by use. Callers read the fields directly. The
 * non-final static fields can be reassigned at runtime, and every reader in the process then sees
 * the new value.
 */
package com.peltevex.yuanchuangpai.common;

public class Constant
{
	public final static String CODETYPE_4 = "4";
	public final static String WEB_SCHEME = "ycp://";

	private static String MP3_DIRPATH = "apputils";
	private static String MP3_NAME = "appmp3";

	/**
	 * Starts true and nothing in this class changes it, so its value is whatever other code last
	 * set.
	 */
	public static boolean isbackGroud = true;
	/**
	 * These five strings each hold their own name as their value, so each serves as a key.
	 */
	public static String latitude = "latitude";
	public static String longitude = "longitude";
	public static String user_id = "user_id";
	public static String image_path = "image_path";
	public static String login_code = "login_code";
	public static String push_msg_action = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
	public static String SECRET_KEY = "YOUR_SECRET_KEY";
	public static String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

	/**
	 * Android replaces a shown notification when another is posted with the same id, so this id
	 * and the one below must stay distinct.
	 */
	public static int notification_id = 0x00001234;//消息通知

	public static int notification_feed_pro_id = 0x00001235;//发表动态的进度通知


	public static final class ConstantParam
	{

		/**
		 * The two sets reuse values, e.g. "1" is both FOLLOW_TYPE_FOLLOWME and MESAGE_TYPE_NEWS,
		 * so compare a code only within its own set.
		 */
		public final static String FOLLOW_TYPE_FOLLOWME = "1";//项目详情，我的关注
		public final static String FOLLOW_TYPE_ATTED = "2";//项目详情，我关注的
		public final static String PARISE_TYPE = "3"; //我的点赞
		public final static String COMMENT_TYPE = "4"; //我的评论
		public final static String MESAGE_TYPE_NEWS = "1"; //点赞，消息现象
		public final static String MESAGE_TYPE_PRAISE_COMMENT = "2"; //点赞，就是点赞

	}

	public static final class IntentAction
	{

		public static final String NOTIFIY_CLICK = "com.peltevex.yuanchuangpai.action.notifiy_click";
	}

	public static final class IntentKey
	{

		public static final String NOTIFIY_MESSAGE = "NOTIFIY_MESSAGE";
		public static final String NOTIFIY_NEXT_INTENT = "NOTIFIY_NEXT_INTENT";

		public static final String NOTIFIY_MESSAGE_HANDLER = "action_notifiy_message_handler";
	}

	public static final class SharePersistent
	{

		/**
		 * Changing any key value here strands whatever was saved under the old key.
		 */
		public static final String VERSION_PRERUNNINT = "version_prerunning";
		public static final String VERSION_CHECK_UPDATE = "version_check_update";
		public static final String HAS_USED_GUIDE = "has_used_guide";

		public static final String HAS_USED_APP = "has_used_app";

		public static final String IS_ALLOW_PUBLIC_FEED = "public_feed";
		public static final String SETTING_HAS_PUSH = "setting_has_push";
		public static final String QINIU_TOKEN = "qiniu_token";

	}

	public static final class Update
	{
		public static final String APK_DOWN_PATH = "apk_down_path";
	}

	public static final class Broadcast
	{
		public static final String NOTIFIY_HAVE_NEW_MESSAGE = "action.havemessage";
	}

	//	定一个永远不用改变的标识
	public static final class Provider
	{

		public static final String DATABASE_NAME = "ycpdb"; //数据库名称
		public static final int DATABASE_VERSION = 1; //数据库版本号
		/**
		 * Android resolves a content URI to a provider only when this string exactly matches the
		 * authority that provider declares.
		 */
		public static final String AUTHORITY = "com.peltevex.yuanchuangpai.provider";
		public static final String TABLE_LETTE = "msg_list";
		public static final int LETTET_VERSION = 1;
		public static final String COLUMN_LETTER_ID = "_id";
		public static final String COLUMU_NAME = "name";
		public static final String COLUMU_CONNECT_TYPE = "connect_type";
		public static final String COLUMU_REAL_NAME = "realname";
		public static final String COLUMN_SENDER_ID = "sender_id";
		public static final String COLUMU_RECEIVER_ID = "receiver_id";
		public static final String COLUMN_MESSAGE_CONTENT = "message";
		public static final String COLUMN_UPDATE_TIME = "update_time";
		public static final String COLUMU_SMALL_IMAGEPATH = "small_imgpath";
		public static final String COLUMU_IS_COLLECTION = "is_collection";//是否收藏（是否是联系人）
		public static final String COLUMU_HAVE_VIEW = "have_view";//是否被阅读不能用已读未读的看法

	}
}
