/*
 * Shows the users the current user has chatted with, fetched in two steps. requestData posts the
 * page number and login data to a chat list endpoint. Its listener collects the other party's id
 * from each conversation and posts them, joined by commas, to a second endpoint, whose listener
 * fills listComment and the adapter. The shared page field drives paging: a top swipe resets it to
 * 1, loading more raises it, and a failed request lowers it again. Tapping a row opens a private
 * chat with that user through RongIM.
 */
package com.peltevex.yuanchuangpai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.beans.ContactsBean;
import com.peltevex.yuanchuangpai.beans.TargetBean;
import com.peltevex.yuanchuangpai.ui.adapters.ContactsListAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class HistoryChatActivity extends FragmentActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
	private ImageView iv_back;//返回按钮
	private SwipyRefreshLayout swipe_refresh;//下拉刷新
	private FrameLayout fl_progressbar;//加载数据
	private ExpertXListView listView;//列表
	private LinearLayout rl_error_container;//提示加载失败的容器
	private ImageView iv_tips;//tips
	private TextView tv_tips;//tips
	private TextView tv_attention_tips;//tips
	private ViewFinder mFinder;
	private View view;//提示
	/**
	 * Page 1 replaces the list, and each higher page is appended to it.
	 */
	private int page = 1;//页码数
	private ContactsListAdapter adapter;
	LoadControler mLoadControler;
	private ArrayList<TargetBean.TargetBeanDetail> listComment;
	int limit = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_chat);
		listComment = new ArrayList<TargetBean.TargetBeanDetail>();
		adapter = new ContactsListAdapter(this, listComment);
		initView();
		initErroView();
		requestData();
	}

	private void requestData() {
		String url = "https://api.sample.example/user/chat_list";
		RequestMap params = new RequestMap();
		params.put("page", page + "");
		params.put("uid", MyApplication.userId);
		params.put("login_code", MyApplication.login_code);
		// mLoadControler is overwritten by each request, so it refers only to the latest one.
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 1);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			onRequestFailed(errorMsg);
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			ContactsBean bean = JSON.parseObject(response, ContactsBean.class);
			// The screen changes only when status is "1"; the progress and error views are then
			// hidden before the data is read.
			if (bean.getStatus().equals("1")) {
				fl_progressbar.setVisibility(View.GONE);
				rl_error_container.setVisibility(View.GONE);
				if (bean.getData() != null) {
					List<ContactsBean.Data> list = bean.getData();
					if(list!=null&&list.size()>0){
						setData(list);
					}else if(list.size()==0){
						// An empty first page shows the no-data tip and clears the list; an empty
						// later page keeps the list and marks the footer as having no more.
						if (page == 1) {
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("暂无数据");
							swipe_refresh.setRefreshing(false);
							listComment.clear();
							adapter.setList(listComment);
							listView.stopLoadMore();
							listView.hintFooterStr("");
						}else{
							listView.stopLoadMore();
							listView.hintFooterStr("没有更多了");
						}
					}
				}
			}
		}

		private String upStr = "";

		// 拼接会话对方的用户id，以逗号分隔
		private void setData(List<ContactsBean.Data> list) {
			// Reset on each call so that ids from an earlier page do not carry over.
			upStr = "";
			for (int i = 0; i < list.size(); i++) {
				String useridStr = "";
				// The other party is whichever side is not the current user: with userId "7", the
				// rows (from 7, target 9) and (from 4, target 7) give "9,4".
				if(list.get(i).getFromUserId().equals(MyApplication.userId)){
					useridStr = list.get(i).getTargetId();
				}else{
					useridStr = list.get(i).getFromUserId();
				}
				upStr += useridStr + ",";
			}
			// Drops the trailing comma; onSuccess calls this only with a non-empty list, so the
			// string has at least one character.
			upStr=upStr.substring(0, upStr.length()-1);
			requestData(upStr);
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

	private RequestManager.RequestListener requestListener2 = new RequestManager.RequestListener() {

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			onRequestFailed(errorMsg);
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			TargetBean targetBean = JSON.parseObject(response, TargetBean.class);
			if (targetBean.getStatus().equals("1")) {
				fl_progressbar.setVisibility(View.GONE);
				rl_error_container.setVisibility(View.GONE);
				if (targetBean.getData() != null) {
					List<TargetBean.TargetBeanDetail> list = targetBean.getData();
					if (list.size() > 0) {
						// Page 1 swaps listComment for the returned list, and later pages append
						// to it; the swipe view starts hidden, so it is shown in both cases.
						if (page == 1) {
							swipe_refresh.setVisibility(View.VISIBLE);
							listComment.clear();
							// The field now points at the parsed list, so the item click handler
							// and later appends use it; the cast needs the parser to have built an
							// ArrayList.
							listComment = (ArrayList<TargetBean.TargetBeanDetail>) list;
							adapter.setList(listComment);
							swipe_refresh.setRefreshing(false);
							listView.stopLoadMore();
						} else {
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							listComment.addAll(list);
							adapter.setList(listComment);
							listView.stopLoadMore();
						}
					}
				}
			}
		}

		@Override
		public void onRequest() {

		}
	};

	private void onRequestFailed(String errorMsg) {
		// Undoes the increment made by onLoadMore so the next load asks for the same page again: a
		// failed page 3 leaves page at 2, and the next load requests 3 once more.
		if (page > 1) {
			page--;
		}
		fl_progressbar.setVisibility(View.GONE);
		swipe_refresh.setRefreshing(false);
		listView.stopLoadMore();
		ToastUtils.showToast(this, errorMsg);
	}

	private void requestData(String user_ids) {
		String url = "https://api.sample.example/rcuser/getchatrcusers";
		RequestMap params = new RequestMap();
		params.put("user_ids", user_ids);
		params.put("login_code", MyApplication.login_code);
		// Shares mLoadControler and action id 1 with the first request; its results go to
		// requestListener2.
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener2, 1);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		swipe_refresh.setVisibility(View.GONE);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		listView = (ExpertXListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		// With the header removed, a click position matches the index in listComment directly.
		listView.removeHeaderView(listView.getHeaderView());
		listView.setAdapter(adapter);
		iv_back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listComment is read at click time, so this follows the field even after page 1
				// replaces the list.
				goToRongIMChat(listComment.get(position).getId(), listComment.get(position).getName());
			}
		});

	}
	private void goToRongIMChat(String expertId, String expert_name) {
		// Shows a not-connected toast and stops when the IM client or its context is not
		// available.
		if (RongIM.getInstance() == null || RongContexts.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(this, getString(R.string.rongim_not_connect));
			return;
		}
		// The chat opens only when the id is non-null and the name is non-empty.
		if (expertId != null && !StringUtils.isEmpty(expert_name))
			RongIM.getInstance().startPrivateChat(this, expertId + "", expert_name);
	}
	
	private void initErroView() {
		rl_error_container = (LinearLayout) findViewById(R.id.rl_error_container);
		view = findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) view.findViewById(R.id.tv_attention_tips);
		rl_error_container.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;

			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// This callback only resets the page; pull-to-refresh on the list is disabled above, and
		// reloading happens in the swipe-direction handler.
		page = 1;
	}

	@Override
	public void onLoadMore() {
		// Requests the next page; requestListener2 appends the result, or onRequestFailed lowers
		// page again on error.
		page++;
		requestData();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top swipe reloads; it restarts from page 1, so the list is replaced rather than
		// appended.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
			page = 1;
			requestData();
		}
	}

}
