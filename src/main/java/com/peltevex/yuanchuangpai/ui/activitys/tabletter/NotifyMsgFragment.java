/*
 * Shows a paged list of notifications fetched from a remote endpoint, puts pushed notifications at
 * the top, and opens a feed detail screen when an item is tapped. initContentView builds the views
 * and sends the first request with an empty cursor. requestLoadData posts with last_id as the
 * cursor, and MyRequestListener either replaces the list (empty cursor) or appends a page, then
 * moves last_id to the id of the last item received. Pulling down from the top resets the cursor
 * and reloads, while the list's load-more asks for the next page. PushReceiver is registered in
 * onResume and unregistered in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class NotifyMsgFragment extends BaseFragment implements
		HomeActivity.TabNavigListListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

	/**
	 * Created with the fragment; mReceiverRegistered records whether it is registered, so onResume
	 * registers it once and onDestroy unregisters it only when registered.
	 */
	private PushReceiver receiver = new PushReceiver();
	private boolean mReceiverRegistered = false;
	
	private ImageView iv_tips;
	private TextView tv_tips, tv_attention_tips;
	private SharedPreferences sp;

	private NotifyListAdapter adapter;
	private Context mContext;
	private ExpertXListView mList;
	private LinearLayout rl_error_container;
	/**
	 * Backing list for the adapter; a first-page response replaces it with the parsed data list,
	 * and the adapter gets the new list through setNotifyList.
	 */
	private ArrayList<NotifyBean> notifysList = new ArrayList<NotifyBean>();
	
	/**
	 * Handle of the latest request, cancelled before each new post and in onDestroy.
	 */
	private LoadControler mLoadControler;
	
	RelativeLayout rl_know_me_item;
	TextView linkman_num;
	
	
	FrameLayout fl_progressbar;
	SwipyRefreshLayout swipe_refresh;

	
	/**
	 * Paging cursor: empty means the first page, otherwise it holds the id of the last
	 * notification loaded. The response and error handlers test it to pick first-page or next-page
	 * handling.
	 */
	String last_id = "";
	
	NotifyBeanList nBean;
	
	public static final int FROMNEWFOLLOW = 0x133;
	public static int ISREAD_FOLLOW = 0;
	 	
	/**
	 * Request code passed to startActivityForResult when a notification is opened.
	 */
	public static final int FROM_FEED = 0x136;
	
	@Override
	protected View initContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.notify_list_tab, null);

		mList = (ExpertXListView) view.findViewById(R.id.notify_list);
		mList.setXListViewListener(this);
		// Paging comes from the list's load-more footer; pull-to-refresh from the top is left to
		// the SwipyRefreshLayout instead.
		mList.setPullLoadEnable(true);
		mList.setPullRefreshEnable(false);

		mList.removeHeaderView(mList.getHeaderView());
		
		initErrorContainer(view);
		
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		
		fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
		// The progress overlay stays up and the refresh layout stays hidden (see the GONE below)
		// until the first response or error arrives.
		fl_progressbar.setVisibility(View.VISIBLE);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Click positions count header views, so with one header, position 1 maps to index
				// 0; positions outside the data, such as the footer, are ignored.
				int currentPosition = position - mList.getHeaderViewsCount();
				if (currentPosition < 0 || currentPosition >= notifysList.size()) {
					return;
				}
				
				NotifyBean bean = notifysList.get(currentPosition);
				
				Intent intent = new Intent(mContext,FeedDetailNewActivity.class);
				intent.putExtra("feed_id", bean.getFeed_id());
				startActivityForResult(intent,FROM_FEED);
			}
		});
	
		adapter = new NotifyListAdapter(notifysList, mContext);
		mList.setAdapter(adapter);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		
		swipe_refresh.setVisibility(View.GONE);
		
		// An empty cursor makes requestLoadData clear the list and fetch the first page.
		requestLoadData(last_id);

		return view;
	}


	private void initErrorContainer(View v) {
		rl_error_container = (LinearLayout) v
				.findViewById(R.id.rl_error_container);
		View view = v.findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) view
				.findViewById(R.id.tv_attention_tips);
		
		rl_error_container.setVisibility(View.GONE);
	}


	public void requestLoadData(String last_id) {
		// A fresh load drops the current items before the request is sent, so on failure the list
		// stays empty.
		if(TextUtils.isEmpty(last_id)){
			notifysList.clear();
		}
		
		String url = "https://api.sample.example/app_api/notification_list";
		RequestMap params = new RequestMap();
		params.put("last_id", last_id);
		params.put("login_code", MyApplication.login_code);
		params.put("channel", ActivityUtils.getChannel(mContext));
		params.put("version", String.valueOf((ActivityUtils.getAppVersionCode(mContext))));

		// The previous request is cancelled before posting, and the new controller is kept for the
		// next cancel and for onDestroy.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
		mLoadControler = RequestManager.getInstance().post(url, params,
				new MyRequestListener(), 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	private class MyRequestListener implements RequestManager.RequestListener {
		@Override
		public void onRequest() {
			
		}
		

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// fastjson maps the response body onto NotifyBeanList; a null result is treated as a
			// load failure.
			nBean = JSON.parseObject(response, NotifyBeanList.class);
			if (nBean == null) {
				if("".equals(last_id)){
					
					fl_progressbar.setVisibility(View.GONE);
					
				}
			
				ToastCustom.makeText(getActivity(), 2, null, "数据加载失败")
						.show();
				// The refresh layout is shown even on failure so the user can pull down to retry.
				swipe_refresh.setVisibility(View.VISIBLE);
				swipe_refresh.setRefreshing(false);
				mList.stopLoadMore();
				return;
			}
			// Status "1" means success; any other status falls to the else branch and shows a
			// failure toast.
			if ("1".equals(nBean.getStatus())) {
				
				rl_error_container.setVisibility(View.GONE);
				
				// First page: the list is replaced and the cursor set to the last item's id, e.g.
				// ids 30, 29, 28 give last_id "28", which the next load-more sends.
				if(last_id.equals("")){
					fl_progressbar.setVisibility(View.GONE);
					notifysList = nBean.getData();
					
					
					if (notifysList != null && notifysList.size() > 0) {
						swipe_refresh.setVisibility(View.VISIBLE);
						
						
						Log.i("TTT", "notiframgment");
						adapter.setNotifyList(notifysList);
						NotifyBean bean = notifysList.get(notifysList.size() - 1);
						last_id = bean.getId();
						
						
						
				
					}  if(notifysList == null){
						
						swipe_refresh.setVisibility(View.VISIBLE);
						ToastCustom.makeText(getActivity(), 2, null, "数据加载失败,请稍后重试")
						.show();
						
					}else if(notifysList.size() == 0){
						
						swipe_refresh.setVisibility(View.VISIBLE);
						
					}
					// A null data list becomes an empty list so the adapter and later addAll calls
					// always get a list.
					if (notifysList == null) {
						notifysList = new ArrayList<NotifyBean>();
					}
					adapter.setNotifyList(notifysList);
					
					
					swipe_refresh.setRefreshing(false);
					mList.stopLoadMore();
					
				} else{
					
					ArrayList<NotifyBean> list = nBean.getData();
					
		     		// An empty next page leaves the cursor unchanged and only stops the loading
		     		// indicators.
		     		if(list == null || list.size() ==0){
		     			swipe_refresh.setRefreshing(false);
		     			mList.stopLoadMore();
		     			return;
		     		}
		     		
		     		// The cursor moves to the last item of this page before the page is appended.
		     		NotifyBean bean = list.get(list.size()-1);
		     		last_id = bean.getId();
		     		
		     		
		     		
		     		notifysList.addAll(list);
		     		
		     		adapter.setNotifyList(notifysList);
		     		
		     		swipe_refresh.setRefreshing(false);
		     		mList.stopLoadMore();
					
				}
				
			} else {
				// With a non-success status, only the first load needs to hide the overlay and
				// reveal the refresh layout.
				if (!"".equals(last_id)) {
					swipe_refresh.setRefreshing(false);
				} else {
					swipe_refresh.setVisibility(View.VISIBLE);
					fl_progressbar.setVisibility(View.GONE);
				}
				swipe_refresh.setRefreshing(false);
				
				mList.stopLoadMore();
				
				ToastCustom.makeText(getActivity(), 2, null, "数据加载失败")
						.show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// The overlay is hidden on every error, first page or not.
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setVisibility(View.VISIBLE);
			
			mList.stopLoadMore();
			// First load and next-page errors differ only in where the refreshing flag is cleared;
			// the toast is chosen by whether the network is connected.
			if ("".equals(last_id)) {
				if (NetUtils.isConnect(mContext)) {
					ToastCustom.makeText(mContext, 2, null, "请求失败,请稍后在尝试")
							.show();
					swipe_refresh.setRefreshing(false);
				}
				if(!NetUtils.isConnect(mContext)){
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					
					swipe_refresh.setRefreshing(false);
				}
				
			} else {
				
				if (NetUtils.isConnect(mContext)) {
					ToastCustom.makeText(mContext, 2, null, "请求失败,请稍后在尝试")
							.show();
				} else {
					ToastCustom.makeText(MyApplication.context, 1,MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
				}
				swipe_refresh.setRefreshing(false);
			}
			
		}

		public MyRequestListener() {
		}
	}

	/**
	 * Builds "新增N个粉丝"; for an empty or "0" count the text stays plain.
	 */
	private void fillwantknowMeData(String new_follower) {

		if ((TextUtils.isEmpty(new_follower)) || ("0".equals(new_follower))) {
			String str_todo = "新增" + new_follower + "个粉丝";
			linkman_num.setText(str_todo);
			return;
		}

		String str_todo = "新增" + new_follower + "个粉丝";
		SpannableStringBuilder ssb = new SpannableStringBuilder(str_todo);

		// The colored span runs from just after "增" to "个", so for "5" the string "新增5个粉丝" has 增
		// at 1 and 个 at 3, and the span [2,3) covers only "5".
		int indexOfStart = str_todo.indexOf("增");
		int indexOfEnd = str_todo.indexOf("个");
		
		
		
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.backgroud_red)), indexOfStart + 1, indexOfEnd,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		linkman_num.setText(ssb);
	}

	private class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Only action 10001 is handled; its payload bytes are turned into a JSON object by
			// ActivityUtils.getMsgObj.
			switch (bundle.getInt("action")) {
			case 10001:
				byte[] payload = bundle
						.getByteArray("payload");
				JsonObject apsJsonObject = ActivityUtils
						.getMsgObj(payload);
				String messageType = "";
				if (apsJsonObject != null) {
					if (apsJsonObject.get("messageType") != null) {
						messageType = apsJsonObject.get("messageType")
								.getAsString();
					}
					// Only messageType "2" is added to the list; a missing field leaves
					// messageType empty and returns.
					if (messageType == null || !"2".equals(messageType)) {
						return;
					}
					NotifyBean nb = PushMsgReceiver.pushNotifyBean(apsJsonObject);
					if (nb == null) {
						ToastCustom.makeText(mContext, 2, null,
								"推送数据异常").show();
						return;
					}
					if (notifysList != null) {
						// Pushed items go to index 0 and the list scrolls to the top; last_id is
						// unchanged because it tracks the oldest loaded item.
						notifysList.add(0, nb);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						if(mList!=null){
							mList.setSelection(0);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs again on every resume, so the flag keeps the receiver from being
		// registered twice.
		if (!mReceiverRegistered) {
			IntentFilter filter = new IntentFilter(Constant.push_msg_action);
			mContext.registerReceiver(receiver, filter);
			mReceiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the pending request stops further work on the views after the fragment is
		// destroyed.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
		if (receiver != null && mReceiverRegistered) {
			mContext.unregisterReceiver(receiver);
			mReceiverRegistered = false;
		}
	}

	
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		
		// Only a pull from the top reloads; a pull from the bottom just stops the indicator, since
		// paging goes through onLoadMore.
		if(direction == SwipyRefreshLayoutDirection.TOP){
			swipe_refresh.setRefreshing(true);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mList.setAnimation(animation);
			last_id = "";
			requestLoadData(last_id);
		}else{
			swipe_refresh.setRefreshing(false);
		}
		
	}


	/**
	 * Left empty because pull-to-refresh on the list itself is disabled.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Sets the list's static sDirectLoading flag, then requests the page after the current
		// cursor.
		if (!ExpertXListView.sDirectLoading) {
			ExpertXListView.sDirectLoading = true;
		} 
			
		requestLoadData(last_id);	
	}


	/**
	 * Exposes the list for HomeActivity's tab navigation listener.
	 */
	@Override
	public ExpertXListView getListView() {
		 
		return mList;
	}


	/**
	 * Exposes the refresh layout for the same listener.
	 */
	@Override
	public SwipyRefreshLayout getSwipe_refresh() {
		return swipe_refresh;
	}

	

}
