/*
 * Loads a paged list of invitation orders for a fragment and drives the screen's loading, empty,
 * error and list states through the IinvitedRecord view interface. requestData starts from page
 * one, and requsetPullData either refreshes or loads the next page. Both build a signed GET URL
 * and hand it to getData, whose callbacks update the shared list and adapter. The page counter,
 * the isPull flag and the list are shared between these calls: page only advances after a success
 * that returned rows, and isPull decides whether those rows replace or extend the list.
 * orderState, fixed at construction, picks one of two endpoints and whether the user id is sent as
 * buyer_uid or seller_uid.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.InvitedOrderBean;
import com.peltevex.yuanchuangpai.beans.response.InvitedRecordModle;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.adapters.OrderListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitedRecordPrensenter {
	/**
	 * Backing data for the adapter, which is built over this same instance, so it is cleared and
	 * filled in place rather than replaced.
	 */
	private ArrayList<InvitedOrderBean> list;
	private OrderListAdapter adapter;
	private InvitedRecordFragment mContext;
	/**
	 * Page number the next request will send. It starts at 1 and is reset to 1 by requestData and
	 * by a refreshing pull. It is incremented only after a successful response with at least one
	 * item, so a failed or empty response leaves it unchanged and a retry asks for the same page.
	 */
	private int page = 1;
	private int orderState=0;
	/**
	 * When true, the next successful response clears the list before adding its rows (refresh);
	 * when false, rows are appended.
	 */
	private boolean isPull;
	/**
	 * Set by requsetPullData and used only to scroll back to the top after the first page loads.
	 */
	ExpertXListView mListView;
	
	private LoadControler loadControler;
	private String url;
	private int status;
	private IinvitedRecord invitedRecord;

	/**
	 * Creates the list and an adapter over it; orderState also goes to the adapter and later
	 * selects the endpoint when URLs are built.
	 */
	public InvitedRecordPrensenter(IinvitedRecord invitedRecord,
			InvitedRecordFragment context,int orderState) {
		this.invitedRecord = invitedRecord;
		this.mContext = context;
		this.orderState = orderState;
		list = new ArrayList<InvitedOrderBean>();
		adapter = new OrderListAdapter(context, list,orderState);
	}

	/**
	 * Sends the GET request; all UI changes happen in the listener callbacks.
	 */
	public void getData(String url) {
		loadControler = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						// Each response first clears the spinner and the refresh and load-more
						// indicators and shows the list, so the branches below only switch on what
						// they need.
						invitedRecord.getProgressView().setVisibility(View.GONE);
						invitedRecord.getRLContainerLayout().setVisibility(
								View.GONE);
						invitedRecord.getTipsAttentionView().setVisibility(View.GONE);
						invitedRecord.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						invitedRecord.getSwipyRefreshLayout().setRefreshing(false);
						invitedRecord.getListView().stopLoadMore();
						invitedRecord.getTipsView().setVisibility(View.GONE);
						InvitedRecordModle invitedRecordModle = JSONObject
								.parseObject(response,
										InvitedRecordModle.class);
						// A null parse result falls to the last else branch, which is handled like
						// a non-1 status.
						if (invitedRecordModle != null) {
							status = invitedRecordModle.getStatus();
							if (1 == status) {
								ArrayList<InvitedOrderBean> data = invitedRecordModle
										.getData();
								Log.d("TTT", "data----" + (data == null ? 0 : data.size()));
								if (data != null && data.size() > 0) {
									// page is bumped before the isPull check, so right after the
									// first page loads page is 2; the scroll check below relies on
									// that.
									page++;
									if (isPull) {
										list.clear();
									}
									list.addAll(data);

									// removeDuplicate edits and returns the same ArrayList, so the
									// cast holds and the adapter still sees this instance.
									list = (ArrayList<InvitedOrderBean>) removeDuplicate(list);
									adapter.notifyDataSetChanged();
									
									// page equals 2 only right after page one loaded. mListView
									// stays null until requsetPullData has run, so a plain
									// requestData never scrolls.
									if (page==2&&null!=mListView) {
										mListView.setSelection(0);
									}
									
									// Compares the whole list size, not this response's size. A
									// first page of 7 rows turns load more off, while 3 rows added
									// to 10 existing rows leave it on.
									if (list.size() < 10) {
										invitedRecord.getListView().setPullLoadEnable(false);
									}
									// Stores the same instance back into the field.
									setList(list);

								} else {
									// An empty first page means there is nothing to show, so the
									// list is hidden and the no-data tips and icon appear. An
									// empty later page only means the end was reached.
									if (page == 1) {
										invitedRecord.getSwipyRefreshLayout()
												.setVisibility(View.GONE);
										invitedRecord
										        .getRLContainerLayout()
												.setVisibility(View.VISIBLE);
										invitedRecord.getTipsView()
												.setVisibility(View.VISIBLE);
										invitedRecord.getTipsView()
										.setText("没有找到相关数据");
										invitedRecord.getTipsAttentionView()
										.setVisibility(View.VISIBLE);
										invitedRecord.getTipsAttentionView()
										.setText("先去看看别的把");
										invitedRecord.getImageViewTipsView()
												.setVisibility(View.VISIBLE);
										invitedRecord.getImageViewTipsView()
												.setImageResource(
														R.drawable.icon_no_attention_project);
									} else {
										invitedRecord.getListView()
												.setPullLoadEnable(false);
									}
								}

							} else {
								// A non-1 status is treated like empty data on the first page. On
								// later pages the rows already shown stay, and only a failure
								// toast appears.
								if (page == 1) {
									invitedRecord.getSwipyRefreshLayout()
											.setVisibility(View.GONE);
									invitedRecord
									        .getRLContainerLayout()
											.setVisibility(View.VISIBLE);
									invitedRecord.getTipsView()
											.setVisibility(View.VISIBLE);
									invitedRecord.getTipsView()
									.setText("没有找到相关数据");
									invitedRecord.getTipsAttentionView()
									.setVisibility(View.VISIBLE);
									invitedRecord.getTipsAttentionView()
									.setText("先去看看别的把");
									invitedRecord.getImageViewTipsView()
											.setVisibility(View.VISIBLE);
									invitedRecord.getImageViewTipsView()
											.setImageResource(
													R.drawable.icon_no_attention_project);
								} else {
									ToastCustom
											.makeText(mContext,
													2, null,
													"请求失败,请稍后在尝试").show();
								}

							}

						} else {
							// Same handling as a non-1 status, for a response that parsed to null.
							if (page == 1) {
								invitedRecord.getSwipyRefreshLayout().setVisibility(
										View.GONE);
								invitedRecord.getRLContainerLayout().setVisibility(View.VISIBLE);
								invitedRecord.getTipsView().setVisibility(
										View.VISIBLE);
								invitedRecord.getTipsView()
								.setText("没有找到相关数据");
								invitedRecord.getTipsAttentionView()
								.setVisibility(View.VISIBLE);
								invitedRecord.getTipsAttentionView()
								    .setText("先去看看别的把");
								invitedRecord.getImageViewTipsView()
										.setVisibility(View.VISIBLE);
								invitedRecord.getImageViewTipsView()
										.setImageResource(
												R.drawable.icon_no_attention_project);
							} else {
								ToastCustom
										.makeText(mContext,
												2, null,
												"请求失败,请稍后在尝试").show();
							}
						}
					}

					@Override
					public void onRequest() {
					}

					// page is not changed here, so the next pull requests the same page again. The
					// toast depends on whether a connection is reported.
					@Override
					public void onError(String errorMsg, String url, int actionId) {
						invitedRecord.getProgressView().setVisibility(View.GONE);
						invitedRecord.getTipsAttentionView().setVisibility(View.GONE);
						invitedRecord.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						invitedRecord.getSwipyRefreshLayout().setRefreshing(false);
						invitedRecord.getListView().stopLoadMore();
						invitedRecord.getTipsView().setVisibility(View.GONE);
						invitedRecord.getImageViewTipsView().setVisibility(
								View.GONE);
						if (page == 1) {
							if (NetUtils.isConnect(mContext)) {
								ToastCustom.makeText(mContext,
										2, null, "请求失败,请稍后在尝试")
										.show();
							} else {
								ToastCustom
										.makeText(
												MyApplication.context,
												1,
												MyApplication.context
														.getResources()
														.getString(
																R.string.network_not_available),
												MyApplication.context
														.getResources()
														.getString(
																R.string.network_available_setting))
										.show();
							}
							// Rows from an earlier load stay visible after a failed refresh; only
							// an empty list is replaced by the network error screen.
							if (list.size() == 0) {
								toShowError();
							}
						} else {
							if (NetUtils.isConnect(mContext)) {
								ToastCustom.makeText(mContext,
										2, null, "请求失败,请稍后在尝试")
										.show();
							} else {
								ToastCustom
										.makeText(
												MyApplication.context,
												1,
												MyApplication.context
														.getResources()
														.getString(
																R.string.network_not_available),
												MyApplication.context
														.getResources()
														.getString(
																R.string.network_available_setting))
										.show();
							}

						}
					}
				}, 0);
		
	}

	/**
	 * Removes later items whose order id matches an earlier one, keeping the first occurrence and
	 * the order, and edits the given list in place. j runs downward, so removing at j never shifts
	 * an index still to be checked. For ids A,B,A,C,B: i=0 removes the A at index 2, giving
	 * A,B,C,B; i=1 removes the last B, giving A,B,C. It takes quadratic time. equals is called on
	 * the later item's id, so that id must not be null.
	 */
	private List<InvitedOrderBean> removeDuplicate(List<InvitedOrderBean> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getOrder_id()
						.equals(list.get(i).getOrder_id())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	/**
	 * 显示请求错误数据
	 */
	private void toShowError() {

		// Reached only when the first page failed and no rows are held.
		invitedRecord.getSwipyRefreshLayout().setVisibility(View.GONE);
		invitedRecord.getRLContainerLayout().setVisibility(View.VISIBLE);
		invitedRecord.getTipsView().setVisibility(View.VISIBLE);
		invitedRecord.getTipsView().setText("网络出了点问题");
		invitedRecord.getTipsAttentionView().setVisibility(View.VISIBLE);
		invitedRecord.getTipsAttentionView().setText("请检查网络设置，点击屏幕重新加载");
		invitedRecord.getImageViewTipsView().setVisibility(View.VISIBLE);
		invitedRecord.getImageViewTipsView().setImageResource(
				R.drawable.icon_no_network);

	}

	/**
	 * 设置listview的adapter
	 * 
	 * @param mListView
	 */
	public void setListViewAdapter(ListView mListView) {
		// Also stores the adapter into the field, which already holds it.
		mListView.setAdapter(adapter);
		setAdapter(adapter);
	}

	/**
	 * 第一次请求
	 */
	public void requestData() {
		// Puts the screen into the loading state and resets paging and the list. A new adapter
		// over the cleared list is attached to the interface's list view, replacing the one set by
		// setListViewAdapter.
		invitedRecord.getRLContainerLayout().setVisibility(View.GONE);
		invitedRecord.getTipsView().setVisibility(View.GONE);
		invitedRecord.getImageViewTipsView().setVisibility(View.GONE);
		invitedRecord.getProgressView().setVisibility(View.VISIBLE);
		invitedRecord.getSwipyRefreshLayout().setVisibility(View.GONE);
		invitedRecord.getSwipyRefreshLayout().setRefreshing(false);
		invitedRecord.getListView().stopLoadMore();
		isPull=false;
	    page=1;
		list.clear();
		adapter=new OrderListAdapter(mContext, list,orderState);
		invitedRecord.getListView().setAdapter(adapter);
		if (orderState==0) {
			url = "https://api.example/invited/getInviterOrderList?";
			String urlParams = "login_code=" + MyApplication.login_code
					+ "&page=" + page + "&channel="
					+ ActivityUtils.getChannel(mContext) + "&version="
					+ ActivityUtils.getAppVersionCode(mContext) + "&buyer_uid="+MyApplication.userId;
			// The signature is the lowercase MD5 hex of the query string with Constant.SECRET_KEY
			// appended; characters 4 to 23 (20 characters) are sent as sign. The digest covers
			// this exact string, so parameter order matters.
			String sign = MD5.getDigesttoLowerCase(urlParams
					+ Constant.SECRET_KEY);
			sign = sign.substring(4, 24);
			url = url + urlParams + "&sign=" + sign;
		}else {
			url = "https://api.example/invited/getInvitedOrderList?";
			String urlParams = "login_code=" + MyApplication.login_code
					+ "&page=" + page + "&channel="
					+ ActivityUtils.getChannel(mContext) + "&version="
					+ ActivityUtils.getAppVersionCode(mContext) + "&seller_uid="+MyApplication.userId;
			String sign = MD5.getDigesttoLowerCase(urlParams
					+ Constant.SECRET_KEY);
			sign = sign.substring(4, 24);
			url = url + urlParams + "&sign=" + sign;
		}
		
		getData(url);	
	}
	
	/**
	 * 上啦加载数据
	 * @param falg
	 */
	public void requsetPullData(boolean falg,ExpertXListView mL) {
		// falg true means refresh: page goes back to 1 and the next success replaces the list.
		// falg false requests the page after the last one that returned rows and appends to the
		// list.
		this.mListView=mL;
		if (falg) {
			page=1;
		}
		isPull=falg;	
		if (orderState==0) {
			url = "https://api.example/invited/getInviterOrderList?";
			String urlParams = "login_code=" + MyApplication.login_code
					+ "&page=" + page + "&channel="
					+ ActivityUtils.getChannel(mContext) + "&version="
					+ ActivityUtils.getAppVersionCode(mContext) + "&buyer_uid="+MyApplication.userId;
			// Signed exactly as in requestData, now with the current page value.
			String sign = MD5.getDigesttoLowerCase(urlParams
					+ Constant.SECRET_KEY);
			sign = sign.substring(4, 24);
			url = url + urlParams + "&sign=" + sign;
		}else {
			url = "https://api.example/invited/getInvitedOrderList?";
			String urlParams = "login_code=" + MyApplication.login_code
					+ "&page=" + page + "&channel="
					+ ActivityUtils.getChannel(mContext) + "&version="
					+ ActivityUtils.getAppVersionCode(mContext) + "&seller_uid="+MyApplication.userId;
			String sign = MD5.getDigesttoLowerCase(urlParams
					+ Constant.SECRET_KEY);
			sign = sign.substring(4, 24);
			url = url + urlParams + "&sign=" + sign;
		}
		getData(url);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<InvitedOrderBean> getList() {
		return list;
	}

	public void setList(ArrayList<InvitedOrderBean> list) {
		this.list = list;
	}

	public OrderListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Replaces only the stored reference; the list view keeps whatever adapter was set on it.
	 */
	public void setAdapter(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
