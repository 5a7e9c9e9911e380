/*
 * The presenter drives the account-binding screen through the IBindsSettingDetail view. init posts
 * for the bindings list, and show records each platform's state in bound and updates its row. A
 * tap calls toggle, which opens a confirmation dialog for an unbind or a platform sign-in for a
 * bind. post then sends the change, and a successful reply calls init again, so bound and the rows
 * follow the server. onActivityResult must be forwarded from the activity, or the sign-ins that
 * return through it never complete.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.response.ThirdBindList;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;

import java.util.Map;

/**
 * Account bindings of BindsSettingActivity: shows which of QQ, Weibo and WeChat are bound, binds
 * one after signing in on that platform, and unbinds one after a confirmation.
 */
public class BindSettingPresenter {

	/**
	 * Indexes shared by TYPES, MEDIA, NAMES and bound, so all four arrays must keep this order.
	 */
	private static final int QQ = 0, SINA = 1, WX = 2;
	/** Names the server uses, as in the bindings list. */
	private static final String[] TYPES = { "qq", "sina", "weixin" };
	private static final SHARE_MEDIA[] MEDIA = { SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN };
	private static final String[] NAMES = { "QQ", "微博", "微信" };

	private final Activity activity;
	private final IBindsSettingDetail view;
	/**
	 * Stays all false until init's reply arrives, so a tap before that always takes the bind path.
	 */
	private final boolean[] bound = new boolean[3];
	private final RequestQueue queue;
	/**
	 * One queue for every presenter, created once from the application context so it does not hold
	 * on to an activity.
	 */
	private static RequestQueue sQueue;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public BindSettingPresenter(Activity activity, IBindsSettingDetail view) {
		this.activity = activity;
		this.view = view;
		queue = sharedQueue(activity);
		new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	private static synchronized RequestQueue sharedQueue(Activity activity) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		return sQueue;
	}

	/** Loads the bindings and shows them. */
	public void init() {
		queue.add(new MyRequest<ThirdBindList>(Request.Method.POST, Setting.URL_THIRDBINDINGLIST_JAVA,
				Params.commonParams(activity), ThirdBindList.class, new Response.Listener<ThirdBindList>() {
					@Override
					public void onResponse(ThirdBindList list) {
						// Status 1 is the only success; any other status, or a missing data block,
						// shows the server's message and changes nothing.
						if (list.getStatus() != 1 || list.getData() == null) {
							toast(list.getMsg());
							return;
						}
						ThirdBindList.ThirdBindBean data = list.getData();
						// A platform missing from the reply keeps its previous state and row.
						if (data.getQq() != null) {
							show(QQ, data.getQq().has == 1, data.getQq().id);
						}
						if (data.getSina() != null) {
							show(SINA, data.getSina().has == 1, data.getSina().id);
						}
						if (data.getWeixin() != null) {
							show(WX, data.getWeixin().has == 1, data.getWeixin().id);
						}
					}
				}, errorListener));
	}

	private void show(int platform, boolean isBound, String name) {
		bound[platform] = isBound;
		// The account name is shown only while the platform is bound; an unbound or nameless
		// platform shows an empty string.
		name = isBound && name != null ? name : "";
		switch (platform) {
		case QQ:
			view.setQQIcon(isBound);
			view.setQQName(name);
			view.setQQBindTx(isBound);
			// Every reply leaves the row enabled again.
			view.setQQEnable(true);
			break;
		case SINA:
			view.setSinaIcon(isBound);
			view.setSinaName(name);
			view.setSinaBindTx(isBound);
			view.setSinaEnable(true);
			break;
		default:
			view.setWxIcon(isBound);
			view.setWxName(name);
			view.setWxBindTx(isBound);
			view.setWXEnable(true);
			break;
		}
	}

	public void isBindQQ() {
		toggle(QQ);
	}

	public void isBindsSina() {
		toggle(SINA);
	}

	public void isBindsWx() {
		toggle(WX);
	}

	private void toggle(final int platform) {
		// Bound means the tap is an unbind, so the user has to confirm it first; the left button
		// confirms and the right one only closes the dialog.
		if (bound[platform]) {
			final PublicDialog dialog = new PublicDialog(activity, "确定解除" + NAMES[platform] + "绑定？",
					R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
			dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
				@Override
				public void onLeftClick() {
					dialog.dismiss();
					// A null openid means the request carries only the type and the common
					// parameters.
					post(Setting.URL_UNBIND_THIRDPART_JAVA, platform, null);
				}

				@Override
				public void onRightClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			// Not bound means the tap is a bind: the platform sign-in runs first, and its uid
			// becomes the openid.
			mController.doOauthVerify(activity, MEDIA[platform], new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA media) {
				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA media) {
					// A reply without a uid counts as a failed sign-in, and nothing is posted.
					if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
						toast("授权失败");
					} else {
						post(Setting.URL_BIND_THIRDPART_JAVA, platform, value.getString("uid"));
					}
				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA media) {
					toast("授权失败");
				}

				@Override
				public void onCancel(SHARE_MEDIA media) {
					toast("授权取消");
				}
			});
		}
	}

	/** Binds (with the platform's openid) or unbinds, then reloads the bindings. */
	private void post(String url, int platform, String openid) {
		Map<String, String> params = Params.commonParams(activity);
		params.put("type", TYPES[platform]);
		if (openid != null) {
			params.put("openid", openid);
		}
		queue.add(new MyRequest<BaseRequestBean>(Request.Method.POST, url, params, BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {
					@Override
					public void onResponse(BaseRequestBean bean) {
						toast(bean.getMsg());
						// Only a successful change reloads the list; the message toast appears
						// either way.
						if (bean.getStatus() == 1) {
							init();
						}
					}
				}, errorListener));
	}

	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A network failure on either request shows the same no-network toast, and the rows
			// stay as they were.
			ToastCustom.makeText(MyApplication.context, 1,
					activity.getResources().getString(R.string.network_not_available),
					activity.getResources().getString(R.string.network_available_setting)).show();
		}
	};

	private void toast(String msg) {
		// Empty or null messages are skipped, so a reply without text shows no toast.
		if (!TextUtils.isEmpty(msg)) {
			ToastCustom.makeText(activity, 2, null, msg).show();
		}
	}

	/** Platform sign-in results go back to the platform's SSO handler. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code picks which platform's handler gets the result; codes no handler owns
		// are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
