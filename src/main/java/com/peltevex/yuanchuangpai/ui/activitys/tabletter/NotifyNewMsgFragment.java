/*
 * Shows a paged list of notifications fetched from the server, with a top pull to reload and a
 * bottom pull to load more. onCreate wires the views and calls requestLoadData with an empty
 * cursor. requestListener either replaces the list (first page) or appends to it (later pages),
 * and stores the last item's id in last_id as the next cursor. While the screen is resumed,
 * PushReceiver inserts each pushed system notification at the top of the same list. The back key
 * and the title button both finish with ResultCode_n. last_id and notifysList are shared by the
 * request code, the listener and the receiver.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.google.gson.JsonObject;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.NotifyBean;
import com.peltevex.yuanchuangpai.beans.NotifyBeanList;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PushMsgReceiver;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.adapters.NotifyListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * 
 * 通知列表
 * 
 */
public class NotifyNewMsgFragment extends FragmentActivity implements 
		HomeActivity.TabNavigListListener,SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener,View.OnClickListener{
	/**
	 * Set to this Activity in onCreate; used for requests, toasts, starting the detail screen and
	 * registering the receiver.
	 */
	private Context mContext;

	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mList;
	private LinearLayout rl_error_container;
	private ImageView iv_tips;
	private TextView tv_tips;
	private TextView tv_attention_tips;
	FrameLayout fl_progressbar;
	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;
	/**
	 * 关闭通知列表界面时返回的结果码
	 */
	public static final int ResultCode_n = 909;

	private SharedPreferences sp;

	private LoadControler mLoadControler;
	private NotifyListAdapter adapter;

	/**
	 * Backing list for the adapter; the first page replaces this reference with the server's list,
	 * so always read the field rather than keeping an old reference.
	 */
	private ArrayList<NotifyBean> notifysList = new ArrayList<NotifyBean>();
	/**
	 * Paging cursor: empty means the next response is treated as a first page; after each
	 * non-empty page it holds the id of that page's last item.
	 */
	String last_id = "";
	
	/**
	 * 跳转到动态详情时的请求码
	 */
    public static final int FROM_FEED = 0x136;
	public static int ISREAD_FOLLOW = 0;
	
	NotifyBeanList nBean;
	RelativeLayout rl_know_me_item;
	TextView linkman_num;
	
	private PushReceiver receiver = new PushReceiver();
	/**
	 * Stops onResume from registering the receiver a second time when the screen resumes again.
	 */
	private boolean receiverRegistered = false;
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_list_tab);
		mContext = this;
		
		mList = (ExpertXListView) findViewById(R.id.notify_list);
		mList.setXListViewListener(this);
		// Only the list's pull-up loading is used; pull-down refresh comes from the surrounding
		// SwipyRefreshLayout instead.
		mList.setPullLoadEnable(true);
		mList.setPullRefreshEnable(false);//关闭列表自带的下拉刷新
		mList.removeHeaderView(mList.getHeaderView());

		initTitle();
		initErrorContainer();

		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		// The progress overlay stays until the first-page response or error hides it.
		fl_progressbar.setVisibility(View.VISIBLE);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Turns the list position into an index in notifysList; with one header, position
				// 0 gives -1 and is ignored, as is any footer position past the end.
				int realPosition = position - mList.getHeaderViewsCount();

				if (realPosition < 0 || realPosition >= notifysList.size()) {
					return;
				}
				NotifyBean bean = notifysList.get(realPosition);
				Intent intent = new Intent(mContext,FeedDetailNewActivity.class);
				intent.putExtra("feed_id", bean.getFeed_id());
				// The detail screen gets the notification's feed id and replies with request code
				// FROM_FEED.
				startActivityForResult(intent, FROM_FEED);

			}

		});

		adapter = new NotifyListAdapter(notifysList,mContext);
		mList.setAdapter(adapter);

		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue,
				R.color.refresh_yellow, 
				R.color.refresh_green);
		// The refresh layout stays hidden until the first response or error makes it visible.
		swipe_refresh.setVisibility(View.GONE);
		requestLoadData(last_id);
	}
	
	private void initTitle() {
		View rl_top_layout = findViewById(R.id.ll_title);
		rl_top_layout.setVisibility(View.VISIBLE);
		title_left_layout = (RelativeLayout) rl_top_layout.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) rl_top_layout.findViewById(R.id.title_left_image_btn);
		TextView icon_tv = (TextView) rl_top_layout.findViewById(R.id.title_text);
		icon_tv.setText("通知");

		title_left_image_btn.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
	}
	
	private void initErrorContainer() {
		rl_error_container = (LinearLayout) findViewById(R.id.rl_error_container);
		View view = findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) view.findViewById(R.id.tv_attention_tips);
		rl_error_container.setVisibility(View.GONE);
		rl_error_container.setOnClickListener(this);
	}

	/**
	 * 请求网络获取数据
	 * 
	 * @param last_id
	 */
	public void  requestLoadData(String last_id) {
		// An empty cursor means a fresh load, so the old items are dropped before the request goes
		// out.
		if (TextUtils.isEmpty(last_id)) {
			notifysList.clear();
		}
		String url = "https://api.app.example/app_api/notification_list";
		RequestMap params = new RequestMap();
		params.put("last_id", last_id);// 最后一个id
		params.put("login_code", MyApplication.login_code);
		params.put("channel",ActivityUtils.getChannel(mContext));
		params.put("version",ActivityUtils.getAppVersionCode(mContext)+"");
		// Any earlier pending request is cancelled, and mLoadControler then holds the handle of
		// the newest one.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			Intent intent2 = new Intent();
			// Both title views return ResultCode_n with an empty Intent, the same as
			// onBackPressed.
			setResult(ResultCode_n, intent2);
			finish();
			break;
		case R.id.rl_error_container:
			// Tapping the error area retries from the first page.
			requestLoadData("");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent2 = new Intent();
		setResult(ResultCode_n, intent2);
		finish();
	}

	/**
	 * 通知消息返回
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// A body that fastjson cannot map yields null or throws; the null case is handled just
			// below.
			nBean = JSON.parseObject(
					response, NotifyBeanList.class);
			
			if(nBean == null){
				if("".equals(last_id)){
					fl_progressbar.setVisibility(View.GONE);
					}
				ToastCustom.makeText(mContext, 2, null, "数据加载失败").show();
				swipe_refresh.setVisibility(View.VISIBLE);
				swipe_refresh.setRefreshing(false);
				mList.stopLoadMore();	
				
			}else if ("1".equals(nBean.getStatus())) {
				rl_error_container.setVisibility(View.GONE);
				// Chooses first page or later page by the last_id field, not by the argument
				// passed to requestLoadData.
				if (last_id.equals("")) {
					fl_progressbar.setVisibility(View.GONE);
					// Replaces the list reference with the server's list, so the adapter must be
					// given the new object via setNotifyList.
					notifysList = nBean.getData();
					if ((notifysList != null && notifysList.size() > 0)) {
						swipe_refresh.setVisibility(View.VISIBLE);
						Log.i("TTT", "notiframgment");
						adapter.setNotifyList(notifysList);
						NotifyBean notifyBean = notifysList.get(notifysList.size()-1);
						// Example: if the page ends with an item whose id is "58", the next
						// load-more sends last_id=58.
						last_id = notifyBean.getId();
					} else {
						// Null data counts as a failed load, while an empty list shows the "no
						// data" tips instead.
						if(notifysList == null){
							swipe_refresh.setVisibility(View.VISIBLE);
							ToastCustom.makeText(mContext, 2, null, "数据加载失败,请稍后重试").show();
					       }
						
						if(notifysList != null && notifysList.size() == 0){
							rl_error_container.setVisibility(View.VISIBLE);
							iv_tips.setVisibility(View.VISIBLE);
							tv_tips.setVisibility(View.VISIBLE);
							tv_tips.setText("没有相关数据");
							tv_attention_tips.setVisibility(View.VISIBLE);
							tv_attention_tips.setText("目前还没有数据");
							swipe_refresh.setVisibility(View.VISIBLE);
						}
						// A null list is swapped for an empty one so later appends and pushed
						// items have a list to go into.
						if (notifysList == null) {
							notifysList = new ArrayList<NotifyBean>();
						}
						adapter.setNotifyList(notifysList);
					}
					
					swipe_refresh.setRefreshing(false); // 刷新完毕
					mList.stopLoadMore();
					
				} else {  //有last_id
					ArrayList<NotifyBean> moreList = nBean.getData();
					// An empty later page leaves last_id unchanged, so the next load-more sends
					// the same cursor again.
					if ((moreList != null && moreList.size() != 0)) {
						
						NotifyBean notifyBean = moreList.get(moreList.size()-1);
						last_id = notifyBean.getId();
						notifysList.addAll(moreList);
						adapter.setNotifyList(notifysList);
						swipe_refresh.setRefreshing(false); // 刷新完毕
						mList.stopLoadMore();
					}else{
						swipe_refresh.setRefreshing(false); // 刷新完毕
						mList.stopLoadMore();
					}
					
				}

			} else {
				// Any status other than "1": on a first load the progress overlay is swapped for
				// the refresh layout, then every indicator stops and a toast is shown.
				if(!"".equals(last_id)){
					swipe_refresh.setRefreshing(false); // 刷新完毕
				}else{
					swipe_refresh.setVisibility(View.VISIBLE);
					fl_progressbar.setVisibility(View.GONE);
				}

				swipe_refresh.setRefreshing(false); // 刷新完毕
				mList.stopLoadMore();
				
				ToastCustom.makeText(mContext, 2, null, "数据加载失败").show();
			}
 
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setVisibility(View.VISIBLE);
			mList.stopLoadMore();
			
			// With a cursor set, only a toast appears and the current items stay visible; a
			// first-page error fills the error area instead.
			if(!"".equals(last_id)){
				if(NetUtils.isConnect(mContext)){
					ToastCustom.makeText(mContext, 2, null, "请求失败,请稍后在尝试").show();
				}else{
					ToastCustom.makeText(
							MyApplication.context, 1,
							MyApplication.context.getResources().getString(R.string.network_not_available),
							MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
				}
				swipe_refresh.setRefreshing(false); // 刷新完毕
			}else{
			// When connected, the failure is shown as a server error and the refresh layout is
			// hidden, leaving only the error area to tap for a retry.
			if(NetUtils.isConnect(mContext)){
				rl_error_container.setVisibility(View.VISIBLE);
				iv_tips.setVisibility(View.VISIBLE);
				swipe_refresh.setVisibility(View.GONE);
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("服务器异常");
				tv_attention_tips.setVisibility(View.VISIBLE);
				tv_attention_tips.setText("服务器异常请稍后再试");
				
			}else{
				ToastCustom.makeText(
						MyApplication.context, 1,
						MyApplication.context.getResources().getString(R.string.network_not_available),
						MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
				swipe_refresh.setRefreshing(false); // 刷新完毕
				
				rl_error_container.setVisibility(View.VISIBLE);
				iv_tips.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("网络有问题");
				tv_attention_tips.setVisibility(View.VISIBLE);
				tv_attention_tips.setText("网络异常请稍后再试");
				
				
			}
			}

		}

		@Override
		public void onRequest() {

		}

	};
	/**
	 * 修改”新增N个粉丝“的状态
	 * @param new_follower
	 */
	private void fillwantknowMeData(String new_follower) {
		// Only a count that is neither empty nor "0" gets coloured digits; otherwise the same
		// sentence is shown as plain text.
		if (!TextUtils.isEmpty(new_follower) && !"0".equals(new_follower)) {
			
			// 设置部分字体颜色
			String str_todo = "新增"+ new_follower + "个粉丝"; // 文字
			SpannableStringBuilder ssb = new SpannableStringBuilder(str_todo);
	        int indexOfStart = str_todo.indexOf("增");
	        // Example: for "12" the text is "新增12个粉丝", "增" is at 1 and "个" at 4, so the span
	        // covers indices 2 to 4, the digits "12".
	        int indexOfEnd = str_todo.indexOf("个");

	        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.backgroud_red)), 
	        		indexOfStart+1, indexOfEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			linkman_num.setText(ssb);
		} else {

			String str_todo = "新增"+ new_follower + "个粉丝"; // 文字
			linkman_num.setText(str_todo);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Registers for Constant.push_msg_action so pushes reach PushReceiver; it is unregistered
		// in onDestroy.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(Constant.push_msg_action);  
			mContext.registerReceiver(receiver, filter);  		
			receiverRegistered = true;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// A top pull clears the cursor and reloads the first page; any other direction just stops
		// the spinner.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			swipe_refresh.setRefreshing(true); 
			Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.up_from_bottom);
			mList.setAnimation(animation);
			last_id = "";
			requestLoadData(last_id);
		} else {
			swipe_refresh.setRefreshing(false);
		}
	}
	
	/**
	 * Left empty because the list's own pull-down refresh is turned off in onCreate.
	 */
	@Override
	public void onRefresh() {
		
	}
	
	/**
	 * Gives HomeActivity.TabNavigListListener callers access to this screen's list and refresh
	 * layout.
	 */
	@Override
	public ExpertXListView getListView() {
		return mList;
	}

	@Override
	public SwipyRefreshLayout getSwipe_refresh() {
		return swipe_refresh;
	}

	@Override
	public void onLoadMore() {
		// sDirectLoading is a static flag on ExpertXListView, so setting it affects every
		// instance; the next page is then requested with the current cursor.
		if(!ExpertXListView.sDirectLoading){
			ExpertXListView.sDirectLoading = true;
		}
		requestLoadData(last_id);
	}	
	
	/**
	 * Handles push broadcasts while registered; only action 10001 whose messageType is "2", a
	 * system notification per the comment below, changes the list.
	 */
	private class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			switch (bundle.getInt("action")) {
			case 10001:
				byte[] payload = bundle.getByteArray("payload");
				// The raw payload bytes are turned into a JSON object by ActivityUtils.getMsgObj;
				// a null result is ignored.
				JsonObject msgObj = ActivityUtils.getMsgObj(payload);
				if (msgObj != null) {
					
					String type = "";
					if (msgObj.get("messageType") != null) {
						type = msgObj.get("messageType").getAsString();
					}
					
					/**
					 * 推送消息类型:messageType
					 2: 系统通知推送
					 */
					if (type != null && "2".equals(type)) {
						NotifyBean pushNotifyBean = PushMsgReceiver.pushNotifyBean(msgObj);
						if (pushNotifyBean == null) {
							ToastCustom.makeText(mContext, 2, null, "推送数据异常").show();
						} else {
							if (notifysList != null) {
								// The pushed item goes to the top and the list scrolls there;
								// last_id comes from the tail, so paging is not affected.
								notifysList.add(0, pushNotifyBean);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								if (mList != null) {
									mList.setSelection(0);
								}
							}
						}
					}
				}
				break;
			}
		}
	}
	
}
