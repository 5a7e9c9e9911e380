/*
 * Shows the comment list for one expert, whose id comes from the "expert_id" intent extra, and
 * pages through it with a cursor. onCreate builds the title, list and error views and then calls
 * requestData. The response handler switches between the spinner, the list and the error panel,
 * and moves last_id to the id of the last item received. A bottom load-more calls requestData with
 * the current cursor. A top swipe clears last_id first, so the next response replaces the list
 * instead of appending to it.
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
import com.peltevex.yuanchuangpai.beans.response.LightCommentBean;
import com.peltevex.yuanchuangpai.beans.response.LightCommentList;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.adapters.CommentLighterDetailAdapter;

import java.util.ArrayList;

public class CommentLighterListActivity extends BasePageActivity implements
		SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener, View.OnClickListener {
	/**
	 * Page size that the first response is compared against to decide whether to clear the footer
	 * hint; it is not among the request parameters built in requestData.
	 */
	int limit = 10;
	/**
	 * Paging cursor sent with each request. Empty means the first page: responses then replace the
	 * list and errors show the full error panel, while a non-empty value makes responses append.
	 * After each non-empty page it is set to the id of the last loaded comment.
	 */
	String last_id = "";
	private ArrayList<LightCommentBean> listComment;
	private ExpertXListView listView;
	private FrameLayout fl_progressbar;
	private RelativeLayout title_left_layout;
	private ImageButton title_left_image_btn;
	private LinearLayout rl_error_container;
	private ImageView iv_tips;
	private TextView tv_tips, tv_attention_tips;
	private View view;
	private CommentLighterDetailAdapter adapter;
	private RequestQueue newRequestQueue;
	private SwipyRefreshLayout swipe_refresh;
	private String expert_id;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_lighter_tab);
		newRequestQueue = Volley.newRequestQueue(this);
		MyApplication.activitys.add(this);
		expert_id=getIntent().getStringExtra("expert_id");
		listComment = new ArrayList<LightCommentBean>();
		// The adapter must exist before initView, which attaches it to the list.
		adapter = new CommentLighterDetailAdapter(listComment, this);
		// 标题
		initTitle();
		// 初始化数据View
		initView();
		// 初始化错误View
		initErroView();
		// Must follow initTitle, which looks up the two back controls wired here.
		setViewListener();
		// Runs last because its callbacks touch views found by the init calls above; last_id is
		// still empty, so this loads the first page.
		requestData();
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's own request queue so it processes no further requests, including a
		// pending page load, once the activity is being destroyed.
		newRequestQueue.stop();
		super.onDestroy();
	}

	// 初始化错误数据
	private void initErroView() {
		rl_error_container = (LinearLayout) findViewById(R.id.rl_error_container);
		view = findViewById(R.id.intent_erro_layout);
		iv_tips = (ImageView) view.findViewById(R.id.iv_tips);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		tv_attention_tips = (TextView) view.findViewById(R.id.tv_attention_tips);
		// Hidden until a response reports no data or a failure.
		rl_error_container.setVisibility(View.GONE);
	}

	// 初始化View
	private void initView() {
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		// The list area stays hidden and the spinner visible until the first response arrives;
		// every response path makes the list area visible again.
		swipe_refresh.setVisibility(View.GONE);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);

		// 数据
		listView = (ExpertXListView) findViewById(R.id.listView_comment);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// Pulling down on the list itself is off because the surrounding SwipyRefreshLayout
		// handles top refresh; the list only loads more at the bottom.
		listView.setPullRefreshEnable(false);
		listView.removeHeaderView(listView.getHeaderView());
		listView.setAdapter(adapter);
	}


	// 请求数据
	private void requestData() {
		MyRequest<LightCommentList> requestHeader = new MyRequest<LightCommentList>(
				Request.Method.POST,
				"https://service.sample-host.example/service/expert/comment/comment_list",
				Params.getLighterCommentList(this,expert_id, "", "", last_id),
				LightCommentList.class, new Response.Listener<LightCommentList>() {

					@Override
					public void onResponse(LightCommentList result) {
						// A status other than 1 counts as a server-side failure: the error panel
						// shows, both loading indicators stop and the server's message is toasted.
						if (result.getStatus() != 1) {
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("数据异常");
							swipe_refresh.setVisibility(View.VISIBLE);
							swipe_refresh.setRefreshing(false);
							fl_progressbar.setVisibility(View.GONE);
							listView.stopLoadMore();
							ToastCustom.makeText(MyApplication.context,
									1, null, result.getMsg())
									.show();
						} else {
							fl_progressbar.setVisibility(View.GONE);
							rl_error_container.setVisibility(View.GONE);
							if (result.getData() != null) {
								ArrayList<LightCommentBean> list = result
										.getData();
								if (list != null && list.size() > 0) {
									swipe_refresh.setVisibility(View.VISIBLE);
									// First page or top refresh: the adapter contents are replaced
									// and the cursor is taken from this page's last item. Example:
									// 7 items come back, so last_id becomes the 7th id, and
									// because 7 < 10 the footer hint is cleared.
									if ("".equals(last_id)) {
										listComment.clear();
										listComment = list;
										int size = list.size();
										last_id = list.get(size - 1).getId();
										adapter.setCommentList(list);
										swipe_refresh.setRefreshing(false);
										listView.stopLoadMore();
										if (list.size() < limit) {
											listView.hintFooterStr("");
										}
									} else if (!"".equals(last_id)) {
										
										// Later page: items are appended to the accumulated list
										// and the cursor moves to the last appended item. For
										// example, a 10-item second page after 10 first items
										// leaves last_id at the 20th id.
										swipe_refresh
												.setVisibility(View.VISIBLE);
										swipe_refresh.setRefreshing(false);
										listComment.addAll(list);
										last_id = listComment.get(
												listComment.size() - 1).getId();
										adapter.setCommentList(listComment);
										listView.stopLoadMore();
									}
								} else if (list.size() == 0) {
									swipe_refresh.setVisibility(View.VISIBLE);
									swipe_refresh.setRefreshing(false);
									// An empty first page means the expert has no comments, shown
									// through the error panel; an empty later page only means
									// paging has reached the end.
									if ("".equals(last_id)) {
										rl_error_container
												.setVisibility(View.VISIBLE);
										tv_tips.setText("暂无数据");
										listView.stopLoadMore();
										listView.hintFooterStr("");
									} else if (!"".equals(last_id)) {
										listView.stopLoadMore();
										listView.hintFooterStr("没有更多了");
									}
								}
							} else {
								// Status 1 but no data field at all is reported as a parse
								// problem.
								rl_error_container.setVisibility(View.VISIBLE);
								tv_tips.setText("数据异常");
								swipe_refresh.setVisibility(View.VISIBLE);
								swipe_refresh.setRefreshing(false);
								ToastCustom.makeText(MyApplication.context,
										1, null, "数据解析异常")
										.show();
								listView.stopLoadMore();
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
						// The error panel replaces the list only when nothing has been loaded yet;
						// a failed later page keeps the loaded comments and just stops the footer
						// spinner and toasts.
						if ("".equals(last_id)) {
							rl_error_container.setVisibility(View.VISIBLE);
							tv_tips.setText("网络异常请重试");
						}
						listView.stopLoadMore();
						ToastCustom.makeText(MyApplication.context,
								1, null, "服务器异常，请稍后重试")
								.show();
					}
				});
		newRequestQueue.add(requestHeader);
	}

	private void setViewListener(){
		
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}
	
	// 标题
	private void initTitle() {
		View ll_title = findViewById(R.id.ll_title);
		TextView title_text = (TextView) ll_title.findViewById(R.id.title_text);
		title_left_layout = (RelativeLayout) ll_title
				.findViewById(R.id.title_left_layout);
		title_left_image_btn = (ImageButton) ll_title
				.findViewById(R.id.title_left_image_btn);
		title_text.setText("全部评价");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back layout and its image button close the screen.
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.title_left_image_btn:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onLoadMore() {
		requestData();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top restarts paging; resetting last_id makes the next response
		// replace the list.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			last_id = "";
			requestData();
		}
	}
}
