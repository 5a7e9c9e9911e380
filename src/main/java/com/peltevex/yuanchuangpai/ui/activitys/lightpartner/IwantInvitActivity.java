/*
 * Shows a paged list of experts fetched by POST and keeps it in step with push notifications.
 * onCreate builds the title, list and error views, registers a pushnotify observer, then calls
 * requestData for page 1. A top pull-to-refresh resets pagecount to 1, and load-more requests
 * whatever page pagecount holds. The response handler replaces the list on page 1, appends on
 * later pages, and advances pagecount only after a non-empty page. The observer either reloads
 * from page 1 or removes the matching expert locally; it is unregistered and the request queue
 * stopped in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.peltevex.yuanchuangpai.beans.ExpertBean;
import com.peltevex.yuanchuangpai.beans.response.LightPartnerModle;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.adapters.LightPartnerListAdapter;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  我想约见的轻合伙人
 */
public class IwantInvitActivity extends BasePageActivity implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener {
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView listView;
	private FrameLayout fl_progressbar;
	private LinearLayout rl_error_container;
	private View view;
	private ImageView iv_tips;
	private TextView tv_tips;
	private TextView tv_attention_tips;

	private ImageButton title_left_image_btn;
	private RelativeLayout title_left_layout;

	private RequestQueue newRequestQueue;
	private ArrayList<ExpertBean> listExpert;

	private LightPartnerListAdapter adapter;

	/**
	 * One-based page number sent with the next request; it is incremented only after a non-empty
	 * successful page, so a failed or empty load-more asks for the same page again.
	 */
	private int pagecount = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.want_invit_activity_tab);
		// A queue of its own for this screen, stopped in onDestroy so pending callbacks do not run
		// against a finished activity.
		newRequestQueue = Volley.newRequestQueue(IwantInvitActivity.this);
		MyApplication.activitys.add(this);
		listExpert = new ArrayList<>();
		adapter = new LightPartnerListAdapter(this, listExpert);
		// The same RegType and listener instance must be passed to unregister in onDestroy.
		MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.pushnotify, IChangeInfo);
		// Must run before setViewListener, which attaches click listeners to the two title views
		// looked up here.
		initTitle();
		initView();
		initErroView();
		setViewListener();
		requestData();
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().getInfoChangeObserver().unregister(InfoChangeObserver.RegType.pushnotify, IChangeInfo);
		newRequestQueue.stop();
		super.onDestroy();
	}

	/**
	 * 错误提示页面
	 */
	private void initErroView() {
		rl_error_container = (LinearLayout) this.findViewById(R.id.rl_error_container);
		view = this.findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) view.findViewById(R.id.tv_attention_tips);
		// Stays hidden until a response or notification needs to show a message.
		rl_error_container.setVisibility(View.GONE);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		// The list stays hidden and the spinner shows until the first response arrives.
		swipe_refresh.setVisibility(View.GONE);

		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);

		listView = (ExpertXListView) findViewById(R.id.listView_want_invit);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// The list only loads more from its footer; refreshing from the top is handled by
		// SwipyRefreshLayout.
		listView.setPullRefreshEnable(false);
		listView.removeHeaderView(listView.getHeaderView());
		listView.setAdapter(adapter);
	}

	/**
	 * 请求网络  获取数据
	 */
	private void requestData() {
		// pagecount is read when the request is built, so the page sent is the one current at call
		// time.
		MyRequest<LightPartnerModle> requestHeader = new MyRequest<LightPartnerModle>(
				Request.Method.POST,
				"https://service.startup-app.example/lightPartner/willInviteServiceExpertList",
				Params.getWantInvitList(this, pagecount + ""),
				LightPartnerModle.class,
				new Response.Listener<LightPartnerModle>() {
					@Override
					public void onResponse(LightPartnerModle result) {
						if (result.getStatus() == 1) {
							fl_progressbar.setVisibility(View.GONE);
							rl_error_container.setVisibility(View.GONE);
							if (result.getData() != null) {
								ArrayList<ExpertBean> list = result.getData();
								if (list != null && list.size() > 0) {//有数据
									swipe_refresh.setVisibility(View.VISIBLE);
									// First page: listExpert is replaced by the returned list and
									// handed to the adapter, so later pages are appended to that
									// list.
									if (pagecount == 1) {
										listExpert.clear();
										listExpert = list;
										adapter.setLightPartnerList(listExpert);
										pagecount++;

										swipe_refresh.setRefreshing(false);
										listView.stopLoadMore();

										// With limit 10, a first page of 7 items means no further
										// page exists, so the footer hint is set to an empty
										// string.
										if (list.size() < limit) {
											listView.hintFooterStr("");
										}
									} else if (pagecount > 1) {
										swipe_refresh.setVisibility(View.VISIBLE);
										swipe_refresh.setRefreshing(false);
										listExpert.addAll(list);
										adapter.setLightPartnerList(listExpert);
										pagecount++;
										listView.stopLoadMore();
									}
								} else if (list.size() == 0) {
									swipe_refresh.setVisibility(View.VISIBLE);
									swipe_refresh.setRefreshing(false);
									if (pagecount == 1) {
										rl_error_container.setVisibility(View.VISIBLE);
										tv_tips.setText("暂无数据");
										listView.stopLoadMore();
										listView.hintFooterStr("");
									} else if (pagecount > 1) {
										listView.stopLoadMore();
										listView.hintFooterStr("没有更多了");
									}
								}
							} else {
								// Status 1 but no data is treated as a parse error.
								rl_error_container.setVisibility(View.VISIBLE);
								tv_tips.setText("数据异常");
								swipe_refresh.setVisibility(View.VISIBLE);
								swipe_refresh.setRefreshing(false);
								ToastCustom.makeText(
										MyApplication.context,
										1, "提示", "数据解析异常").show();
								listView.stopLoadMore();
							}

						} else {
							// Any status other than 1 shows the server's own message in the toast.
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("数据异常");
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							fl_progressbar.setVisibility(View.GONE);
							listView.stopLoadMore();
							ToastCustom.makeText(
									MyApplication.context,
									1, "提示",
									result.getMsg()).show();

						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						swipe_refresh.setVisibility(View.VISIBLE);
						swipe_refresh.setRefreshing(false);
						fl_progressbar.setVisibility(View.GONE);
						rl_error_container.setVisibility(View.GONE);
						// The error placeholder is shown only on page 1, so a failed load-more
						// leaves already loaded items visible.
						if (pagecount == 1) {
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("网络异常请重试");
						}
						listView.stopLoadMore();
						ToastCustom.makeText(
								MyApplication.context,
								1, "提示", "服务器异常，请稍后重试").show();
					}
				});
		// 添加到请求队列
		newRequestQueue.add(requestHeader);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top reloads; other directions do nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
			// Resetting to 1 makes the response handler replace the list instead of appending.
			pagecount = 1;
			requestData();
		}
	}

	/**
	 * The list's own pull-to-refresh is disabled in initView, so this callback has nothing to do.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// pagecount already points at the next page after each non-empty load, e.g. 3 after pages
		// 1 and 2 arrived.
		requestData();
	}

	/**
	 * 设置组件监听
	 */
	private void setViewListener() {
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		View ll_title = findViewById(R.id.ll_title);
		TextView title_text = (TextView) ll_title.findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) ll_title.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) ll_title.findViewById(R.id.title_left_image_btn);

		title_text.setText("我想约见的轻合伙人");
	}

	@Override
	public void onClick(View v) {
		// Both the back layout and its image button close the screen.
		switch (v.getId()) {
			case R.id.title_left_layout:
			case R.id.title_left_image_btn:
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * pushnotify
	 */
	InfoChangeObserver.IOnChanged IChangeInfo = new InfoChangeObserver.IOnChanged() {
		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {
			String expertId = (String) changedInfo.get("uid");
			if (expertId != null) {
				Boolean is_want_invit = (Boolean) changedInfo.get("wantInvit_expert");
				if (is_want_invit != null) {
					if (is_want_invit) {
						pagecount = 1;
						requestData();// 刷新一下
					} else {// 删除
						// Removing through the iterator avoids a ConcurrentModificationException;
						// every non-null bean with a matching id is removed, e.g. list [A, B] with
						// uid B and false becomes [A].
						for (final Iterator<ExpertBean> iterator = listExpert.iterator(); iterator.hasNext(); ) {
							ExpertBean bean = iterator.next();
							if (bean != null) {
								if (expertId.equals(bean.getId())) {
									iterator.remove();
									// If the last item was removed, the empty placeholder is shown
									// in place of a blank list.
									if (listExpert.size() == 0) {
										rl_error_container.setVisibility(View.VISIBLE);
										tv_tips.setText("暂无数据");
									}
								}
							}
						}
						// Called once after the loop so the list view redraws with the removals.
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Expected page size; a first page with fewer items than this is treated as the last one.
	 */
	int limit = 10;
}
