/*
 * Loads a paged list of groups from a POST endpoint and shows it through a list adapter, and also
 * fills the filter popup's expandable list. requsetData builds its parameters from the
 * application's friend flag, the search text and the current page. Its success listener either
 * appends rows and advances the page, or switches the host IBusinessCircle view to an empty or
 * error state. The adapter wraps the same list instance that requsetData clears and fills, so any
 * change to that list plus a notify redraws the rows. onActivityResult patches one visible row in
 * place instead of reloading the list.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.http.LoadControler;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseGroupListResult;
import com.peltevex.yuanchuangpai.beans.GroupBean;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.ExpandableAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.AllGroupListAdapter;

import java.util.ArrayList;

public class BusinessCirclePrensenter {
	/**
	 * Filter selection that the expandable adapter works on; it is static, and each constructor
	 * replaces it with a fresh instance.
	 */
	public static SeclecteModle requestBean;
	String tempParams;
	private Activity activity;
	private String url;
	private IBusinessCircle partnerView;
	private LoadControler loadControler;
	private RequestQueue requestQueue;
	/**
	 * Created lazily on the first construction and then reused by every later instance, so all
	 * presenters post to one queue.
	 */
	private static RequestQueue sharedQueue;
	/**
	 * Next page number to request; it starts at 1 and advances only after a non-empty page
	 * arrives.
	 */
	private int page = 1;
	public ArrayList<GroupBean> list;
	private AllGroupListAdapter adapter;
	private int status;
	private int index;
	private ExpandableAdapter expandableAdapter;
	private ExpertXListView mListView;

	public BusinessCirclePrensenter(IBusinessCircle partnerView,
			Activity activity) {
		this.partnerView = partnerView;
		this.activity = activity;
		this.requestBean = new SeclecteModle();
		if (sharedQueue == null) {
			// The application context keeps the queue from holding a reference to the activity
			// that created it.
			sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		requestQueue = sharedQueue;
		list = new ArrayList<GroupBean>();
		// The adapter wraps the same list that requsetData clears and appends to, so list changes
		// show up after notifyDataSetChanged.
		adapter = new AllGroupListAdapter(list, activity);
	}

	/**
	 * Full-screen failure state: it hides the refresh layout and shows the tips container with a
	 * network-problem message and a hint to check settings and tap to reload.
	 */
	private void toShowError() {
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setText("网络出了点问题");
		partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
		partnerView.getTipsAttentionView().setText("请检查网络设置，点击屏幕重新加载");
	}

	public void setListViewAdapter(ExpertXListView listview) {
		this.mListView = listview;
		mListView.setAdapter(adapter);
	}

	/**
	 * The adapter shares the static requestBean, so selections made in the popup land in that
	 * shared object; every group is expanded so all filter sections start open.
	 */
	public void setExpandableListViewAdapter(ExpandableListView mExpandableListView) {
		expandableAdapter = new ExpandableAdapter(activity, requestBean);
		mExpandableListView.setAdapter(expandableAdapter);
		for (int i = 0; i < expandableAdapter.groupArray.length; i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	/**
	 * expandableAdapter is only created in setExpandableListViewAdapter, so that must run first.
	 */
	public void resetPop() {
		expandableAdapter.resetAll();
	}

	/**
	 * isPull true restarts from page 1, while false requests the next page after those already
	 * loaded.
	 */
	public void requsetData(boolean isPull, String search) {
		// The flag is shifted down by one; a negative result sends an empty string, so flag 0
		// sends "" and flag 3 sends "2".
		int tag = MyApplication.getInstance().getFriendFlag()-1;
		MyApplication.getInstance().getFriendSort();
		if (isPull) {
			// Old rows are cleared and redrawn before the request goes out, so they disappear at
			// once rather than when the reply arrives.
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			if (mListView != null) {
				mListView.setSelection(0);
			}
		}
		MyRequest<BaseGroupListResult> requestHeader = new MyRequest<BaseGroupListResult>(
				Method.POST, "https://service.example/group/all_group_list", Params.getRecommentGroupParams(
						activity, tag<0?"":tag+"", page + "", search),
				BaseGroupListResult.class,
				new Response.Listener<BaseGroupListResult>() {
					@Override
					public void onResponse(BaseGroupListResult result) {
						// Every parsed reply first clears the progress, tips, pull-refresh spinner
						// and load-more footer, whatever branch follows.
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getRLContainerLayout().setVisibility(
								View.GONE);
						partnerView.getTipsAttentionView().setVisibility(
								View.GONE);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getListView().stopLoadMore();
						partnerView.getTipsView().setVisibility(View.GONE);

						if (result != null) {
							status = result.getStatus();
							if (1 == status) {
								ArrayList<GroupBean> data = result.getData();
								// A non-empty page is appended and the page counter moves on, for
								// example from 1 to 2 after the first page.
								if (data != null && data.size() > 0) {
									page = page + 1;
									list.addAll(data);
									adapter.notifyDataSetChanged();
								} else if (data != null && data.size() == 0) {
									// An empty page after the first one means the end of the data;
									// an empty first page shows the no-data tips instead.
									if (page > 1) {
										partnerView.getListView()
												.hintFooterStr("已经全部加载完毕");
									} else {
										partnerView.getSwipyRefreshLayout()
												.setVisibility(View.VISIBLE);
										partnerView.getRLContainerLayout()
												.setVisibility(View.VISIBLE);
										partnerView.getTipsView().setVisibility(
												View.VISIBLE);
										partnerView.getTipsView().setText(
												"暂无数据");
										partnerView.getImageViewTipsView().setVisibility(
												View.VISIBLE);
									}
								} else {
									// Status 1 with no data array: the first page gets the full
									// error view, later pages only a toast.
									if (page == 1) {
										toShowError();
									} else {
										ToastCustom
												.makeText(
														activity,
														2,
														null,
														"数据加载失败，请重新刷新页面！")
												.show();
									}
								}
							} else {
								// Any status other than 1 shows the server's message in a toast.
								ToastCustom
										.makeText(
												MyApplication.context,
												1,
												MyApplication.context.getResources()
														.getString(
																R.string.pointMessage),
												result.getMsg().toString())
										.show();
							}
						} else {
							toShowError();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A transport failure shows the error view whatever page was being loaded.
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getListView().stopLoadMore();
						toShowError();
					}
				});
		requestQueue.add(requestHeader);
	}

	/**
	 * Request code 1 returns the group id and its new status; only a visible row with that id is
	 * updated.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1: {
				String groupid = data.getStringExtra("groupid");
				int status = data.getIntExtra("status", 0);
				updateSingleRow(mListView, groupid, status);
				break;

			}
			}
		}
	}

	/**
	 * Scans the visible positions from first to last and rebinds the matching row by passing its
	 * existing child view to getView, with the child index being the position minus the first
	 * visible one (match at 7 with first visible 5 gives child 2).
	 */
	private void updateSingleRow(ExpertXListView listView, String id, int status) {
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			int j = listView.getLastVisiblePosition();
			for (int i = start; i <= j; i++) {
				if (id.equals(((GroupBean) listView.getItemAtPosition(i))
						.getId())) {
					GroupBean bean = (GroupBean) listView.getItemAtPosition(i);
					bean.setStatus(status);
					View view = listView.getChildAt(i - start);
					listView.getAdapter().getView(i, view, listView);
					break;
				}
			}
		}
	}
}
