package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.BaseFragmentActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.Msg;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;
import com.peltevex.yuanchuangpai.beans.response.MyCompanyInfo;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.service.TabOnLongClick;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.NotifyMsgFragment;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.TabMsgFragment;
import com.peltevex.yuanchuangpai.ui.activitys.tabpersonal.TabPersonalFragment;
import com.peltevex.yuanchuangpai.ui.fragment.FragmentTabHost;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.ypy.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 主页面
 *
 */
public class HomeActivity extends BaseFragmentActivity implements
		RequestManager.RequestListener {
	int		home_index_notify_count;
	int		curPage		= 1;
	HomeActivity	activty;
	public static final String	TAB_FIVE	= "我";

	// 找合伙人，找项目，首页，消息，我
	private Class<?>[]		fragments	= { TabContainerOfPartnerFragment.class, TabContainerFragment.class, TabContainerFragmentFeed.class, TabMsgFragment.class, TabPersonalFragment.class };
	private int[]			imageIds	= { R.drawable.home_tab_buddy_icon, R.drawable.home_tab_project_icon, R.drawable.home_tab_home_icon, R.drawable.home_tab_session_icon, R.drawable.home_tab_myinfo_icon };
	private int[]			tabLabels	= { R.string.home_tab_find_partner, R.string.home_tab_find_project, R.string.home_tab_home, R.string.home_tab_message, R.string.home_tab_myinfo };

	private int				notificationTab	= -1;

	private FragmentTabHost	mTabHost;

	private ListView		mListView;

	private Toast			toast;

	public static String	clientId		= null;

	private TabWidget		mTabWidget;

	public static int		messageCount;
	private SharedPreferences	spPhsh;
	private Loading		mDialog;
	private SparseArray<TextView>	map				= new SparseArray<TextView>();
	private CompleteReceiver	completeReceiver;
	private SharedPreferences	pdsp;
	int notifyCount = 0;
	public static int		typeAnim	= 0;
	private RequestQueue	requestQueue2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		activty = this;
		RequestQueue requestQueue = RequestManager.getInstance().getRequestQueue();
		requestQueue.start();
		requestQueue2 = Volley.newRequestQueue(getApplicationContext());
		requestQueue2.start();
		
		xiaomiCheakUpdate();
		connetRongCloud();
 		// 推送消息标识
		spPhsh = MyApplication.context.getSharedPreferences("pushCount", Activity.MODE_PRIVATE);
		mDialog = new Loading(this);
		PushManager.getInstance().initialize(getApplicationContext());
		// 获得设备的CID
		String clientid = PushManager.getInstance().getClientid(this);
		// 注册CID
		if (!TextUtils.isEmpty(MyApplication.userId) && !TextUtils.isEmpty(MyApplication.login_code)) {
			ActivityUtils.requestRegistGetui(MyApplication.userId,clientid);
		}
		toast = ToastCustom.makeTextTip(this, getResources().getString(R.string.double_client_quit_toast), -1);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setupIntent需要将activity传入
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		EventBus.getDefault().register(this);
		
		Bundle b = getIntent().getExtras();

		for (int i = 0; i < fragments.length; i++) {
			View mView = getIndicator(i);
			mView.setTag(i);
			TabHost.TabSpec spec = mTabHost.newTabSpec(getResources().getString(tabLabels[i])).setIndicator(mView);
			mTabHost.addTab(spec, fragments[i], b);
			mView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int mPosition = (Integer) v.getTag();
					TabOnLongClick mTabOnLongClick = new TabOnLongClick();
					mTabOnLongClick.call(mPosition);
					return false;
				}
			});
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (TAB_FIVE.equals(tabId)) {
					MobclickAgent.onEvent(getApplicationContext(), "navigation_me");
				}
			}
		});
		requestPersonalDegree();
		requestCompanyInfo();
		tabNavigListen();
 		getNotification();
		
		getSharedPreferencesDate();
		initData();
		
		/**
		 * 从融云推送进入时重新连接，并按推送内容打开会话
		 */
		if (getIntent() != null && getIntent().hasExtra("PUSH_TOKEN") && getIntent().hasExtra("PUSH_INTENT")) {
			Uri uri = getIntent().getParcelableExtra("PUSH_INTENT");
			String token = getIntent().getStringExtra("PUSH_TOKEN").toString();
			
			String str = null;
			String path = null;
			String conversationType = null;
			String targetId = null; 
			
			if(uri.getPathSegments().get(0).equals("conversation")){
				path = uri.getPathSegments().get(0);
				str = uri.getLastPathSegment();
				conversationType=Conversation.ConversationType.valueOf(str.toUpperCase(Locale.getDefault())).toString();
				targetId= uri.getQueryParameter("targetId").toString();
				
			}else {
				str = uri.getLastPathSegment();
				path=str;
			}
			reconnect(token,path,conversationType,targetId);
		}
		getSelTab();
	}
	
	private void getSelTab(){
		String tabcurrent = spPhsh.getString("havepro", null);
		if(TextUtils.isEmpty(tabcurrent) || "n".equals(tabcurrent)){
			mTabWidget.getChildAt(1).performClick();
		}
	}
	
	private void xiaomiCheakUpdate(){

		XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
		// 关闭自动弹出更新提示
		XiaomiUpdateAgent.setUpdateAutoPopup(false);

		XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				// 有可用更新
				case 0:
					XiaomiUpdateAgent.arrange();
					break;
				default:
					break;
				}
			}
		});

		
		XiaomiUpdateAgent.update(this);
		
	}
	
	private void requestPersonalDegree() {
		pdsp = MyApplication.context.getSharedPreferences("personalDegree",Activity.MODE_PRIVATE);
		String url="https://service.app.example/user/my_info";
		RequestMap params=new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("app_version", "" + ActivityUtils.getAppVersionCode(this));
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version", ActivityUtils.getAppVersionCode(this)+ "");
		mLoadControler = RequestManager.getInstance().post(url, params, this, 2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	
	}

	LoadControler mLoadControler;
	private void requestCompanyInfo() {
		String url="https://service.app.example/lightPartner/customInfo?platform=2";
		Params.commonParams(this);
		mLoadControler = RequestManager.getInstance().post(url, Params.commonParams(this), this, 10);
		
	}

	/**
	 * 监听前三个Tab的点击
	 */
	private void tabNavigListen() {
		mTabWidget = mTabHost.getTabWidget();
		mTabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(mTabHost.getCurrentTab()!=0){
					mTabHost.setCurrentTab(0);
				}else{
					EventBus.getDefault().post("toTop_tab1");
				}
				
			}
		});

		mTabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(mTabHost.getCurrentTab()!=1){
					mTabHost.setCurrentTab(1);
				}else{
					EventBus.getDefault().post("toTop");
				}
				
			}
		});
		mTabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(mTabHost.getCurrentTab()!=2){
					mTabHost.setCurrentTab(2);
				}
				
			}
		});
	}


	private void getNotification() {
		notificationTab = getIntent().getIntExtra("fromnotification", -1);
		getIntent().removeExtra("fromnotification");
		String uid = getIntent().getStringExtra("uid");
		getIntent().getStringExtra("msgContent");

		if (notificationTab != -1 && notificationTab == 1) {
			mTabHost.setCurrentTab(3);
			EventBus.getDefault().post(new Msg(1, uid));
		}

		if (notificationTab != -1 && notificationTab == 3) {
			mTabHost.setCurrentTab(3);
			EventBus.getDefault().post(new Msg(3, uid));
		}

		if (notificationTab != -1 && notificationTab == 100) {
			mTabHost.setCurrentTab(0);
		}
	}

	private void getSharedPreferencesDate() {
		if (spPhsh != null) {
			messageCount = spPhsh.getInt("msgCount", 0);
		}

		TextView tipView = map.get(3);
		tipView.setVisibility(View.VISIBLE);
		if (messageCount != 0) {
			tipView.setText(messageCount + "");
		} else {
			tipView.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(Msg msg) {
		TextView tipView = map.get(3);
		switch (msg.getCount()) {
		case 0:
			messageCount = Integer.parseInt(msg.getId());
			if (messageCount != 0) {
				InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
				changInfo.put("uid", MyApplication.userId);
				changInfo.put("is_msg", true);
				MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.pushnotify, changInfo);
			}
			spPhsh.edit().putInt("msgCount", messageCount).commit();

			tipView.setVisibility(View.VISIBLE);
			if (messageCount != 0) {
				tipView.setText(messageCount + "");
			} else {
				tipView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		// 重新设置Intent，使getIntent读到最新的值
		getNotification();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeActivity");
		MobclickAgent.onResume(this);
		getNotification();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("HomeActivity");
		MobclickAgent.onPause(this);// 统计时长
		super.onPause();
	}
	
	/**
	 * 融云IM登陆
	 */
	public void connetRongCloud() {
		String tokens = RongContexts.getInstance().getSharedPreferences().getString(MyApplication.userId, "defValue");
		if (!tokens.equals("defValue")) {
			RongContexts.getInstance().getRongUtils().httpGetTokenSuccess(getApplicationContext(), tokens);
		} else {
			RongContexts.getInstance().getRongUtils().getToken(HomeActivity.this, this);
		}
	}
	
	private View getIndicator(int position) {
		View view = View.inflate(this, R.layout.bottom_msg_btn, null);
		TextView tv_bottom_text = (TextView) view.findViewById(R.id.bottom_tab_text);
		TextView mLetterRedTip=(TextView) view.findViewById(R.id.bottom_tab_icon);
		tv_bottom_text.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(imageIds[position]), null, null);
		tv_bottom_text.setText(tabLabels[position]);

		map.put(position, mLetterRedTip);
		return view;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.home);
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (completeReceiver != null) {
			unregisterReceiver(completeReceiver);
			completeReceiver = null;
		}
		if (requestQueue2 != null) {
			requestQueue2.stop();
		}
		
		// 注销
		EventBus.getDefault().unregister(this);
	}

	// 消息列表 导航
	public interface TabNavigListListener {

		ListView getListView();

		SwipyRefreshLayout getSwipe_refresh();

	}

	public interface OnLongClick {
		void OnLongClick(int position);
	}

	// 消息列表 导航
	public interface TabFargmentListener {
		NotifyMsgFragment getNotifyfragment();
	}

	public FragmentTabHost getFragmentTabHost() {
		return mTabHost;
	}

	class CompleteReceiver extends BroadcastReceiver {
		/**
		 * 下载完成的id与保存的id一致时查询下载状态
		 **/
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = PreferenceManager.getDefaultSharedPreferences(context).getLong("downloadId",
					0);
			long completeDownloadId = intent.getLongExtra("extra_download_id", -1);
			if (completeDownloadId == id) {
				ActivityUtils.queryDownloadStatus(getApplicationContext());
			}
		}

	};
	
	/* 返回键不结束页面，而是回到桌面 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		typeAnim = 1;
		startActivity(i);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment frag = mTabHost.getCurrentFragment();

		if (frag != null) {
			frag.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, HomeActivity.class);

		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(it);

	}
	
	private void reconnect(String token ,final String conversation,final String conversationType,final String targetId) {
		mDialog.setText("正在连接中...");
		mDialog.show();
		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					mDialog.dismiss();
				}

				@Override
				public void onSuccess(String userId) {
					if (mDialog != null)
						mDialog.dismiss();
					if (conversation.equals("conversation")) {
						Intent intent = new Intent(HomeActivity.this,RongActivity.class);
						intent.putExtra("YCP_COVERSATION", conversation);
						intent.putExtra("YCP_COVERSATIONTYPE", conversationType);
						intent.putExtra("YCP_TARGETID", targetId);
						startActivity(intent);
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode e) {
					mDialog.dismiss();
				}
			});
		} catch (Exception e) {
			mDialog.dismiss();
			e.printStackTrace();
		}

	}
	
	public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
		@Override
		public void onMessageIncreased(int count) {
			EventBus.getDefault().post(new Msg(0, count + ""));
		}
	};
	
	private void initData() {
		final Conversation.ConversationType[] conversationTypes = { Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
				Conversation.ConversationType.SYSTEM };
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, conversationTypes);
			}
		}, 500);

	}

	@Override
	public void onError(String tag, String msg, int actionId) {
		if(actionId == 0){
			if (NetUtils.isConnect(this)) {
				ToastCustom.makeText(this, 2, null, "请求失败,请稍后在尝试").show();
			} else {
				ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
			}
		}
		if (actionId==1) {
			if (!NetUtils.isConnect(this)) {
				ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
			}
		}
	}
	@Override
	public void onRequest() {
		
	}
	@Override
	public void onSuccess(String response, String tag, int actionId) {
		switch (actionId) {
		case 2:
			MyInfoBean mMyInfoBean = JSON.parseObject(response, MyInfoBean.class);
			if (mMyInfoBean != null) {
				if (mMyInfoBean.getData() != null) {
					String degree = mMyInfoBean.getData().getDegree();
					if(!TextUtils.isEmpty(degree)){
						int degreeParseInt = Integer.parseInt(degree);
						pdsp.edit().putInt("degree", degreeParseInt).commit();
					}
					MyApplication.getInstance().setMyinfo(mMyInfoBean);
					
					String city_id = mMyInfoBean.getData().getCity_id();
					String state_id = mMyInfoBean.getData().getState_id();

					String my_project_cnt = mMyInfoBean.getData().getMy_project_cnt();
					if (!TextUtils.isEmpty(my_project_cnt)) {
						if (Integer.parseInt(my_project_cnt) > 0) {
							spPhsh.edit().putString("havepro", "y").commit();
						} else {
							spPhsh.edit().putString("havepro", "n").commit();
						}
					}
					SharedPreferences defaultsp = PreferenceManager.getDefaultSharedPreferences(this);
					defaultsp.edit().putString("city_id", city_id).putString("state_id", state_id).commit();
					
				}
			}
			break;
		case 10:
			MyCompanyInfo myCompanyInfo = JSON.parseObject(response, MyCompanyInfo.class);
			if (myCompanyInfo != null) {
				switch (myCompanyInfo.getStatus()) {
				case 1:
					if (myCompanyInfo.getData() != null) {
						String customer_id = myCompanyInfo.getData().getCustomer_id();
						String customer_tel = myCompanyInfo.getData().getCustomer_tel();
						String customer_name = myCompanyInfo.getData().getCustomer_name();
						SharedPreferences dsp = PreferenceManager.getDefaultSharedPreferences(this);
						dsp.edit().putString("customer_id", customer_id)
								  .putString("customer_tel", customer_tel)
								  .putString("customer_name", customer_name).commit();
					}
					break;
				default:
					break;
				}
			}
			break;
		case Setting.GET_TOKEN:
			JSONObject tokenbean = JSON.parseObject(response);
			if (tokenbean.getString("status").equals("1")) {
				SharedPreferences.Editor edit2 = RongContexts.getInstance().getSharedPreferences().edit();
				edit2.putString(MyApplication.userId, tokenbean.getString("token"));
				edit2.putString("USERID", tokenbean.getString("userId"));
				edit2.apply();
				RongContexts.getInstance().getRongUtils().httpGetTokenSuccess(getApplicationContext(), tokenbean.getString("token"));
			}
			break;
		default:
			break;
		}
	}
}
