/*
 * Groups the app's RongCloud IM network steps: requesting a chat token, connecting with a token,
 * and fetching one user's or one group's details. getToken only posts the request through
 * RequestManager and hands the reply to the listener; httpGetTokenSuccess takes a token string,
 * connects RongIM from the main process and stores the connected user id in shared preferences.
 * The two lookups build form parameters, wrap them in a DefaultApiReqeust, parse the JSON with
 * GsonParser and queue the request on the NetworkManager singleton, each signed by mAuthType with
 * the stored cookie.
 */
package com.peltevex.yuanchuangpai.im.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.http.RequestManager;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;
import com.sea_monster.network.ApiReqeust;
import com.sea_monster.network.AuthType;
import com.sea_monster.network.BaseApi;
import com.sea_monster.network.NetworkManager;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.RongCloudEvent;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.im.model.ApiResult;
import com.peltevex.yuanchuangpai.im.parser.GsonParser;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RongUtils extends BaseApi {

	/**
	 * The lookup methods read an inherited context field for the channel and version parameters.
	 */
	public RongUtils(Context context) {
		super(NetworkManager.getInstance(), context);
	}

	/**
	 * Signs each request built by the two lookup methods: a cookie string stored under DEMO_COOKIE
	 * is sent as the cookie header, and with none stored the request goes out without one; the
	 * parameter list is left unchanged.
	 */
	AuthType mAuthType = new AuthType() {
		@Override
		public void signRequest(HttpRequest request,
				List<NameValuePair> paramList)
				throws UnsupportedEncodingException, NoSuchAlgorithmException,
				InvalidKeyException {

			SharedPreferences sp = RongContexts.getInstance()
					.getSharedPreferences();
			String cookie = sp.getString("DEMO_COOKIE", null);

			if (cookie != null) {
				request.addHeader("cookie",
						RongContexts.getInstance().getSharedPreferences()
								.getString("DEMO_COOKIE", null));
			}

		}
	};

	/**
	 * 获取融云TOKEN
	 * 
	 * @param context
	 */
	public void getToken(final Context context, RequestManager.RequestListener listener) {

		// Only starts the POST with the common parameters; the reply reaches listener tagged
		// Setting.GET_TOKEN, and no connection is made here.
		RequestManager.getInstance().post("https://api.example/rcuser/getrctoken",
				Params.commonParams(context), listener,
				Setting.GET_TOKEN);

		
	}

	/**
	 * 融云TOKEN 返回结果
	 */
	public void httpGetTokenSuccess(final Context context, String token) {
		try {
			// The connect runs only when the current process name equals the package name, which
			// on Android is the default main process; in any other process the method returns
			// without connecting.
			Log.e("LoginActivity", "---------onSuccess gettoken----------");
			// 连接融云服务器。
			if (context.getApplicationInfo().packageName.equals(MyApplication
					.getCurProcessName(context.getApplicationContext()))) {
				RongIM.connect(token, new RongIMClient.ConnectCallback() {

					@Override
					public void onTokenIncorrect() {
						Log.e("ZZZZ", "---------onTokenIncorrect---------");
					}

					@Override
					public void onSuccess(String userId) {
						Log.e("ZZZZ", "---------onSuccess---------:" + userId);

						// With no stored id the default is defValue, so a first connect also
						// clears the cached user infos; any id differing from the stored one
						// clears them too.
						String userId_old = RongContexts.getInstance()
								.getSharedPreferences()
								.getString("USERID", "defValue");
						if (!userId_old.equals(userId)) {
							RongContexts.getInstance().deleteUserInfos();

						}

						// The new id is saved for the next comparison; apply writes it in the
						// background.
						SharedPreferences.Editor editor = RongContexts
								.getInstance().getSharedPreferences().edit();
						editor.putString("USERID", userId);
						editor.apply();

						// Other listeners are set up only after a successful connect; token and
						// connect errors are only logged.
						RongCloudEvent.getInstance().setOtherListener();
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
						Log.e("LoginActivity",
								"---------onError ----------:" + e);
					}
				});
			}
		} catch (Exception e) {
			// Anything thrown while starting the connect is printed and swallowed, so the caller
			// never sees a failure.
			e.printStackTrace();
		}

	}

	/**
	 * 获取融云用户ID 信息
	 * 
	 * @param user_id
	 * @param mCallback
	 * @return
	 */
	public AbstractHttpRequest<ApiResult> getUserInfoByUserId(String user_id,
			ApiCallback<ApiResult> mCallback) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id + ""));
		params.add(new BasicNameValuePair("login_code",
				MyApplication.login_code + ""));
		params.add(new BasicNameValuePair("channel", ActivityUtils
				.getChannel(context) + ""));
		params.add(new BasicNameValuePair("version", ActivityUtils
				.getAppVersionCode(context) + ""));
		String url = "https://api.example/rcuser/getchatrcuser";
		// GsonParser maps the JSON reply to ApiResult, and mAuthType adds the cookie header when
		// the request is obtained.
		ApiReqeust<ApiResult> req = new DefaultApiReqeust<>(
				1, URI.create(url), params, mCallback);
		AbstractHttpRequest<ApiResult> request = req
				.obtainRequest(new GsonParser(ApiResult.class), mAuthType);
		// Sent asynchronously: the returned request is a handle available at once, while the
		// parsed result reaches mCallback later.
		NetworkManager.getInstance().requestAsync(request);
		return request;
	}

	/**
	 * 群组详情
	 * 
	 * @param group_id
	 */
	public AbstractHttpRequest<GroupHomePageBean> getGroupInfoByGroupId(
			String group_id, ApiCallback<GroupHomePageBean> mCallback) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("platform", "2"));
		params.add(new BasicNameValuePair("login_code",
				MyApplication.login_code + ""));
		params.add(new BasicNameValuePair("user_id", MyApplication.userId + ""));
		params.add(new BasicNameValuePair("channel", ActivityUtils
				.getChannel(context) + ""));
		params.add(new BasicNameValuePair("version", ActivityUtils
				.getAppVersionCode(context) + ""));
		params.add(new BasicNameValuePair("group_id", group_id));
		// 组装sign
		String sign = "";
		StringBuffer login_sign = new StringBuffer();
		// The sign input is the public parameter string, then &group_id= and the raw id, then the
		// secret key appended with no separator.
		login_sign.append(Params.getPublicParams(context)).append("&group_id=")
				.append(group_id).append(Constant.SECRET_KEY);
		// substring(4, 24) keeps the characters at indexes 4 through 23, so sign is 20 characters
		// long; for a 32-character hex digest it drops the first 4 and the last 8.
		sign = MD5.getDigesttoLowerCase(login_sign.toString()).substring(4,
						24);
		params.add(new BasicNameValuePair("sign", sign));

		String url = "https://api.example/group/group_detail";

		ApiReqeust<GroupHomePageBean> req = new DefaultApiReqeust<>(
				2, URI.create(url), params, mCallback);

		AbstractHttpRequest<GroupHomePageBean> request = req.obtainRequest(
				new GsonParser(GroupHomePageBean.class), mAuthType);

		NetworkManager.getInstance().requestAsync(request);
		return request;
	}
}
