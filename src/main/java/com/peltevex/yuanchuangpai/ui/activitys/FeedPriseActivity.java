/*
 * Shows the users who liked one feed item, loaded page by page with a cursor. The feed id arrives
 * as the "feedid" extra, which the static startActivity helper sets. initView builds the list and
 * adapter and then requests the first page with an empty last_id. requestListener parses the
 * reply, writes the total count into the title, and either replaces mFeedUserList (pageIdx 1) or
 * appends to it. onRefresh chooses the mode: a top pull reloads the first page, a bottom pull
 * sends the last loaded user's like id as the cursor. mLoadControler holds the latest post so
 * onDestroy can cancel it.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.FeedPrise;
import com.peltevex.yuanchuangpai.beans.FeedPriseBean;
import com.peltevex.yuanchuangpai.beans.FeedUser;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.adapters.FeedPriseAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论点赞列表
 */
public class FeedPriseActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener{

	private ListView mList;
	private FeedPriseAdapter mAdapter;
	private TextView mNoResult;
	private FrameLayout fl_progressbar;
	private LoadControler mLoadControler;
	private String mFeedId;
	/**
	 * Backing list handed to the adapter. A first-page reply replaces this reference with the
	 * response's own list, so every change is followed by setFeedUserList.
	 */
	private List<FeedUser> mFeedUserList = new ArrayList<FeedUser>();
	SwipyRefreshLayout swipe_refresh;
	RelativeLayout question_no_result;
	/**
	 * Holds only 1 or 2. A value of 1 makes the next reply replace the list, 2 makes it append. It
	 * starts at 1 for the initial load and is set by onRefresh before each request.
	 */
	int pageIdx = 1;
	private String prise_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.msg_know_list_tab);
		// Null if the screen was started without the extra; it is still sent as feed_id.
		mFeedId = getIntent().getStringExtra("feedid");
		initView();
	}

	private void initView() {
		mList = (ListView) findViewById(R.id.follow_list);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		question_no_result = (RelativeLayout) findViewById(R.id.question_no_result);
		question_no_result.setVisibility(View.GONE);
		mNoResult = (TextView) findViewById(R.id.no_result_text);
		mAdapter = new FeedPriseAdapter(mFeedUserList, this);//新建adapter
		mList.setAdapter(mAdapter);//绑定adapter
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts list headers so the position maps onto mFeedUserList. For example,
				// with one header, position 3 becomes index 2; header rows give negative indices
				// and are ignored.
				int index = position - mList.getHeaderViewsCount();
				if (index >= 0 && index < mFeedUserList.size()) {
					FeedUser bean = mFeedUserList.get(index);
					Intent intent = new Intent(FeedPriseActivity.this,
							PartnerDetailActivity.class);
					intent.putExtra("user_id", bean.getUserId());
					startActivity(intent);
				}
			}
		});
		mList.setDrawingCacheEnabled(false);
		// Stays hidden until the first non-empty page arrives.
		swipe_refresh.setVisibility(View.GONE);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,R.color.refresh_blue,R.color.refresh_yellow, R.color.refresh_green);
		swipe_refresh.setOnRefreshListener(this);
		requestData("");//开始网络请求

	}


	private void requestData(String last_id) {
		String url = "https://service.example/feed/like/find_list";
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("user_id", MyApplication.userId);
		params.put("feed_id", mFeedId);
		// Paging cursor: empty for the first page, otherwise the like id of the last user already
		// loaded.
		params.put("last_id", last_id);
		params.put("channel", ActivityUtils.getChannel(getApplicationContext()));
		params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext()) + "");
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 0);
	}
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// Every early exit stops both the progress frame and the refresh spinner before
			// returning, so neither is left spinning.
			FeedPriseBean mFeedPriseBean = JSON.parseObject(response, FeedPriseBean.class);
			if(mFeedPriseBean == null) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				ToastCustom.makeText(FeedPriseActivity.this, 2, null, "加载数据错误").show();
				return;
			} else if (mFeedPriseBean != null && !"1".equals(mFeedPriseBean.getStatus())) {
				fl_progressbar.setVisibility(View.GONE);
				swipe_refresh.setRefreshing(false);
				if(!TextUtils.isEmpty(mFeedPriseBean.getMsg())) {
					ToastCustom.makeText(FeedPriseActivity.this, 2, null, mFeedPriseBean.getMsg()).show();
				} else {
					ToastCustom.makeText(FeedPriseActivity.this, 2, null, "加载数据错误").show();
				}
				return;
			}
			
			if(mFeedPriseBean != null && "1".equals(mFeedPriseBean.getStatus())) {
				FeedPrise prise = mFeedPriseBean.getData();
				if(prise != null) {
					prise_count = prise.getTotalCount();
					// Uses the server's total rather than the loaded size. For example, "12" gives
					// "12个人觉得很赞" even if only part of the list is loaded.
					mTitleTextView.setText(prise_count+"个人觉得很赞");
					List<FeedUser> mUserList = prise.getUsers();
					if(mUserList!=null&&mUserList.size()>0){
						fl_progressbar.setVisibility(View.GONE);
						swipe_refresh.setVisibility(View.VISIBLE);
						// The old list is cleared and then dropped for the response list, which
						// later pages append into.
						if(pageIdx == 1){
							mFeedUserList.clear();//数据清空
							mFeedUserList = mUserList;
							mAdapter.setFeedUserList(mFeedUserList);
						} else {
							mFeedUserList.addAll(mUserList);
							mAdapter.setFeedUserList(mFeedUserList);
						}
					} else if(mUserList==null||mUserList.size()==0){
						fl_progressbar.setVisibility(View.GONE);
						if(pageIdx == 1){
							mFeedUserList.clear();
							mAdapter.setFeedUserList(mFeedUserList);
						}
						if(mFeedUserList.size()==0){
							swipe_refresh.setVisibility(View.GONE);
							question_no_result.setVisibility(View.VISIBLE);
						}else{
							ToastCustom.makeText(FeedPriseActivity.this, 2, null, "没有更多数据了").show();
						}
					}
					swipe_refresh.setRefreshing(false);
				} else {
					fl_progressbar.setVisibility(View.GONE);
					swipe_refresh.setRefreshing(false);
					if(mFeedUserList.size()==0){
						swipe_refresh.setVisibility(View.GONE);
						question_no_result.setVisibility(View.VISIBLE);
					}else{
						ToastCustom.makeText(FeedPriseActivity.this, 2, null, "没有更多数据了").show();
					}
				}
			}

		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);
			// Stops both spinners so the user can retry with another pull.
			fl_progressbar.setVisibility(View.GONE);
			swipe_refresh.setRefreshing(false);
			ToastCustom.makeText(FeedPriseActivity.this, 2, null, "加载数据错误").show();
		}
	};

	@Override
	protected void initTitle() {
	}

	public static void startActivity(Context context, String feedid) {
		Intent it = new Intent();
		it.putExtra("feedid", feedid);
		it.setClass(context, FeedPriseActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// The spinner is shown before the request; every response path and the no-cursor branch
		// turn it off again.
		swipe_refresh.setRefreshing(true);
		if(direction==SwipyRefreshLayoutDirection.TOP){
			Animation animation = AnimationUtils.loadAnimation(FeedPriseActivity.this, R.anim.up_from_bottom);
			mList.setAnimation(animation);
			pageIdx = 1;
			// A top pull sets pageIdx to 1 so the reply replaces the current list.
			requestData("");
		}else{
			// A bottom pull sets 2 so the reply appends. For example, with 20 users loaded,
			// last_id is the 20th user's like id. With an empty list or a missing like id, no
			// request is sent.
			pageIdx = 2;
			// load the next page after the last loaded like
			if (mFeedUserList.size() >= 1 && !TextUtils.isEmpty(mFeedUserList.get(mFeedUserList.size() - 1).getLikeId())) {
				requestData(mFeedUserList.get(mFeedUserList.size()-1).getLikeId());
			} else {
				swipe_refresh.setRefreshing(false);
			}
		}
		Log.d("TTT", "Refresh triggered at "
				+ (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
		
	}
}
