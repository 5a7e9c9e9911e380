/*
 * Shows a paged list of group notifications. requestData posts last_id as a cursor. An empty
 * last_id means the first page, which replaces the list; later pages are appended, and last_id
 * then moves to the last item's id. Pulling down from the top resets the cursor and reloads, and
 * reaching the list footer loads the next page. The activity also listens to the app's
 * InfoChangeObserver for feed changes and redraws a single visible row in place. It unregisters
 * and stops the queue in onDestroy, and back navigation returns the result code FriendMsgList.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.peltevex.android.lib.commons.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.NotifyBean;
import com.peltevex.yuanchuangpai.beans.NotifyBeanList;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.FriendMsgListAdapter;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import java.util.ArrayList;

public class FriendMsgListActivity extends FragmentActivity implements
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener {
	// 群通知
	private SwipyRefreshLayout swipe_refresh;
	private FrameLayout fl_progressbar;
	private ExpertXListView mListView;
	private ArrayList<NotifyBean> notify_list;
	private FriendMsgListAdapter adapter;
	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;
	private RequestQueue newRequestQueue;
	/**
	 * Paging cursor: "" requests the first page and tells the response handler to clear the old
	 * rows.
	 */
	String last_id = "";
	/**
	 * Used only to detect the last page: a response with fewer items than this stops load-more.
	 */
	int limit = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_msg_list);
		newRequestQueue = Volley.newRequestQueue(this);
		MyApplication.getInstance().getInfoChangeObserver()
				.register(InfoChangeObserver.RegType.feed, IChangeInfo);
		initView();
		viewClick();
		requestData();
	}

	private void viewClick() {
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}

	InfoChangeObserver.IOnChanged IChangeInfo = new InfoChangeObserver.IOnChanged() {
		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {
			// The change payload must carry "position_id" as an Integer; -1 means there is no row
			// to redraw.
			int itemIndex = (Integer) changedInfo
					.get("position_id");
			if (itemIndex != -1) {
				updateView(itemIndex);
			}
		}
	};

	protected void updateView(int itemIndex) {
		// Only rows on screen have child views. For item 15 with first visible position 12, child
		// 3 is redrawn; items above the first visible row give a negative offset and are skipped.
		int visiblePosition = mListView.getFirstVisiblePosition();
		if (itemIndex - visiblePosition >= 0) {
			View view = mListView.getChildAt(itemIndex - visiblePosition);
			adapter.updateItemView(view, itemIndex);
		}
	}

	private void initView() {

		View view_title = findViewById(R.id.sucess_title);
		title_left_layout = (RelativeLayout) view_title
				.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) view_title
				.findViewById(R.id.title_left_image_btn);
		TextView title_text = (TextView) view_title
				.findViewById(R.id.title_text);
		title_text.setText("群组通知");

		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.project_swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		mListView = (ExpertXListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// The list's own pull-to-refresh and header are turned off, so refresh comes only from
		// SwipyRefreshLayout and the list keeps just its load-more footer.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		// The progress overlay stays up until a response arrives.
		fl_progressbar.setVisibility(View.VISIBLE);
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		notify_list = new ArrayList<NotifyBean>();
		adapter = new FriendMsgListAdapter(notify_list, this);
		mListView.setAdapter(adapter);

	}

	private void requestData() {
		MyRequest<NotifyBeanList> requestHeader = new MyRequest<NotifyBeanList>(
				Request.Method.POST, "https://service.example/group/group_notify_list", Params
						.getFriendMsgList(this, last_id), NotifyBeanList.class,
				new Response.Listener<NotifyBeanList>() {

					@Override
					public void onResponse(NotifyBeanList result) {
						// The status is compared as the string "1", not as a number.
						if ("1".equals(result.getStatus())) {
							fl_progressbar.setVisibility(View.GONE);
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							ArrayList<NotifyBean> list = result.getData();
							if (list != null && list.size() > 0) {
								// A short page, e.g. 7 items against a limit of 10, means there is
								// nothing after it, so load-more stops and the footer text is
								// blanked.
								if (list.size() < limit) {
									mListView.stopLoadMore();
									mListView.hintFooterStr("");
								}
								
								// An empty cursor marks a first load or a refresh, so stale rows
								// are dropped before the new page is added.
								if("".equals(last_id)){
									notify_list.clear();
								}
								notify_list.addAll(list);
								adapter.setNotifyList(notify_list);
								// The next onLoadMore asks for items after this id.
								last_id = list.get(list.size() - 1).getId();
							} else if (list != null && list.size() == 0) {
								ToastCustom.makeText(MyApplication.context,
										2, null,
										"没有更多了").show();
								mListView.stopLoadMore();
								mListView.hintFooterStr("");
								/** 数据异常 */
							} else {
								ToastCustom.makeText(MyApplication.context,
										1, null,
										"数据解析异常").show();
								mListView.stopLoadMore();
							}
						} else {
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							fl_progressbar.setVisibility(View.GONE);
							ToastCustom.makeText(MyApplication.context,
									1, null,
									"数据解析异常").show();
							mListView.stopLoadMore();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network failures stop the refresh spinner and show a generic
						// server-error toast.
						swipe_refresh.setVisibility(View.VISIBLE);
						swipe_refresh.setRefreshing(false);
						ToastCustom.makeText(MyApplication.context,
								1, null,
								"服务器异常，请稍后重试").show();
					}
				});
		newRequestQueue.add(requestHeader);

	}

	/**
	 * The no-argument variant does nothing; refresh is handled by the directional overload below.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

		// Only a pull from the top reloads; a pull from the bottom is ignored here because paging
		// goes through onLoadMore.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
			last_id = "";
			requestData();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Result code the caller receives when this screen closes through onBackPressed.
	 */
	public static final int FriendMsgList = 2130;

	@Override
	public void onBackPressed() {
		new Intent();
		FriendMsgListActivity.this.setResult(FriendMsgList);
		this.finish();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so the observer stops calling into a destroyed list.
		MyApplication.getInstance().getInfoChangeObserver()
				.unregister(InfoChangeObserver.RegType.feed, IChangeInfo);
		newRequestQueue.stop();
		super.onDestroy();
	}
}
