/*
 * Shows the message thread with one other user, whose id comes from the "userid" intent extra.
 * initContentView reads that id, wires the views and asks for page 1 of the thread. Each pull from
 * the top asks for the next older page, which is put in front of the loaded messages. Thread loads
 * (action 0) and message sends (action 1) both report to one requestListener, which branches on
 * the action id and on the shared pageIdx. While the screen is resumed, a push receiver reloads
 * page 1 whenever a push names this user, and going back can hand currentReadPosition to the
 * caller through setResult.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgTalkActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
	private PushReceiver receiver = new PushReceiver();
	private ListView mList;
	/**
	 * Page last asked for, where 1 is the newest messages and higher numbers are older ones; it is
	 * raised before each older-page request and lowered again when that request fails or comes
	 * back empty, so the next pull asks for the same page.
	 */
	int pageIdx = 1;
	SwipyRefreshLayout swipe_refresh;
	private TextView title_text;
	private RelativeLayout title_left_layout;
	private FrameLayout fl_progressbar;
	protected SessionDetailInfo data;
	private SessionMessageAdapter adapter;
	String app_version;
	private Handler handler = new Handler();
	private String userid;
	private int fromClass;
	/**
	 * Returned to the caller as the "readposition" extra by back2Tabletter.
	 */
	int currentReadPosition = 1;
	/**
	 * Last parsed thread response, kept even when its status is not "1"; the avatar, project
	 * banner and chat click handlers read user and project ids from it and do nothing while it is
	 * null.
	 */
	SessionDetailResult list;
	private String msg;
	String osVersion;
	private LinearLayout ll_bottom;
	private LinearLayout ll_yellow;
	private CircleImageView his_head_view;
	private TextView tv_name_project;
	private LoadControler mLoadControler;
	/**
	 * Tracks whether the push receiver is currently registered, so onPause and onDestroy do not
	 * unregister it a second time; Android throws IllegalArgumentException for a receiver that is
	 * not registered.
	 */
	private boolean receiverRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msg_activity_single_session);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		// intentData must run first so userid is set, and initview must run before bindData
		// because bindData fills the adapter created there.
		intentData();
		initview();
		bindData();
	}

	private void intentData() {
		userid = getIntent().getStringExtra("userid");
	}

	private void initview() {

		mList = (ListView) findViewById(R.id.list);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) findViewById(R.id.title_left_layout);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		title_left_layout.setVisibility(View.VISIBLE);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_yellow = (LinearLayout) findViewById(R.id.ll_yellow);
		adapter = new SessionMessageAdapter(this);
		mList.setAdapter(adapter);
		his_head_view = (CircleImageView) findViewById(R.id.his_head_view);
		tv_name_project = (TextView) findViewById(R.id.tv_name_project);

		his_head_view.setOnClickListener(oneOffClickListener);
		title_left_layout.setOnClickListener(oneOffClickListener);
		ll_yellow.setOnClickListener(oneOffClickListener);
		ll_bottom.setOnClickListener(oneOffClickListener);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		swipe_refresh.setVisibility(View.GONE);
	}

	/**
	 * If data already holds a session, its title and messages are shown at once; the network
	 * request for page 1 is then made only for a non-empty userid.
	 */
	protected void bindData() {
		if (data != null && data.message != null && data.message.size() >= 0) {
			fillTitleData(data);
			adapter.appendListData(data.message);
			adapter.notifyDataSetChanged();
		}
		if (userid != null && !"".equals(userid)) {
			getSingleSessionList(userid,1);
		}

	}

	/**
	 * Sets the result for the calling screen according to fromClass: 1 gives result code 1 with
	 * readposition and msg, 2 gives code 2 with readposition only, and any other value sets
	 * nothing and returns false.
	 */
	private boolean back2Tabletter() {
		boolean result = false;
		if (fromClass == 1) {
			Intent intent = new Intent();
			intent.putExtra("readposition", currentReadPosition);
			intent.putExtra("msg",msg);
			setResult(1, intent);
			result = true;
		} else if (fromClass == 2) {
			Intent intent = new Intent();
			intent.putExtra("readposition", currentReadPosition);
			setResult(2, intent);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// When no result was set, the default back handling runs instead of a plain finish.
		if (back2Tabletter()) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Posts msg to userid with action id 1; on success the listener appends msg itself to the
	 * list, so msg must still hold the sent text when the response arrives.
	 */
	private void requestMsg() {
		String url = "https://api.app.example/app_api/message_send";
		RequestMap params = new RequestMap();
		params.put("receiver_id", userid);
		params.put("message", msg);
		params.put("login_code", MyApplication.login_code);
		params.put("version", osVersion);
		params.put("app_version", this.app_version);
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version", ActivityUtils.getAppVersionCode(this) + "");
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 1);
	}

	/**
	 * Builds the GET URL from the userid field rather than the userId parameter, with pageIdx as
	 * the page; with no login code nothing is sent and the progress overlay stays as it was.
	 */
	private void getSingleSessionList(String userId,int pageIdx) {
		if (!TextUtils.isEmpty(MyApplication.login_code)) {
			String url = "https://api.app.example/app_api/message_detail" + "?user_id="
					+ userid
					+ "&page="+pageIdx
					+ "&login_code="
					+ MyApplication.login_code
					+ "&channel="
					+ ActivityUtils.getChannel(this)
					+ "&version="
					+ ActivityUtils.getAppVersionCode(this);
			mLoadControler = RequestManager.getInstance().get(url,
					requestListener, 0);
		}
	}

	/**
	 * Single click handler for the avatar, back area, project banner and bottom bar, dispatched by
	 * view id.
	 */
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_layout:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				// Finishing waits 70 ms after the keyboard hide call; this path always finishes,
				// whether or not back2Tabletter set a result.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						back2Tabletter();
						finish();
					}
				}, 70);
				break;
			case R.id.his_head_view:
				Intent intent2 = new Intent(MsgTalkActivity.this,
						PartnerDetailActivity.class);
				// Opens the profile of the user from the last response only after a thread
				// response has been parsed.
				if (list != null) {
					String user_id = list.getData().getUinfo().getUser_id();
					intent2.putExtra("user_id", user_id);
					startActivity(intent2);
				}
				break;
			case R.id.ll_yellow:
				if (list != null) {
					Intent intent = new Intent(MsgTalkActivity.this,
							ProjectDetailNewActivity.class);
					String project_id = list.getData().getProject_info()
							.getId();
					intent.putExtra("projectid", project_id);
					startActivity(intent);
				}
				break;
			case R.id.ll_bottom:
				// Starts a private chat only when both the other user's id and name are non-empty.
				if (list!=null&&RongIM.getInstance()!=null&&RongContexts.getInstance()!=null) {
					String user_id = list.getData().getUinfo().getUser_id();
					String user_name = list.getData().getUinfo().getUsername();
					if (!StringUtils.isEmpty(user_id)&&!StringUtils.isEmpty(user_name)) {
						 RongIM.getInstance().startPrivateChat(MsgTalkActivity.this, user_id, user_name);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shared failure path for thread loads: hides the progress overlay, shows a toast, and for
	 * older pages stops the spinner and rolls pageIdx back, e.g. a failed pull for page 3 leaves
	 * pageIdx at 2.
	 */
	private void isshowPressbarOrRefresh() {
		fl_progressbar.setVisibility(View.GONE);
		ToastCustom.makeText(this, 2, null, "请求数据失败")
				.show();
		if (pageIdx > 1) {
			swipe_refresh.setRefreshing(false);
			pageIdx--;
		}
	}

	/**
	 * 请求服务器结果监听
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// Action 1 is the response to requestMsg.
			if (actionId == 1) {
				MsgSendResult rt = JSON
						.parseObject(response, MsgSendResult.class);
				if (rt == null) {
					ToastCustom
							.makeText(MsgTalkActivity.this,
									2, null,
									getResources().getString(
											R.string.public_loading_msg_error))
							.show();
					return;
				}
				// Status "1" means the server accepted the message; any other status shows the
				// server's msg text.
				if ("1".equals(rt.getStatus())) {
					swipe_refresh.setVisibility(View.VISIBLE);
					ToastCustom.makeText(MsgTalkActivity.this,
							2, null, "发送成功").show();
					// The sent message is added locally instead of reloading the thread, with the
					// device's current time as its timestamp.
					SingleSessionMessages msgMy = new SingleSessionMessages();
					msgMy.sender_id = MyApplication.userId;
					msgMy.message = msg;
					msgMy.update_time = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new Date());
					adapter.appendData(msgMy);
					adapter.notifyDataSetChanged();
					mList.setSelection(adapter.getCount()+1);
				} else {
					ToastCustom
							.makeText(MsgTalkActivity.this,
									2, null, rt.getMsg())
							.show();
				}

			} else if (actionId == 0) {
				// Action 0 is a thread page; list is replaced by every response.
				list = JSON.parseObject(response, SessionDetailResult.class);
				if (list == null) {
					isshowPressbarOrRefresh();
					ToastCustom
							.makeText(
									MsgTalkActivity.this,
									2,
									null,
									getResources().getString(
											R.string.public_loading_msg_error))
							.show();
					return;
				}
				if (!"1".equals(list.getStatus())) {
					isshowPressbarOrRefresh();
					return;
				}
				// Page 1 clears the adapter before filling it, so both the first load and a
				// push-triggered reload show only the newest page.
				if (pageIdx == 1) {
					fl_progressbar.setVisibility(View.GONE);
					if (list != null) {
						if (list.data != null && list.data.message != null
								&& list.data.uinfo != null) {
							swipe_refresh.setVisibility(View.VISIBLE);
							adapter.initData();
							adapter.appendListData(list.data.message);
							fillTitleData(list.data);
							refreshState();
						} else {
							ToastCustom
									.makeText(
											MsgTalkActivity.this,
											2,
											null,
											getResources()
													.getString(
															R.string.public_loading_msg_error))
									.show();
						}
					} else {
						ToastCustom.makeText(MsgTalkActivity.this,
								2, null,
								getResources().getString(R.string.public_loading_msg_error))
								.show();
					}
				} else {
					// An empty older page means there is no more history, so the spinner stops and
					// pageIdx is rolled back without refreshing the list.
					if (list != null && list.data != null && list.data.message != null
							&& list.data.message.size() > 0) {
						adapter.appendDataFront(list.data.message);
						swipe_refresh.setRefreshing(false);
					} else {
						swipe_refresh.setRefreshing(false);
						pageIdx--;
						return;
					}
				}
				adapter.notifyDataSetChanged();
				// Selecting index message.size() after a prepend keeps the view at the message
				// that was on top before, e.g. 20 older messages put in front gives selection 20.
				if (list.data != null && list.data.message != null) {
					mList.setSelection(list.data.message.size());
				}
			}
		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Failed thread loads also hide the overlay, show the list and roll back pageIdx;
			// failed sends only show a toast.
			if (actionId == 0) {
				// The toast tells a server failure apart from having no network connection.
				if (NetUtils.isConnect(MsgTalkActivity.this)) {
					ToastCustom
							.makeText(MsgTalkActivity.this,
									2, null, "请求失败,请稍后在尝试")
							.show();
				} else {
					ToastCustom.makeText(MyApplication.context,
							1, MyApplication.context
									.getResources().getString(
											R.string.network_not_available),
							MyApplication.context.getResources().getString(
									R.string.network_available_setting)).show();
				}
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setVisibility(View.VISIBLE);
				if (pageIdx > 1) {
					swipe_refresh.setRefreshing(false);
					pageIdx--;
				}

			} else if (actionId == 1) {
				if (NetUtils.isConnect(MsgTalkActivity.this)) {
					ToastCustom
							.makeText(MsgTalkActivity.this,
									2, null, "请求失败,请稍后在尝试")
							.show();
				} else {
					ToastCustom.makeText(MyApplication.context,
							1, MyApplication.context
									.getResources().getString(
											R.string.network_not_available),
							MyApplication.context.getResources().getString(
									R.string.network_available_setting)).show();
				}
			}
		}
	};

	/**
	 * Hides the list only when the message list is null; an empty list and a non-empty list both
	 * leave it visible.
	 */
	protected void refreshState() {
		if (list.data.message != null && list.data.message.size() > 0) {
			swipe_refresh.setVisibility(View.VISIBLE);
		} else if (list.data.message == null) {
			swipe_refresh.setVisibility(View.GONE);
		} else
			swipe_refresh.setVisibility(View.VISIBLE);
	}

	/**
	 * Title is "username(realname)" when a real name exists, otherwise just username. The avatar
	 * loads from the small image path with a per-user default image from AppUtil for loading,
	 * empty and failure, or uses that default directly when there is no path. uinfo and project
	 * info must be non-null, since both are read without checks.
	 */
	protected void fillTitleData(SessionDetailInfo data) {
		if (data.uinfo.realname != null && !"".equals(data.uinfo.realname)) {
			title_text.setText(data.uinfo.username + "(" + data.uinfo.realname
					+ ")");
		} else
			title_text.setText(data.uinfo.username);
		if (!TextUtils.isEmpty(data.uinfo.getSmall_imgpath())) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							AppUtil.getHeadImagNomalBig(data.uinfo.user_id))
					// 加载图片时的图片
					.showImageForEmptyUri(
							AppUtil.getHeadImagNomalBig(data.uinfo.user_id))
					// 没有图片资源时的默认图片
					.showImageOnFail(
							AppUtil.getHeadImagNomalBig(data.uinfo.user_id))
					// 加载失败时的图片
					.resetViewBeforeLoading(true)
					// 设置图片在加载前是否重置、复位
					.cacheInMemory(false)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)
					// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true)
					// 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.build();
			ImageLoader.getInstance().displayImage(
					data.uinfo.getSmall_imgpath(), his_head_view, options);
		} else {
			his_head_view.setImageResource(AppUtil
					.getHeadImagNomalBig(data.uinfo.user_id));
		}

		String projcet_title = data.getProject_info().getTitle().trim();
		// The project banner is shown only when the trimmed project title is non-empty.
		if (!TextUtils.isEmpty(projcet_title)) {
			ll_yellow.setVisibility(View.VISIBLE);
			tv_name_project.setText("对方是" + "\""+projcet_title+"\""+"项目创始人");
		} else {
			ll_yellow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while the screen is resumed and unregistered in onPause,
		// so pushes arriving in the background do not reload the thread.
		IntentFilter filter = new IntentFilter(Constant.push_msg_action);
		this.registerReceiver(receiver, filter);
		receiverRegistered = true;
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the case where the activity is destroyed while the receiver is still registered.
		if (receiver != null && receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		swipe_refresh.setRefreshing(true);
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mList.setAnimation(animation);
			pageIdx++;
			if (userid != null && !"".equals(userid)) {
				getSingleSessionList(userid,pageIdx);
			}

		} else {
			swipe_refresh.setRefreshing(false);
		}
	}

	/**
	 * For action 10001, the payload is parsed by ActivityUtils and alert.body is compared with
	 * this thread's userid; on a match pageIdx is reset to 1 and page 1 is requested, so the
	 * page-1 branch replaces the list.
	 */
	private class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			switch (bundle.getInt("action")) {
			case 10001:
				byte[] payload = bundle.getByteArray("payload");
				JsonObject asJsonObject = ActivityUtils
						.getMsgModleMsgType(payload);
				if (asJsonObject != null) {
					JsonObject objs = asJsonObject.getAsJsonObject("alert");
					if (objs.get("body") != null) {
						String id = objs.get("body").getAsString();
						if (id.equals(userid)) {
							pageIdx = 1;
							getSingleSessionList(id,1);
						}
					}
				}
				break;
			default:
				break;
			}

		}

	}

}
