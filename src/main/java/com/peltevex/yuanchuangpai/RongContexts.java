package com.peltevex.yuanchuangpai;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.peltevex.yuanchuangpai.im.database.DBManager;
import com.peltevex.yuanchuangpai.im.database.DaoSession;
import com.peltevex.yuanchuangpai.im.database.GroupInfos;
import com.peltevex.yuanchuangpai.im.database.GroupInfosDao;
import com.peltevex.yuanchuangpai.im.database.UserInfos;
import com.peltevex.yuanchuangpai.im.database.UserInfosDao;
import com.peltevex.yuanchuangpai.im.utils.RongUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * The app's IM context, made once in the main process by init: the IM preferences (signed-in IM
 * user, token, cookie), the IM requests (RongUtils), and the cached names and pictures of the users
 * and groups that chat shows.
 */
public class RongContexts {

	private static RongContexts instance;

	private final SharedPreferences mPreferences;
	private final RongUtils mRongUtils;
	private final DaoSession mDaoSession;
	private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

	private RongContexts(Context context) {
		mPreferences = context.getSharedPreferences("rong_contexts", Context.MODE_PRIVATE);
		mRongUtils = new RongUtils(context);
		mDaoSession = DBManager.getInstance(context).getDaoSession();
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new RongContexts(context.getApplicationContext());
		}
	}

	/** Null until init has run. */
	public static RongContexts getInstance() {
		return instance;
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}

	public RongUtils getRongUtils() {
		return mRongUtils;
	}

	/** The cached user as chat shows it, or null when not cached. */
	public UserInfo getUserInfoById(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		UserInfos info = mDaoSession.getUserInfosDao().queryBuilder()
				.where(UserInfosDao.Properties.Userid.eq(userId)).unique();
		return info == null ? null : new UserInfo(info.getUserid(), info.getUsername(), uri(info.getPortrait()));
	}

	/** The cached group as chat shows it, or null when not cached. */
	public Group getGroupInfoById(String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			return null;
		}
		GroupInfos info = mDaoSession.getGroupInfosDao().queryBuilder()
				.where(GroupInfosDao.Properties.Groupid.eq(groupId)).unique();
		return info == null ? null : new Group(info.getGroupid(), info.getGroupname(), uri(info.getPortrait()));
	}

	/** Forgets every cached user (another IM user signed in). */
	public void deleteUserInfos() {
		mDaoSession.getUserInfosDao().deleteAll();
	}

	/** Keeps the callback that takes the location chat asked for. */
	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
		mLastLocationCallback = callback;
	}

	private static Uri uri(String portrait) {
		return Uri.parse(portrait == null ? "" : portrait);
	}
}
