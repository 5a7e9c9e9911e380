/*
 * Shows a paged list of feed entries for one project, whose id arrives in the launching intent as
 * projectId. onCreate builds the adapter over list_new, wires the title bar, list and error views,
 * then calls loadData. loadData adds the request parameters and hands them to requestData, which
 * queues a POST. The success callback replaces the list for page 0 or appends for later pages, and
 * advances the shared page field only after a full page; onLoadMore and the top swipe both read or
 * reset that field. The queue created in onCreate is stopped in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.peltevex.yuanchuangpai.beans.FeedListBean;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.home.VentureListAdapter;

import java.util.ArrayList;
import java.util.Map;

public class ProjectListActivity extends FragmentActivity implements
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener {
	private SwipyRefreshLayout swipe_refresh;
	private FrameLayout fl_progressbar;
	/**
	 * Next page to request, and also the "more data exists" flag. It rises only when a response
	 * holds at least limit (10) items, and drops back to 0 when a short later page arrives or on a
	 * top swipe. onLoadMore treats 0 as no more data.
	 */
	private int page = 0;
	private ExpertXListView listView;
	private ArrayList<VentureInfo> list_new;
	private VentureListAdapter adapters;
	private String url;
	private ImageButton title_left_image_btn;
	private RelativeLayout title_left_layout;
	private RequestQueue newRequestQueue;
	private int limit = 10;
	private String projectId;

	private View view;
	private ImageView iv_tips;
	private TextView tv_tips;
	private TextView tv_attention_tips;

	private LinearLayout rl_error_container;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.recommend_activity_tab);
		newRequestQueue = Volley.newRequestQueue(this);
		projectId = getIntent().getStringExtra("projectId");
		list_new = new ArrayList<VentureInfo>();
		// The adapter must exist before initView, which attaches it to the list; it starts over
		// the empty list_new.
		adapters = new VentureListAdapter(this, list_new);
		initTitle();
		initView();
		initErroView();
		// setViewListener needs the title views that initTitle looked up, and the callbacks
		// started by loadData use rl_error_container and tv_tips from initErroView, so these calls
		// keep this order.
		setViewListener();
		loadData(projectId, String.valueOf(page));

	}

	private void initView() {
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		// The list stays hidden behind fl_progressbar until the first response or error makes it
		// visible.
		swipe_refresh.setVisibility(View.GONE);

		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		listView = (ExpertXListView) findViewById(R.id.listView_recommed);
		listView.setXListViewListener(this);
		// 打开上拉加载
		listView.setPullLoadEnable(true);
		// 是否开启下拉刷新
		listView.setPullRefreshEnable(false);
		// 去除头部
		listView.removeHeaderView(listView.getHeaderView());
		listView.setAdapter(adapters);
	}

	private void loadData(String projectId, String page) {
		url = "https://service.app.example/feed/get_by_projectid";
		Map<String, String> params = Params.commonParams(this);
		params.put("project_id", projectId);
		params.put("page", page);
		requestData(params);
	}

	private void requestData(Map<String, String> params) {
		MyRequest<FeedListBean> requestHeader = new MyRequest<FeedListBean>(
				Request.Method.POST, url, params, FeedListBean.class,
				new Response.Listener<FeedListBean>() {
					@Override
					public void onResponse(FeedListBean jsonEntity) {
						if (jsonEntity != null
								&& jsonEntity.getStatus().equals("1")) {
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							fl_progressbar.setVisibility(View.GONE);
							rl_error_container.setVisibility(View.GONE);
							if (jsonEntity.getData() != null) {
								ArrayList<VentureInfo> new_ventureInfos = (ArrayList<VentureInfo>) jsonEntity
										.getData();
								// First page: list_new is pointed at the response's own list, so
								// later appends go into the list just passed to setList. Example:
								// 10 items with limit 10 sets page to 1, so the next load-more
								// asks for page 1; 7 items leave page at 0 and set an empty footer
								// hint.
								if (page == 0) {
									list_new.clear();
									list_new = new_ventureInfos;
									adapters.setList(new_ventureInfos);
									listView.stopLoadMore();
									if (new_ventureInfos.size() < limit) {
										listView.hintFooterStr("");
									} else {
										page++;
									}
								} else {
									list_new.addAll(new_ventureInfos);
									adapters.setList(list_new);
									listView.stopLoadMore();
									// A short later page ends paging. For example, page 2
									// returning 3 items appends them, resets page to 0 and shows
									// the no-more footer, so onLoadMore refuses further pulls.
									if (new_ventureInfos.size() < limit) {
										page =0;
										listView.hintFooterStr("没有更多了");
									} else {
										page++;
									}
								}

							} else {
								rl_error_container.setVisibility(View.VISIBLE);
								tv_tips.setText("数据异常");
								swipe_refresh.setVisibility(View.VISIBLE);
								swipe_refresh.setRefreshing(false);
								ToastCustom.makeText(MyApplication.context, 1,
										null, "数据解析异常").show();
								listView.stopLoadMore();

							}
						} else {
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("数据异常");
							fl_progressbar.setVisibility(View.GONE);
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							listView.stopLoadMore();
							if (jsonEntity != null) {
								ToastCustom.makeText(MyApplication.context, 1,
										null, jsonEntity.getMsg()).show();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						swipe_refresh.setVisibility(View.VISIBLE);
						swipe_refresh.setRefreshing(false);
						fl_progressbar.setVisibility(View.GONE);
						rl_error_container.setVisibility(View.GONE);
						// Only a failure while page is 0 shows the error panel; otherwise the
						// already-loaded entries stay on screen with just the toast.
						if (page == 0) {
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("网络异常请重试");
						}
						listView.stopLoadMore();
						ToastCustom.makeText(MyApplication.context, 1, null,
								"服务器异常，请稍后重试")
								.show();
					}
				});
		newRequestQueue.add(requestHeader);
	}

	private void setViewListener() {
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}

	private void initTitle() {
		View ll_title = findViewById(R.id.ll_title);
		TextView title_text = (TextView) ll_title
				.findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) ll_title
				.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) ll_title
				.findViewById(R.id.title_left_image_btn);
		title_text.setText("项目动态");
	}

	/**
	 * Left empty; the SwipyRefreshLayout callback that does the work is the direction-aware
	 * overload below.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			// Only a pull from the top reloads, restarting at page 0 so the success callback
			// replaces the list rather than appending to it.
			page = 0;
			loadData(projectId, String.valueOf(page));
		}
	}

	private void initErroView() {
		rl_error_container = (LinearLayout) findViewById(R.id.rl_error_container);
		view = findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) view
				.findViewById(R.id.tv_attention_tips);
		rl_error_container.setVisibility(View.GONE);
	}

	@Override
	public void onLoadMore() {
		// Requests the page stored by the last full response. With page 0 (a short first page, or
		// paging already ended) it just closes the footer and shows the no-more text.
		if (page > 0) {
			loadData(projectId, String.valueOf(page));
		} else {
			listView.stopLoadMore();
			listView.hintFooterStr("没有更多了");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			finish();
			break;

		}

	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate before the activity is torn down.
		newRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

}
