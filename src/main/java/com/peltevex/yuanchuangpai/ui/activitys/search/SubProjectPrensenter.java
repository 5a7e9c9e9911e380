/*
 * Runs a paged project search list. requestData starts a fresh query for the first page, and
 * requsetPullData handles pull-to-refresh or load-more. Both build the find_project URL into the
 * shared url field and then call getData, which issues a GET through RequestManager. The callbacks
 * switch the partner view between its progress, list, tips text and button, parse the JSON into a
 * ProjectModle, and append items to a list that the adapter also holds. The page, isPull, index
 * and url fields carry state between these calls, and page advances only after a successful page
 * with data.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectModle;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectNormalNewAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectPartner;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectSelectMode;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SubProjectPrensenter {
	/**
	 * Next page number to request. It starts at 1, is reset to 1 by a new search or a refresh, and
	 * is incremented only after a successful non-empty response.
	 */
	private int page = 1;
	/**
	 * Compared with the sort argument when a response succeeds. Both request methods pass index
	 * itself to getData, so the two values match for their responses.
	 */
	private int index;
	/**
	 * Handle to the request in flight. A new search or refresh cancels it before starting another
	 * request.
	 */
	private LoadControler loadControler;
	/**
	 * Assigned only by requsetPullData, so it is null until then, and the success path checks for
	 * null before calling setSelection.
	 */
	ListView mListView;
	private String url;
	/**
	 * When true, a successful response clears the list before appending, so the new page replaces
	 * the old data instead of extending it.
	 */
	private boolean isPull;
	private ProjectPartner partnerView;
	private ProjectNormalNewAdapter adapter; 
	/**
	 * Static, so every presenter instance shares the one object that the first constructor call
	 * creates.
	 */
	public static ProjectSelectMode requestBean = null;
	private ArrayList<ProjectInfor> list; // 数据列表

	private android.app.Activity activity;

	public SubProjectPrensenter(ProjectPartner partnerView,
			Activity activity) {
		super();
		this.partnerView = partnerView;
		this.activity=activity;
		if (requestBean == null) {
			requestBean = new ProjectSelectMode();
		}
		list = new ArrayList<ProjectInfor>();
		// The adapter wraps this same list instance, so clear and addAll on list show up after
		// notifyDataSetChanged.
		adapter = new ProjectNormalNewAdapter(list,activity);
	}

	/**
	 * 请求网络数据
	 * 
	 * @param sort
	 *            与当前 index 不同时丢弃返回的数据
	 */
	public void getData(final int sort) {
		// Reads the url field, so callers must assign it first. Results arrive only through the
		// listener callbacks below.
		loadControler = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {

					@Override
					public void onError(String errorMsg,
							String url, int actionId) {
						Log.i("BBB", "errorMsg   " + errorMsg.toString());
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getSwipyRefreshLayout().setRefreshing(false);
						partnerView.getListView().stopLoadMore(); // 加载更多完成
						partnerView.getButton().setVisibility(View.GONE);
						// A failure on the first page with an empty list shows the tips text in
						// place of the list. If the list already has data, or a later page fails,
						// a toast is shown instead and the list is kept.
						if (page == 1) {
							if (list.size() == 0) { // 当前没有数据的情况
								partnerView.getTipsView().setVisibility(
										View.VISIBLE);
								// The connectivity check picks the message: a retry hint when
								// connected, otherwise the network-unavailable text.
								if (NetUtils.isConnect(activity)) {
									partnerView.getTipsView()
											.setText("请求失败或是\n超时"
													+ "，请下拉刷新尝试");
								} else {
									partnerView.getTipsView().setText(
											"当前网络不可用，请连接网络");
								}
							} else {
								if (NetUtils.isConnect(activity)) {
									ToastCustom.makeText(activity, 2, null,
											"请求失败或是\n超时" + "，请下拉刷新尝试")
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
						} else {
							if (NetUtils.isConnect(activity)) {
								ToastCustom.makeText(activity, 2, null,
										"请求失败,请稍后在尝试").show();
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

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String response,
							String url, int actionId) {
						// The loading indicators are stopped before the payload is inspected, so
						// every outcome below starts from an idle list.
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setRefreshing(false);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getListView().stopLoadMore(); // 加载更多完成
						partnerView.getTipsView().setVisibility(View.GONE);
						partnerView.getButton().setVisibility(View.GONE);
						// 2.开始解析Josn数据
						ProjectModle partnerModle = JSONObject.parseObject(
								response, ProjectModle.class);
						// A null model falls to the last else branch and is handled like a failed
						// request.
						if (partnerModle != null) {
							int status = partnerModle.getStatus();
							Log.i("TTT", "status  " + status);
							// Status 1 is success and -5 shows the server's msg. Any other status
							// only shows a toast.
							if (1 == status) {
								ArrayList<ProjectInfor> data = partnerModle
										.getData();
								// When there is no data or sort differs from index, page 1 shows
								// "no match" in place of the list. Later pages show a "no more"
								// toast, and page is not advanced, so the next load-more asks for
								// the same page again.
								if (data == null || data.size() <= 0
										|| sort != index) { // 1.没有数据 2.项目展示数据不同

									if (page == 1) {
										partnerView.getSwipyRefreshLayout()
												.setVisibility(View.GONE);
										partnerView.getTipsView()
												.setVisibility(View.VISIBLE);
										partnerView.getTipsView().setText(
												"没有符合条件的");
									} else {
										ToastCustom.makeText(activity, 2, null,
												"没有更多了").show();
									}
								} else { // 请求到了新的数据
									// oldPage is taken before the increment so that a first-page
									// load scrolls to the top. For example, when page 1 succeeds,
									// page becomes 2, oldPage is still 1, and setSelection(0)
									// runs.
									int oldPage = page;
									page++;
									// On a refresh, the old items are dropped before the new page
									// is appended.
									if (isPull) { // 下拉需要清空原来的
										list.clear();
										adapter.notifyDataSetChanged();
									}
									MobclickAgent.onEvent(
											activity,
											"prjlist_load");
									list.addAll(data);
									adapter.notifyDataSetChanged();
									if (oldPage == 1) {
										if (mListView != null) {
											mListView.setSelection(0);
										}
									}
								}
							} else if (-5 == status) {
								// Status -5 with an empty list shows the server message and the
								// button in place of the list. With data already present, only a
								// toast is shown.
								if (list.size() == 0) {
									// 当前没有数据的情况
									partnerView.getTipsView().setVisibility(
											View.VISIBLE);
									partnerView.getTipsView().setText(
											partnerModle.getMsg());
									partnerView.getSwipyRefreshLayout()
											.setVisibility(View.GONE);
									partnerView.getButton().setVisibility(
											View.VISIBLE);
								} else {
									if (NetUtils.isConnect(activity)) {
										ToastCustom.makeText(activity, 2, null,
												"请求失败,请稍后在尝试")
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
							} else {
									if (NetUtils.isConnect(activity)) {
										ToastCustom.makeText(activity, 2, null,
												"请求失败,请稍后在尝试")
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
						} else {
							Log.i("TTT", "status null  ");
							// On the first page, the tips text replaces the list. Later pages keep
							// the list and show a toast.
							if (page == 1) {
								partnerView.getTipsView().setVisibility(
										View.VISIBLE);
								partnerView.getButton().setVisibility(View.GONE);
								partnerView.getSwipyRefreshLayout()
										.setVisibility(View.GONE);
								partnerView.getTipsView().setText(
										"请求失败或是\n超时，请下拉刷新尝试");
							} else {
								if (NetUtils.isConnect(activity)) {
									ToastCustom.makeText(activity, 2, null,
											"请求失败,请稍后在尝试").show();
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
							// The keyboard is hidden only in this null-model branch.
							ActivityUtils.hideSystemKeyBoard(activity, mListView);
						}
					}
				}, 0);
	}

	/**
	 * 设置适配器
	 * 
	 * @param mListView
	 */
	public void setListViewAdapter(ListView mListView) {
		// Must be called for the list view to show the presenter's list.
		mListView.setAdapter(adapter);
	}
	/**
	 * @param flag
	 *            1 代表排序 2 代表热门 3代表帅选
	 */
	public void updateTopBarStatus(final int flag) {
		// Flag 1 selects sort and clears filter, 2 clears both, and 3 selects filter while leaving
		// sort as it is. Any other value does nothing.
		switch (flag) {
		case 1:
			partnerView.getSortView().setSelected(true);
			partnerView.getFilterView().setSelected(false);
			break;
		case 2:
			partnerView.getSortView().setSelected(false);
			partnerView.getFilterView().setSelected(false);
			break;
		case 3:
			partnerView.getFilterView().setSelected(true);
			break;
		default:
			break;
		}
	}
	/**
	 * 第一次加载
	 * @param sort
	 * @param search_str
	 */
	public void requestData(final int sort, String search_str) {
		// 1.启动Progress
		Log.i("TTT", "requestData  " + sort);
		// A new search shows only the progress view until the callbacks swap it back.
		partnerView.getTipsView().setVisibility(View.GONE);
		partnerView.getProgressView().setVisibility(View.VISIBLE);
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getSwipyRefreshLayout().setRefreshing(false);
		partnerView.getListView().stopLoadMore();
		isPull = false;
		// The list and page are reset before the URL is built, so the query asks for page 1 and
		// the stale items are cleared from the adapter.
		list.clear();
		page = 1;
		// 3.开始请求网络数据
		adapter.notifyDataSetChanged();
		// The previous request is cancelled so that only this search's request remains
		// outstanding.
		if (loadControler != null) {
			loadControler.cancel();
		}
		index = 1;
		// The search text goes through encode. The sort argument is only logged, and the query
		// always sends sort=0.
		url = "https://service.app.example/project/find_project?"
				+ "login_code="
				+ MyApplication.login_code
				+ "&search_str="
				+ encode(search_str)
				+ "&page=" + page + "&sort=0" + "&channel="
				+ ActivityUtils.getChannel(activity) + "&city_id="
				+ MyApplication.getInstance().getCity_id() + "&state_id="
				+ MyApplication.getInstance().getState_id() + "&version="
				+ ActivityUtils.getAppVersionCode(activity);
		Log.i("BBB", "page------ " + page);
		// index was just set to 1, so the sort != index check on success is false for this
		// request.
		getData(index);
	}
	public void requsetPullData(boolean falg,ListView mListview,String search_str) {
		this.mListView=mListview;
		Log.i("BBB", "falg- "+falg+" index "+index);
		// A refresh resets page to 1 and cancels the request in flight. A load-more (false) keeps
		// page as the page after the last success; after two successful loads, for example, it
		// asks for page 3.
		if (falg) { //刷新
			page = 1;
			if (loadControler != null) {
				loadControler.cancel();
			}
		}
		isPull = falg;
		// The URL is built after page is updated, so a refresh always queries page 1.
		url = "https://service.app.example/project/find_project?"
				+ "login_code="
				+ MyApplication.login_code
				+ "&search_str="
				+ encode(search_str)
				+ "&page=" + page + "&sort=0" + "&channel="
				+ ActivityUtils.getChannel(activity) + "&city_id="
				+ MyApplication.getInstance().getCity_id() + "&state_id="
				+ MyApplication.getInstance().getState_id() + "&version="
				+ ActivityUtils.getAppVersionCode(activity);
				getData(index);
				Log.d("BBB", "pageLL- "+page);
	}

	/** 对搜索词做 URL 编码，避免特殊字符改变请求参数 */
	private static String encode(String value) {
		// A null value is returned unchanged, and string concatenation then writes the text "null"
		// into the query.
		if (value == null) {
			return null;
		}
		try {
			// Percent-encodes the text as UTF-8, and URLEncoder turns spaces into "+". This keeps
			// characters such as "&" or "=" from splitting the query.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw text. Java platforms always support UTF-8, so this branch is
			// not reached in practice.
			return value;
		}
	}
}
