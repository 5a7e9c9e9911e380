/*
 * Fetches partner search results page by page from a remote endpoint and drives the IPartner
 * view's list, progress, refresh, tip and release-button widgets. requestData and requsetPullData
 * build the request URL into the url field and then call getData, which sends a GET and, in its
 * callbacks, appends rows to the shared list, advances page or shows an empty or error state. The
 * url, page, index, isPull, list and status fields are shared across these calls, so url must be
 * built before getData runs. The filter panel's ExpandableAdapter is created in
 * setExpandableListViewAdapter and must exist before updateTopBarStatus or resetPop touch it.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.response.Partner;
import com.peltevex.yuanchuangpai.beans.response.PartnerModle;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.ExpandableAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.IPartner;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;

public class SubPartnerPrensenter {
	private IPartner partnerView;
	/**
	 * Backing list shared with the adapter; rows are appended on success and cleared when the
	 * index changes or a pull refresh returns data.
	 */
	public ArrayList<Partner> list;
	private Activity activity;
	private PartnerAdapter adapter;
	private String url;
	ListView mListView;
	private boolean isPull;// 是否下拉刷新
	/**
	 * Next page to request; it starts at 1 and goes up after each non-empty success, so page 1 in
	 * a callback means nothing has loaded since the last reset.
	 */
	private int page = 1;
	private SeclecteModle requestBean;
	private ExpandableAdapter expandableAdapter;
	private LoadControler loadControler;
	/**
	 * Status of the last parsed response; goReleaseProjectPage acts only when it is -5.
	 */
	private int status;
	/**
	 * Snapshot of requestBean.toString() from the last index-change request, used to skip a
	 * repeated request with the same filter.
	 */
	String tempParams;
	/**
	 * Current sort or filter index; it starts at 0, so the first requestData call with a non-zero
	 * index always fires.
	 */
	private int index;

	public SubPartnerPrensenter(IPartner partnerView, Activity activity) {
		this.partnerView = partnerView;
		this.activity = activity;
		requestBean = new SeclecteModle();
		list = new ArrayList<Partner>();
		adapter = new PartnerAdapter(list, activity);
	}

	/**
	 * The flag is ignored; this re-sends the current url for the current index.
	 */
	public void requestSortData(boolean flag) {
		getData(index);
	}

	/**
	 * The sort argument is captured so the callbacks can compare it with index when the response
	 * arrives.
	 */
	public void getData(final int sort) {
		adapter.setType(sort);
		Log.i("TTT", "sortsortsort " + sort);
		// The returned LoadControler is kept so requestData can cancel this request if the index
		// changes before it completes.
		loadControler = RequestManager.getInstance().get(url, new RequestManager.RequestListener() {

			@Override
			public void onSuccess(String response, String url, int actionId) {
				// Loading indicators are reset first so every status branch starts from the same
				// visible state.
				partnerView.getProgressView().setVisibility(View.GONE);
				partnerView.getSwipyRefreshLayout().setVisibility(View.VISIBLE);
				partnerView.getSwipyRefreshLayout().setRefreshing(false);
				partnerView.getListView().stopLoadMore();
				partnerView.getTipsView().setVisibility(View.GONE);
				partnerView.getImageViewTipsView().setVisibility(View.GONE);

				PartnerModle partnerModle = JSONObject.parseObject(response, PartnerModle.class);
				if (partnerModle != null) {
					status = partnerModle.getStatus();
					if (1 == status) {
						partnerView.getImageViewTipsView().setVisibility(View.GONE);
						partnerView.getTipsView().setVisibility(View.GONE);
						partnerView.getRealseProjectButton().setVisibility(View.GONE);
						ArrayList<Partner> data = partnerModle.getData();
						// A response whose sort no longer equals index is dropped as stale. For
						// example, page 1 returning 20 rows sets page to 2 and fills the list.
						if (data != null && data.size() > 0 && sort == index) {
							page++;

							// Old rows are removed only once new rows have arrived, so a refresh
							// that returns nothing keeps the previous rows.
							if (isPull) {
								list.clear();
								adapter.notifyDataSetChanged();
							}
							list.addAll(data);
							adapter.notifyDataSetChanged();
							// page equal to 2 here means this was the first page since a reset, so
							// the list scrolls back to the top.
							if (page == 2 && mListView != null) {
								mListView.setSelection(0);
							}
						} else {
							// No rows on the first page shows the empty-state tip; no rows on a
							// later page means the end was reached, so the footer text is cleared.
							if (page == 1) {
								partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
								partnerView.getTipsView().setVisibility(View.VISIBLE);
								partnerView.getTipsView().setText("没有符合条件的");
								partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
								partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner);
							} else {
								partnerView.getImageViewTipsView().setVisibility(View.GONE);
								partnerView.getTipsView().setVisibility(View.GONE);
								partnerView.getListView().stopLoadMore();
								partnerView.getListView().hintFooterStr("");
							}
						}
					} else if (-5 == status) {
						if (list.size()==0) {
							partnerView.getRealseProjectButton().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setText(partnerModle.getMsg());
							partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
							partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner_zhineng);
						} else {
							partnerView.getImageViewTipsView().setVisibility(View.GONE);
							partnerView.getTipsView().setVisibility(View.GONE);
	                          if(NetUtils.isConnect(activity)){
								ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();
							}else {
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							}
						}
					} else {
						partnerView.getRealseProjectButton().setVisibility(View.GONE);
						if (page == 1) {
							partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
							partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setVisibility(View.VISIBLE);
							partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner);
							partnerView.getTipsView().setText("没有符合条件的");
						} else {
							partnerView.getImageViewTipsView().setVisibility(View.GONE);
							partnerView.getTipsView().setVisibility(View.GONE);
							ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();
						}
					}
				} else {
					if(NetUtils.isConnect(activity)){
						ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();
					}else {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					}
				}
			}

			@Override
			public void onRequest() {}
			@Override
			public void onError(String errorMsg, String url, int actionId) {
				partnerView.getProgressView().setVisibility(View.GONE);
				partnerView.getSwipyRefreshLayout().setVisibility(View.VISIBLE);
				partnerView.getSwipyRefreshLayout().setRefreshing(false);
				partnerView.getListView().stopLoadMore();
				partnerView.getTipsView().setVisibility(View.GONE);
				partnerView.getImageViewTipsView().setVisibility(View.GONE);
				partnerView.getRealseProjectButton().setVisibility(View.GONE);
				if (page == 1) {
					if (list.size() == 0) {
						partnerView.getTipsView().setVisibility(View.VISIBLE);
						partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
						partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner);
						if (NetUtils.isConnect(activity)) {
							partnerView.getTipsView().setText("请求失败或是\n超时，请下拉刷新尝试");
						} else {
							partnerView.getTipsView().setText("当前网络不可用，请连接网络");
						}
					} else {
						if (NetUtils.isConnect(activity)) {
							ToastCustom.makeText(activity, 2, null, "请求失败或是\n超时，请下拉刷新尝试").show();
						}else {
							ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						}
					}

				} else {
					if(NetUtils.isConnect(activity)){
						ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();
					}else {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					}
				}
			}
		}, 0);
	}

	/**
	 * Opens ProjectCreateActivity only when the last status was -5; any other status does nothing.
	 */
	protected void goReleaseProjectPage() {
		switch (status) {
		case -5:
           Intent intent=new Intent(activity, ProjectCreateActivity.class);
           activity.startActivity(intent);
           activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
			break;
		}

	}

	public void setListViewAdapter(ListView mListView) {
		mListView.setAdapter(adapter);
	}

	/**
	 * The adapter is built over requestBean, so filter choices write into the same bean that
	 * requestData compares. Every group is expanded after binding.
	 */
	public void setExpandableListViewAdapter(ExpandableListView mExpandableListView) {
		expandableAdapter = new ExpandableAdapter(activity, requestBean);
		mExpandableListView.setAdapter(expandableAdapter);
		for (int i = 0; i < expandableAdapter.groupArray.length; i++) {
			mExpandableListView.expandGroup(i);
		}

	}

	/**
	 * Indexes 1 to 4 are sort tabs, and switching to a different one deselects the filter tab and
	 * clears filter choices through resetPop. Index 5 selects the filter tab.
	 */
	public void updateTopBarStatus(int index) {
		switch (index) {
		case 1:
		case 2:
		case 3:
		case 4:
			partnerView.getSortView().setSelected(true);
			if (this.index != index) {
				partnerView.getFilterView().setSelected(false);
				resetPop();
			}
			break;

		case 5:
			partnerView.getFilterView().setSelected(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Acts only when the index differs from the current one. Index 5 with an unchanged requestBean
	 * string is skipped, so reopening the filter without changes sends nothing.
	 */
	public void requestData(int index, String param) {
		if (index != this.index) {
			if (index == 5 && TextUtils.equals(tempParams, requestBean.toString())) {
				Log.i("TTT", "requestBean.toString   " + requestBean.toString());
			} else {
				partnerView.getTipsView().setVisibility(View.GONE);
				partnerView.getImageViewTipsView().setVisibility(View.GONE);
				partnerView.getProgressView().setVisibility(View.VISIBLE);
				partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
				partnerView.getSwipyRefreshLayout().setRefreshing(false);
				partnerView.getListView().stopLoadMore();
				partnerView.getRealseProjectButton().setVisibility(View.GONE);
				isPull = false;
				page = 1;
				list.clear();
				// A fresh adapter over the cleared list is set on the view's list, replacing the
				// one bound by setListViewAdapter.
				adapter = new PartnerAdapter(list, activity);
				partnerView.getListView().setAdapter(adapter);
				// Cancelling the in-flight request keeps an older response from being handled
				// after the reset.
				if (loadControler != null) {
					loadControler.cancel();
				}
				this.index = index;
				// Always built with page 1 here, for example sort 3 gives "&sort=3" and "&page=1".
				url = "https://service.partners.example/project/find_project_partner?" + "login_code=" + MyApplication.login_code  + "&sort=" + index + "&wd=" + param + "&page=" + page + "&channel=" + ActivityUtils.getChannel(activity) + "&city_id=" + MyApplication.getInstance().getCity_id() + "&state_id=" + MyApplication.getInstance().getState_id()+ "&version=" + ActivityUtils.getAppVersionCode(activity);
				tempParams = requestBean.toString();
				getData(this.index);
			}
		}
	}

	public void resetPop() {
		expandableAdapter.resetAll();
	}

	/**
	 * When falg is true this is a pull refresh: page goes back to 1, and isPull makes the success
	 * callback clear the old rows. When it is false this is load-more, using the already advanced
	 * page, for example page 3 after two successful loads.
	 */
	public void requsetPullData(boolean falg, ListView mL, String param) {
		this.mListView = mL;
		if (falg) {
			page = 1;
		}
		isPull = falg;
		url = "https://service.partners.example/project/find_project_partner?" + "login_code=" + MyApplication.login_code +"&sort=" + index + "&wd=" + param + "&page=" + page + "&channel=" + ActivityUtils.getChannel(activity) + "&city_id=" + MyApplication.getInstance().getCity_id() + "&state_id=" + MyApplication.getInstance().getState_id() + "&version=" + ActivityUtils.getAppVersionCode(activity);
		getData(index);
	}
	/**
	 * RESULT_OK with request code 3 re-sends the current url, whose page stays at the value it was
	 * built with.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 3:
				getData(this.index);
				break;
			default:
				break;
			}
			break;
		default:
			break;

		}
	}

}
