/*
 * Shows the launch screen and sends the user on from there. It starts the shared request queue,
 * analytics channel, a status service and the push SDK. On first use or first use after an update
 * it reports the install and opens the guide; when a user id and login code are both stored it
 * opens the home screen and closes itself; otherwise it stays and plays a fade and slide
 * animation, after which the register and login buttons appear. In every case it then reads a
 * launching URI and may open a feed, project, partner or topic screen, or the login screen, on
 * top.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.RequestManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.service.AppStatusService;
import com.peltevex.yuanchuangpai.ui.activitys.guide.GuideActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.RegisteredActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	private ImageView iv_logo;
	private ImageView iv_red;
	private ImageView iv_shoufa;
	private LinearLayout bottomLayout;
	private Button bt_register;
	private TextView tv_login;
	private WelcomeActivity mActivity;
	private AlphaAnimation mHideAnimation = null;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("TTT", "TTTstart");
		super.onCreate(savedInstanceState);
		//  网络请求单例类  request
		RequestManager.getInstance().getRequestQueue().start();
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		// 将activity加入activitys
		MyApplication.activitys.add(this);
		// 设置渠道号
		AnalyticsConfig.setChannel(ActivityUtils.getChannel(this));
		mActivity = this;
		initView();
		process();
		Log.e("TTT", "TTTend");
	}

	private void process() {
		// 启动状态服务
		Intent statusIntent = new Intent(this, AppStatusService.class);
		startService(statusIntent);
		// 推送SDK初始化
		PushManager.getInstance().initialize(this.getApplicationContext());
		// 判读是否第一次 使用 或 版本更新后第一次使用
		int firstUse = ActivityUtils.isFirstUse(this.getApplicationContext());
		// 获取个推 clientid
		String cid = PushManager.getInstance().getClientid(this);
		// 记录已使用
		ActivityUtils.setAPPUsed(getApplicationContext());
		// A positive value means first use or first use after an update; the same number is
		// reported as update_type.
		if (firstUse > 0) {
			// 第一次使用 或 版本更新后 第一次使用
			// 发送安装 数据包
			sendIntallInfo(firstUse);
			// 向导页
			Intent mainIntent_guid = new Intent(this, GuideActivity.class);
			startActivity(mainIntent_guid);
		} else {
			// 不是第一次使用或第一个启动
			// 登录-主页
			intent = new Intent();
			// Both values must be non-empty; if either is missing the activity stays open so the
			// user can register or log in.
			if ((!TextUtils.isEmpty(MyApplication.userId))
					&& (!TextUtils.isEmpty(MyApplication.login_code))) {
				// 初始化个推数据
				ActivityUtils.requestRegistGetui(MyApplication.userId, cid);
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);
				finish();
				// Called right after startActivity so the slide transition replaces the default
				// one.
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
		// Runs in every branch, so a linked screen opens on top of the guide or home screen.
		getFromBrowerData();
	}

	/**
	 * 从浏览器获取数据，第二个路径段形如 key=value
	 */
	private void getFromBrowerData() {
		Uri get_data = getIntent().getData();
		String scheme = null;
		if (get_data != null) {
			scheme = get_data.getScheme();// 协议
			String host = get_data.getHost();
			String path = get_data.getPath();
			List<String> params = get_data.getPathSegments();
			String param = null;
			// Only the second path segment is read: for a path "/x/projectid=42" it is
			// "projectid=42", which splits into key "projectid" and value "42".
			if (params.size() >= 2) {
				param = params.get(1);
				 String parm[]=param.split("=");
				 String key=parm[0];
				 
				// Feed links open only when a user id is set; the other keys open without that
				// check, and a key without a value matches nothing.
				if ("feed_id".equals(key) && parm.length > 1) {
					if (MyApplication.userId != null) {
						Intent in_detail = new Intent(this,FeedDetailNewActivity.class);
						in_detail.putExtra("feed_id", parm[1]);
						startActivity(in_detail);
					}
				}else if("projectid".equals(key) && parm.length > 1){
					Intent in_detail = new Intent(this,ProjectDetailNewActivity.class);
					in_detail.putExtra("projectid", parm[1]);
					startActivity(in_detail);
				}else if("user_id".equals(key) && parm.length > 1){
					Intent in_detail = new Intent(this,PartnerDetailActivity.class);
					in_detail.putExtra("user_id", parm[1]);
					startActivity(in_detail);
				}else if("topicid".equals(key) && parm.length > 1){
					Intent in_detail = new Intent(this,FeedAggregateActivity.class);
					in_detail.putExtra("topicid", parm[1]);
					startActivity(in_detail);
				}else if(TextUtils.isEmpty(key)){//跳转至登录页登录
					ToastCustom.makeText(this, 2, null, "请先登录！").show();
					Intent in_detail = new Intent(this,LoginActivity.class);
					startActivity(in_detail);
				}
			}
		}
	}

	/**
	 * 初始化 布局
	 */
	private void initView() {
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_red = (ImageView) findViewById(R.id.iv_red);
		iv_shoufa = (ImageView) findViewById(R.id.iv_shoufa);
		// 第一屏动画 红色渐渐变浅
		setHideAnimation(iv_red, 2000);
		// 第一屏动画  logo上移至顶部
		float height = getResources().getDimension(R.dimen.margin_top_height);
		// Moves the logo up by 1.5 times the margin_top_height dimension, e.g. a 100px dimension
		// gives a 150px rise.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				0,
				0,
				0,
				-(float) (height * 1.5));
		translateAnimation.setDuration(1500);       // 动画持续1.5秒
		translateAnimation.setRepeatCount(0);
		// Keeps the logo at its raised position after the animation ends instead of snapping back.
		translateAnimation.setFillAfter(true);
		iv_logo.setAnimation(translateAnimation);
		translateAnimation.startNow();
		Log.e("TTT", "TTT开始动画");
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		bt_register = (Button) findViewById(R.id.bt_register);
		tv_login = (TextView) findViewById(R.id.tv_login);
		bt_register.setOnClickListener(this);
		tv_login.setOnClickListener(this);

	}

	private void setHideAnimation(final View view, int duration) {
		// A null view or a negative duration leaves the view unanimated.
		if (null != view && duration >= 0) {
			// Any earlier fade is cancelled first, because only one AlphaAnimation is kept in
			// mHideAnimation.
			if (null != mHideAnimation) {
				mHideAnimation.cancel();
			}
			mHideAnimation = new AlphaAnimation(1, 0);
			mHideAnimation.setDuration(duration);
			// Keeps the view fully transparent once the fade finishes.
			mHideAnimation.setFillAfter(true);
			view.startAnimation(mHideAnimation);
			mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// The buttons are revealed only when the fade ends, about two seconds after
				// launch.
				public void onAnimationEnd(Animation animation) {
					iv_shoufa.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					// 帐号在别的设备登录被迫下线时提示
					if(getIntent().getIntExtra("fromclass", 0)==Setting.LOG_OUT){
						final PublicDialog pd = new PublicDialog(WelcomeActivity.this,
								"您的帐号在别的设备登录，您已被迫下线",
								R.string.dialog_btn_cofirm);
						pd.setOnSingleButtonClickListener(new PublicDialog.OnSingleButtonClickListener()
						{
							@Override
							public void onSingleClick()
							{
								pd.dismiss();
							}
						});
						pd.show();
					}

				}
			});
		}
	}

	/**
	 * 第一次或版本更新后 第一次使用后发送数据包
	 */
	private void sendIntallInfo(int isUpdate) {
		// Same singleton queue that onCreate started.
		RequestQueue mQueue = RequestManager.getInstance().getRequestQueue();
		String url = "https://service.startup.example/channel/user_register";
		Map<String, String> params = new HashMap<String, String>();
		// 操作系统
		params.put("os_type", "android");
		// 安装类型
		params.put("update_type", "" + isUpdate);
		// 获取当前APP版本号
		params.put("os_version",
				"" + ActivityUtils.getAppVersionCode(getApplicationContext()));
		// 设备唯一码唯一 --获取手机身份码
		params.put("imei", "" + ActivityUtils.getImei(getApplicationContext()));
		// 手机号
		params.put("imsi",
				"" + ActivityUtils.getPhoneNumber(getApplicationContext()));
		// 应用渠道号
		params.put("channel", "" + ActivityUtils.getChannel(getApplicationContext()));
		// 获取当前APP版本号
		params.put("version",
				"" + ActivityUtils.getAppVersionCode(getApplicationContext()));
		// 设备型号
		params.put("model", "" + ActivityUtils.getModel());
		// 设备品牌
		params.put("brand", "" + ActivityUtils.getBrand());
		MyRequest<BaseVo> myrequest = new MyRequest<BaseVo>(
				Request.Method.POST, url, params, BaseVo.class,
				new Response.Listener<BaseVo>() {
					@Override
					public void onResponse(BaseVo response) {
						Log.i("TTT", "sendIntallInfo arg0.toString() "
								+ response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("TTT", "sendIntallInfo onErrorResponse .toString() "
								+ error.toString());
					}
				});
		// The reply is only logged, and nothing here retries a failed report.
		mQueue.add(myrequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause are reported in pairs so the analytics SDK can measure time on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register:
			Intent in_register = new Intent(WelcomeActivity.this, RegisteredActivity.class);
			startActivity(in_register);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.tv_login:
			Intent in_login = new Intent(WelcomeActivity.this, LoginActivity.class);
			startActivity(in_login);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}

}
