/*
 * Loads the paged member list of one group, whose id is fixed at construction, and shows it
 * through a list adapter. Each request also sends the application's state id, city id and partner
 * flag. The reply handling follows the same pattern as the group list presenter. A null reply on
 * the first page shows the no-data state, and non-success statuses toast network-unavailable
 * texts. getData and getGroupid expose the live list and the group id to callers.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.app.Activity;
import android.view.View;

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
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.peltevex.yuanchuangpai.beans.GroupListResult;
import com.peltevex.yuanchuangpai.param.Params;

import java.util.ArrayList;
import java.util.List;

public class BusinessGroupPrensenter {
	String tempParams;
	private Activity activity;
	private String url, groupid;
	private IBusinessCircle partnerView;
	private RequestQueue requestQueue;
	/**
	 * Shared across all instances and created once from the application context, so every instance
	 * posts to the same queue.
	 */
	private static RequestQueue sharedQueue;
	/**
	 * Next page to request; it is reset on pull and advanced only when a page brings rows.
	 */
	private int page = 1;
	public ArrayList<CreatGroupBean> list;
	private GroupListAdapter adapter;
	private int status;
	private int index;
	private ExpertXListView mListView;

	public BusinessGroupPrensenter(IBusinessCircle partnerView,
			Activity activity, String groupId) {
		this.partnerView = partnerView;
		this.activity = activity;
		this.groupid = groupId;
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		requestQueue = sharedQueue;
		list = new ArrayList<CreatGroupBean>();
		// The adapter is built over the same list instance that requsetData fills, together with
		// the group id.
		adapter = new GroupListAdapter(list, activity, groupid, false);
	}

	public void setListViewAdapter(ExpertXListView listview) {
		this.mListView = listview;
		mListView.setAdapter(adapter);
	}

	/**
	 * Swaps the list for the tips container showing the network-problem text and the reload hint.
	 */
	private void toShowError() {
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setText("网络出了点问题");
		partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
		partnerView.getTipsAttentionView().setText("请检查网络设置，点击屏幕重新加载");
	}

	/**
	 * true clears the rows and restarts at page 1, while false fetches the page after the last one
	 * loaded.
	 */
	public void requsetData(boolean isPull) {
		if (isPull) {
			// Clearing and notifying before sending removes stale rows at once; the list scrolls
			// back to the top if it is bound.
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			if (mListView != null) {
				mListView.setSelection(0);
			}
		}
		MyRequest<GroupListResult> requestHeader = new MyRequest<GroupListResult>(
				Method.POST,
				"https://service.example/group/member_list",
				Params.getGroupMemberParams(activity, groupid, page + "",
						MyApplication.getInstance().getState_id(),
						MyApplication.getInstance().getCity_id(),
						MyApplication.getInstance().getPartnerFlag() + ""),
				GroupListResult.class,
				new Response.Listener<GroupListResult>() {
					@Override
					public void onResponse(GroupListResult result) {
						// Every parsed reply first resets the progress view, tips and the refresh
						// and load-more indicators before branching.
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
								List<CreatGroupBean> data = result.getData();
								// Rows are appended and the page counter advances, so after page 2
								// the next call asks for page 3.
								if (data != null && data.size() > 0) {
									page = page + 1;
									list.addAll(data);
									adapter.notifyDataSetChanged();
								} else if (data != null && data.size() == 0) {
									// An empty page beyond the first marks the end in the footer;
									// an empty first page shows the no-data tips.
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
									// Success status with a null data array: error view on the
									// first page, a toast on later pages.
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
								// Any non-1 status toasts the network-unavailable title and
								// settings hint instead of the server message.
								ToastCustom
										.makeText(
												MyApplication.context,
												1,
												MyApplication.context.getResources()
														.getString(
																R.string.network_not_available),
												MyApplication.context.getResources()
														.getString(
																R.string.network_available_setting))
										.show();
							}
						} else {
							// A reply that parsed to null is shown as no data on the first page
							// and as a network toast on later pages.
							if (page == 1) {
								partnerView.getSwipyRefreshLayout()
										.setVisibility(View.VISIBLE);
								partnerView.getRLContainerLayout()
										.setVisibility(View.VISIBLE);
								partnerView.getTipsView().setVisibility(
										View.VISIBLE);
								partnerView.getTipsView().setText("暂无数据");
								partnerView.getImageViewTipsView()
										.setVisibility(View.VISIBLE);
							} else {
								ToastCustom
										.makeText(
												MyApplication.context,
												1,
												MyApplication.context.getResources()
														.getString(
																R.string.network_not_available),
												MyApplication.context.getResources()
														.getString(
																R.string.network_available_setting))
										.show();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Transport errors always end in the full error view.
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
	 * Returns the live list the adapter shows, not a copy.
	 */
	public ArrayList<CreatGroupBean> getData() {
		return list;
	}

	public String getGroupid() {
		return groupid;
	}

}
