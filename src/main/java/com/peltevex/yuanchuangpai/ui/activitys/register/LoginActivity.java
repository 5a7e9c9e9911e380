/*
 * Runs log-in: a phone and password form posted through Volley, buttons that open the other log-in
 * screens, and sign-in through a social platform. For a platform, thirdLogin authorizes,
 * getPlatformInfo reads nickname, avatar and gender into a ThirdBean, and requestThirdLogin asks
 * the server; for a new account BindingPhoneActivity is started for a result, which
 * onActivityResult hands to requestThirdRegister, with pendingType carrying the platform name
 * across that round trip. Each successful login ends in loggedIn.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.LoginBean;
import com.peltevex.yuanchuangpai.beans.LoginResult;
import com.peltevex.yuanchuangpai.beans.ThirdLoginResult;
import com.peltevex.yuanchuangpai.beans.response.RegisterBean;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: log in with phone number and password here, or go on to log in with an SMS code
 * (QuickLoginActivity), with e-mail (MailLoginActivity), reset a forgotten password
 * (ForgetPassActivity), or sign in through QQ, Weibo or WeChat. The register screen passes a
 * number already registered under "phone".
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/** BindingPhoneActivity, opened for a new third-party user, returns the bound phone here. */
	private static final int REQUEST_BIND_NEW = 10040;
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	private EditText edit_phoneNum, edit_pass;
	private Button btn_login;
	private Loading loadingDialog;
	private RequestQueue queue;
	private MyActivityManager mam;
	/** Platform of the new third-party user who is binding a phone. */
	private String pendingType;
	/**
	 * One social service under the descriptor "com.umeng.share": onCreate registers sign-in
	 * handlers on it, and onActivityResult looks them up again by request code.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The screen is registered both in the application's list and with MyActivityManager,
		// whose finishAllActivity closes it once a login succeeds.
		MyApplication.activitys.add(this);
		mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		// Each screen has its own request queue on the application context; onDestroy stops it.
		queue = Volley.newRequestQueue(getApplicationContext());
		loadingDialog = new Loading(this);

		edit_phoneNum = (EditText) findViewById(R.id.edit_phoneNum);
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		btn_login = (Button) findViewById(R.id.btn_login);
		// A number handed over by the register screen fills the phone field, so only the password
		// is left to type.
		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			edit_phoneNum.setText(phone);
		}
		btn_login.setOnClickListener(this);
		findViewById(R.id.title_left_image_btn).setOnClickListener(this);
		findViewById(R.id.btnQuickLogin).setOnClickListener(this);
		findViewById(R.id.account).setOnClickListener(this);
		findViewById(R.id.tvProblem).setOnClickListener(this);
		findViewById(R.id.iv_qq).setOnClickListener(this);
		findViewById(R.id.iv_sina).setOnClickListener(this);
		findViewById(R.id.iv_wx).setOnClickListener(this);

		// QQ and WeChat handlers are added to the social SDK; Weibo goes through the SSO handler
		// set on the service config instead.
		new UMQQSsoHandler(this, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
		new UMWXHandler(this, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image_btn:
			finish();
			break;
		case R.id.btn_login:
			loginByMobile();
			break;
		case R.id.btnQuickLogin:
			startActivity(new Intent(this, QuickLoginActivity.class));
			break;
		case R.id.account:
			startActivity(new Intent(this, MailLoginActivity.class));
			break;
		case R.id.tvProblem:
			startActivity(new Intent(this, ForgetPassActivity.class));
			break;
		case R.id.iv_qq:
			thirdLogin(SHARE_MEDIA.QQ);
			break;
		case R.id.iv_sina:
			thirdLogin(SHARE_MEDIA.SINA);
			break;
		case R.id.iv_wx:
			thirdLogin(SHARE_MEDIA.WEIXIN);
			break;
		default:
			break;
		}
	}

	private boolean checkNetwork() {
		// When offline it shows the network-settings toast and returns false, so callers stop
		// before the loading dialog appears.
		if (NetUtils.isConnect(this)) {
			return true;
		}
		ToastCustom.makeText(MyApplication.context, 1,
				getResources().getString(R.string.network_not_available),
				getResources().getString(R.string.network_available_setting)).show();
		return false;
	}

	private void addVersion(Map<String, String> params) {
		// Every request from this screen carries the install channel and app version code, turned
		// into strings by appending "".
		params.put("channel", ActivityUtils.getChannel(getApplicationContext()) + "");
		params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext()) + "");
	}

	/** 手机号+密码登录 */
	private void loginByMobile() {
		String phone = edit_phoneNum.getText().toString().trim();
		String pass = edit_pass.getText().toString().trim();
		// Input is checked before any network use: the phone must pass checkInputPhoneNumber and
		// the trimmed password must be 6 to 16 characters; e.g. a 5-character password stops here
		// with a toast and no request.
		if (!StringUtils.checkInputPhoneNumber(phone)) {
			ToastCustom.makeText(this, 2, null, "请输入正确的手机号").show();
			return;
		}
		if (pass.length() < 6 || pass.length() > 16) {
			ToastCustom.makeText(this, 2, null, "请输入手机号或密码").show();
			return;
		}
		if (!checkNetwork()) {
			return;
		}
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		// Only the lower-case MD5 hex digest of the password is put in the request, never the
		// typed text.
		params.put("password", MD5.getDigesttoLowerCase(pass));
		addVersion(params);
		// MyRequest parses the reply into LoginResult; the dialog is dismissed on both paths, here
		// and in errorListener.
		queue.add(new MyRequest<LoginResult>(Request.Method.POST, Setting.USER_LOGIN_JAVA, params, LoginResult.class,
				new Response.Listener<LoginResult>() {
					@Override
					public void onResponse(LoginResult ret) {
						loadingDialog.dismiss();
						// A status other than 1 or a missing data object shows the server's own
						// message, and the screen stays open.
						if (ret.getStatus() != 1 || ret.getData() == null) {
							ToastCustom.makeText(getApplicationContext(), 2, null, ret.getMsg()).show();
						} else if (ret.getData().getBase_info() == 0) {
							// No profile yet: complete it first, as after an e-mail login.
							ThirdBean bean = new ThirdBean();
							// State 4 is ThirdBean's code for mail, and the user id sits in the
							// bean's id field, where a platform would put its openid.
							bean.setPingTaiState(4);
							bean.setId(ret.getData().getUser_id());
							Intent intent = new Intent(LoginActivity.this, SetUserInforThirdActivity.class);
							intent.putExtra("thirdBean", bean);
							intent.putExtra("loginResultmail", ret);
							startActivity(intent);
						} else {
							loggedIn(ret.getData());
						}
					}
				}, errorListener));
	}

	/**
	 * Shared by all three requests: any Volley failure closes the dialog and shows the network
	 * toast.
	 */
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialog.dismiss();
			ToastCustom.makeText(MyApplication.context, 1,
					getResources().getString(R.string.network_not_available),
					getResources().getString(R.string.network_available_setting)).show();
		}
	};

	/** Keeps the session and opens Home, closing the log-in screens. */
	private void loggedIn(LoginBean bean) {
		((MyApplication) getApplication()).saveLoginState(bean.getImagepath(), bean.getUser_id(),
				bean.getLogin_code(), bean.getMobile());
		ToastCustom.makeText(getApplicationContext(), 2, null, "登录成功").show();
		// Home starts first; then every screen kept by MyActivityManager, this one included, is
		// finished.
		startActivity(new Intent(this, HomeActivity.class));
		mam.finishAllActivity();
	}

	/** 第三方登录: authorize on the platform, read the user there, then log in with it. */
	private void thirdLogin(final SHARE_MEDIA platform) {
		if (!checkNetwork()) {
			return;
		}
		// The SDK runs the authorization and reports complete, error or cancel; each outcome
		// except a usable uid ends in a toast, and onStart does nothing.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA media) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA media) {
				// A missing bundle or empty uid counts as failed authorization; otherwise the uid
				// is later sent to the server as openid.
				if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
					ToastCustom.makeText(getApplicationContext(), 2, null, "授权失败").show();
					return;
				}
				getPlatformInfo(platform, value.getString("uid"));
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA media) {
				ToastCustom.makeText(getApplicationContext(), 2, null, "授权失败").show();
			}

			@Override
			public void onCancel(SHARE_MEDIA media) {
				ToastCustom.makeText(getApplicationContext(), 2, null, "授权取消").show();
			}
		});
	}

	private void getPlatformInfo(final SHARE_MEDIA platform, final String uid) {
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Only status 200 with a non-null map goes on; anything else ends with a toast.
				if (status != 200 || info == null) {
					ToastCustom.makeText(getApplicationContext(), 2, null, "获取用户信息失败").show();
					return;
				}
				// WeChat reports its fields under other keys than QQ and Weibo: nickname,
				// headimgurl and sex instead of screen_name, profile_image_url and gender.
				boolean wx = platform == SHARE_MEDIA.WEIXIN;
				ThirdBean bean = new ThirdBean();
				// Platform codes: QQ is 1, SINA is 2, anything else, here WEIXIN, is 3.
				bean.setPingTaiState(platform == SHARE_MEDIA.QQ ? 1 : platform == SHARE_MEDIA.SINA ? 2 : 3);
				bean.setId(uid);
				// String.valueOf turns a missing key into the text "null", so no field of the bean
				// is null when it is sent.
				bean.setName(String.valueOf(info.get(wx ? "nickname" : "screen_name")));
				bean.setImageUrl(String.valueOf(info.get(wx ? "headimgurl" : "profile_image_url")));
				bean.setGender(String.valueOf(info.get(wx ? "sex" : "gender")));
				requestThirdLogin(platformName(platform), bean);
			}
		});
	}

	/** The platform as the server names it in the bindings list. */
	private static String platformName(SHARE_MEDIA platform) {
		// Same fall-through as the platform codes: anything but QQ or SINA is named "weixin".
		return platform == SHARE_MEDIA.QQ ? "qq" : platform == SHARE_MEDIA.SINA ? "sina" : "weixin";
	}

	private Map<String, String> thirdParams(String type, ThirdBean bean) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// The platform uid is sent as openid; bean.id is read directly because ThirdBean has no
		// getter for it.
		params.put("openid", bean.id);
		params.put("name", bean.getName());
		params.put("imagepath", bean.getImageUrl());
		params.put("gender", bean.getGender());
		addVersion(params);
		return params;
	}

	/**
	 * Status 1: an account exists; without a bound phone it binds one first. -10: no account
	 * yet; a phone is bound (BindingPhoneActivity) and the account registered with it.
	 */
	private void requestThirdLogin(final String type, final ThirdBean bean) {
		loadingDialog.show();
		queue.add(new MyRequest<ThirdLoginResult>(Request.Method.POST, Setting.USER_THIRDLOGIN_JAVA,
				thirdParams(type, bean), ThirdLoginResult.class, new Response.Listener<ThirdLoginResult>() {
					@Override
					public void onResponse(ThirdLoginResult ret) {
						loadingDialog.dismiss();
						// -10 is tested before the general failure test, because its status is not
						// 1 and would otherwise only show a toast. pendingType is kept because the
						// binding result comes back in onActivityResult, where
						// requestThirdRegister needs the platform.
						if (ret.getStatus() == -10) {
							Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
							intent.putExtra("from", "Newthird");
							intent.putExtra("thirdBean", bean);
							pendingType = type;
							startActivityForResult(intent, REQUEST_BIND_NEW);
						} else if (ret.getStatus() != 1 || ret.getData() == null || ret.getData().isEmpty()) {
							ToastCustom.makeText(getApplicationContext(), 2, null, ret.getMsg()).show();
						} else if (TextUtils.isEmpty(ret.getData().get(0).getMobile())) {
							LoginBean login = ret.getData().get(0);
							Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
							intent.putExtra("thirdBean", bean);
							intent.putExtra("loginResult", ret);
							// Without a role the profile was never filled in.
							intent.putExtra("base_info", login.getRole_type() == null ? 0 : 1);
							startActivity(intent);
						} else {
							loggedIn(ret.getData().get(0));
						}
					}
				}, errorListener));
	}

	/** Registers the new third-party user with the phone just bound, then completes the profile. */
	private void requestThirdRegister(Intent data) {
		// data comes from BindingPhoneActivity: the bean it returns is used, and its phone, code
		// and code type are added to the same parameters as the third-party login.
		final ThirdBean bean = (ThirdBean) data.getSerializableExtra("thirdBean");
		// pendingType was set when the server answered -10; without that step it is null here.
		Map<String, String> params = thirdParams(pendingType, bean);
		params.put("mobile", data.getStringExtra("phoneNum"));
		params.put("valicode", data.getStringExtra("valicode"));
		params.put("valitype", data.getStringExtra("valiType"));
		loadingDialog.show();
		queue.add(new MyRequest<RegisterBean>(Request.Method.POST, Setting.URL_THIRDEGISTER_JAVA, params,
				RegisterBean.class, new Response.Listener<RegisterBean>() {
					@Override
					public void onResponse(RegisterBean ret) {
						loadingDialog.dismiss();
						// On success the profile screen opens with the bean and the registration
						// reply; this screen stays open.
						if (ret.getStatus() == 1 && ret.getData() != null) {
							Intent intent = new Intent(LoginActivity.this, SetUserInforThirdActivity.class);
							intent.putExtra("thirdBean", bean);
							intent.putExtra("registerbean", ret);
							startActivity(intent);
						} else {
							ToastCustom.makeText(getApplicationContext(), 2, null, ret.getMsg()).show();
						}
					}
				}, errorListener));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Platform sign-in results go back to the platform's SSO handler.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// The binding screen reports a new user with its own result code, bind_Index_new_user,
		// rather than RESULT_OK; any other result, or missing data, leaves registration undone.
		if (requestCode == REQUEST_BIND_NEW && resultCode == BindingPhoneActivity.bind_Index_new_user && data != null) {
			requestThirdRegister(data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The queue is stopped before super.onDestroy, so this screen's requests halt along with
		// it.
		queue.stop();
		super.onDestroy();
	}
}
