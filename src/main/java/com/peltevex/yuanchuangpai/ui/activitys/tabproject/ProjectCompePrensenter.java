/*
 * Loads a paged list of projects into a list screen and a banner strip above it, and drives the
 * screen's loading, empty and error views. requestData picks a list type, resets paging and builds
 * the request URL. requsetPullData rebuilds the URL for refresh or load-more using the type
 * already stored in index. Both end in getData, whose callbacks append results to plist, the list
 * behind the adapter. A successful first page is also written to a DbManager cache, which is read
 * back when a later first-page request fails. The filter bean is static, so its values carry over
 * between instances of this presenter.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.operate.DbManager;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Log4YCP;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProjectCompePrensenter {
	/**
	 * Next page to request: 1 after any reset, and raised by one after each first-page or later
	 * page that returns data and is accepted.
	 */
	private int page = 1;
	/**
	 * Current list type, set by requestData to 1, 2, 4 or 5; case 3 leaves it unchanged, and
	 * requsetPullData reads it to choose its URL.
	 */
	private int index;
	private String url;
	/**
	 * True for a pull-to-refresh; then getData clears plist before adding the new page, so the
	 * list is replaced rather than extended.
	 */
	private boolean isPull;
	/**
	 * Set only by requsetPullData, so until that runs it is null and getData skips scrolling to
	 * the top.
	 */
	ExpertXListView mListView;
	/**
	 * Read from default SharedPreferences in the constructor, defaulting to "0";
	 * getStateAndCityId(1) copies them into the filter bean.
	 */
	private String state_id;
	private String city_id;
	private RequestQueue newRequestQueue;
	/**
	 * Static, so every instance adds banner requests to one Volley queue that is built once from
	 * the application context.
	 */
	private static RequestQueue sharedRequestQueue;
	/**
	 * Handle of the last list request; requestData cancels it before starting a new list type, so
	 * an older reply does not land after a switch.
	 */
	private LoadControler loadControler;
	/**
	 * Static filter whose toString() output is added to the query for the filtered URLs; it is
	 * created only when still null, so it keeps its values across instances.
	 */
	public static ProjectSelectMode requestBean = null;
	private Activity activity;

	private ProjectNormalNewAdapter adapter;
	/**
	 * The same list object is given to the adapter, so code changes it in place and then calls
	 * notifyDataSetChanged instead of swapping in a new list.
	 */
	private ArrayList<ProjectInfor> plist;
	private ProjectPartner partnerView;

	/**
	 * Both the queue and the filter bean are set up only if they are still null, so building a
	 * second presenter reuses them rather than resetting them.
	 */
	public ProjectCompePrensenter(ProjectPartner partnerView, Activity activity) {
		this.partnerView = partnerView;
		this.activity = activity;
		SharedPreferences defaultsp = PreferenceManager
				.getDefaultSharedPreferences(activity);
		state_id = defaultsp.getString("state_id", "0");
		city_id = defaultsp.getString("city_id", "0");
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		newRequestQueue = sharedRequestQueue;
		if (requestBean == null) {
			requestBean = new ProjectSelectMode();
		}
		plist = new ArrayList<ProjectInfor>();
		adapter = new ProjectNormalNewAdapter(plist,activity);

	}

	/**
	 * Type 0 clears the filter to 0/0. Type 1 copies the stored ids, which must be numeric strings
	 * or Integer.parseInt throws NumberFormatException. Any other type leaves the bean as it is.
	 */
	public void getStateAndCityId(int type) {
		if (type == 0) {
			requestBean.setState_id(0);
			requestBean.setCity_id(0);
		} else if (type == 1) {
			// An empty stored value counts as "0", so parseInt never gets an empty string.
			if (TextUtils.isEmpty(state_id)) {
				state_id = "0";
			}
			if (TextUtils.isEmpty(city_id)) {
				city_id = "0";
			}
			requestBean.setState_id(Integer.parseInt(state_id));
			requestBean.setCity_id(Integer.parseInt(city_id));
		}
	}

	/**
	 * sort is the list type at the moment the request was made; the callback compares it with
	 * index again, because index may have changed while the request was in flight.
	 */
	public void getData(final int sort) {
		loadControler = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						// Any reply first hides the spinner and the tip views and shows the list;
						// the branches below show the empty or error views again when needed.
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getListView().setVisibility(View.VISIBLE);
						partnerView.getListView().stopLoadMore();
						partnerView.getRLContainerLayout()
								.setVisibility(View.GONE);
						partnerView.getTipsView().setVisibility(View.GONE);
						partnerView.getTipsAttentionView().setVisibility(
								View.GONE);
						partnerView.getImageViewTipsView().setVisibility(
								View.GONE);
						partnerView.getButton()
								.setVisibility(View.GONE);
						// A reply that fastjson parses to null goes to the last outer branch,
						// which only shows a toast plus, on an empty first page, the network error
						// view.
						ProjectModle partnerModle = JSONObject.parseObject(
								response, ProjectModle.class);
						if (partnerModle != null) {
							int status = partnerModle.getStatus();
							if (1 == status) {
								ArrayList<ProjectInfor> data = partnerModle
										.getData();
								// Data is used only when it is non-empty and the list type has not
								// changed; every other case, including a reply for a stale type,
								// takes the else branch below.
								if (data != null && data.size() > 0
										&& sort == index) {
									if (page == 1) {
										for (ProjectInfor p : data) {
											p.setFromType_c(2);
											p.setType(index);
											p.setInsertTime(new Date().getTime());
										}
										List<ProjectInfor> projectList = DbManager
												.getProjectComList(activity);
										// The cache is replaced only if it is empty or its first
										// entry is older than 24*60*60*1000 = 86,400,000 ms.
										// Example: cached at time T, a first page at T+1h leaves
										// it alone, while one at T+25h deletes it and writes the
										// new items.
										if (null == projectList
												|| projectList.size() == 0
												|| (null != projectList
														&& projectList.size() > 0 && projectList
														.get(0).getInsertTime() < (new Date()
														.getTime() - 24 * 60 * 60 * 1000))) {
											DbManager.deleteProjectComType(activity);
											DbManager.insertProjectCommon(
													activity, data);
										}
									}
									// The page just loaded is saved before page is raised, so the
									// scroll to the top below happens only after a first page.
									int p = page;
									page++;
									if (isPull) {
										plist.clear();
										adapter.notifyDataSetChanged();
									}
									MobclickAgent.onEvent(activity, "prjlist_load");
									plist.addAll(data);
									adapter.notifyDataSetChanged();
									// After page 1 loads, page is 2; a later load-more builds its
									// URL with page=2.
									if (p == 1 && mListView != null) {
										mListView.setSelection(0); // ListView 顶部
									}
								} else {
									// An empty first page swaps the list for the "no matching
									// results" view. A later empty page only changes the footer
									// text, leaving the rows already loaded in place.
									if (page == 1) {
										partnerView.getSwipyRefreshLayout()
												.setVisibility(View.GONE);
										partnerView.getListView().setVisibility(
												View.GONE);
										partnerView.getRLContainerLayout()
												.setVisibility(View.VISIBLE);
										partnerView.getTipsView().setVisibility(
												View.VISIBLE);
										partnerView.getTipsView().setText("没有符合条件的");
										partnerView.getButton()
												.setVisibility(View.GONE);
										partnerView.getTipsAttentionView().setVisibility(
												View.GONE);
										partnerView.getImageViewTipsView()
												.setVisibility(View.VISIBLE);
										partnerView.getImageViewTipsView()
												.setImageResource(
														R.drawable.icon_no_attention);
									} else {
										partnerView.getListView().stopLoadMore();
										partnerView.getListView().hintFooterStr(
												"没有更多了");
									}
								}
							} else {
								// A status other than 1 on the first page shows cached rows if
								// there are any; a later page only gets a toast, and the toast
								// text depends on whether the device has a network connection.
								if (page == 1) {
									List<ProjectInfor> projectList = DbManager
											.getProjectComList(activity);
									if (null != projectList
											&& projectList.size() > 0) {
										plist.clear();
										plist.addAll(projectList);
										adapter.notifyDataSetChanged();
									} else {
										partnerView.getTipsView().setVisibility(View.VISIBLE);
										partnerView.getTipsView().setText("没有符合条件的");
									}
								} else {
									if (NetUtils.isConnect(activity)) {
										ToastCustom.makeText(activity,
												2, null,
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
						} else {
							// With a null parse on the first page, the full network error view is
							// shown only when nothing is on screen yet; otherwise only a toast is
							// shown.
							if (page == 1) {
								if (plist.size() == 0) {
									if (NetUtils.isConnect(activity)) {
										ToastCustom.makeText(activity,
												2, null,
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

									toShowError();
								} else {
									if (NetUtils.isConnect(activity)) {
										ToastCustom.makeText(activity,
												2, null,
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
							} else {
								if (NetUtils.isConnect(activity)) {
									ToastCustom.makeText(activity,
											2, null,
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
						// Writes the final visibility of the refresh layout and the list to the
						// debug log.
						Log4YCP.d("TTT", (partnerView.getSwipyRefreshLayout()
								.getVisibility()) + "");
						Log4YCP.d("TTT",
								(partnerView.getListView().getVisibility()) + "");
					}

					@Override
					public void onRequest() {
					}

					// A transport failure does not change page. On the first page it falls back to
					// the cached list, or shows the network error view when the cache is empty; on
					// later pages it only shows a toast.
					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getListView().setVisibility(View.VISIBLE);
						partnerView.getListView().stopLoadMore();
						partnerView.getImageViewTipsView().setVisibility(
								View.GONE);
						partnerView.getTipsAttentionView().setVisibility(
								View.GONE);
						partnerView.getButton().setVisibility(View.GONE);
						if (page == 1) {
							if (NetUtils.isConnect(activity)) {
								ToastCustom.makeText(MyApplication.context,
										1, "服务器连接错误",
										"请重新刷新获取内容").show();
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
							// Cached rows replace whatever plist held, the same way a good first
							// page would.
							List<ProjectInfor> projectList = DbManager
									.getProjectComList(activity);
							if (null != projectList && projectList.size() > 0) {

								plist.clear();
								plist.addAll(projectList);
								adapter.notifyDataSetChanged();
							} else {
								toShowError();
							}

						} else {
							if (NetUtils.isConnect(activity)) {
								ToastCustom.makeText(MyApplication.context,
										1, "服务器连接错误",
										"请重新刷新获取内容").show();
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
	 * Hides the refresh layout and fills the tip container with the network-error text, its hint
	 * and the no-network icon.
	 */
	private void toShowError() {
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getRLContainerLayout()
				.setVisibility(View.VISIBLE);
		partnerView.getTipsView().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setText("网络出了点问题");
		partnerView.getButton().setVisibility(
				View.GONE);
		partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
		partnerView.getTipsAttentionView().setText(
				"请检查网络设置，点击屏幕重新加载");
		partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
		partnerView.getImageViewTipsView().setImageResource(
				R.drawable.icon_no_network);
	}

	/**
	 * Only binds the adapter; it does not set the mListView field, which getData uses for
	 * scrolling.
	 */
	public void setListViewAdapter(ListView mListView) {
		mListView.setAdapter(adapter);

	}

	
	/**
	 * Type 1 selects sort and clears filter, type 2 clears both, and type 3 selects filter without
	 * touching sort; other values do nothing.
	 */
	public void updateTopBarStatus(int type) {
		switch (type) {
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
	 * Sends a POST with the common params on the shared queue. The banner is shown only when
	 * status is 1 and the list is non-empty; every other reply, and any Volley error, hides it.
	 */
	public void requestAdvertData() {
		MyRequest<BannerModel> mRequest = new MyRequest<BannerModel>(Request.Method.POST,
				"https://service.example/activity/list", Params.commonParams(activity),
				BannerModel.class, new Response.Listener<BannerModel>() {

					@Override
					public void onResponse(BannerModel bannerModel) {
						if (bannerModel.getStatus() == 1){
							ArrayList<BannerModel.BannerInfo> data = bannerModel.getData();
							
							if (data != null && data.size() > 0) {
								partnerView.setBannerViewPagerHide(false);
								partnerView.setArrayListBanner(data);
							}else{
								partnerView.setBannerViewPagerHide(true);
							}
						
						}else{
							partnerView.setBannerViewPagerHide(true);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						partnerView.setBannerViewPagerHide(true);
					}
				});
		newRequestQueue.add(mRequest);
	}

	/**
	 * Resets the screen to its loading state and the paging to page 1, then builds the URL for the
	 * chosen type and fetches it. The query's sort value follows the type: 1 gives sort=0, 4 gives
	 * sort=2, 5 gives sort=1, and 2 sends no sort.
	 */
	public void requestData(int type) {
		partnerView.getTipsView().setVisibility(View.GONE);
		partnerView.getTipsAttentionView().setVisibility(View.GONE);
		partnerView.getImageViewTipsView().setVisibility(
				View.GONE);
		partnerView.getProgressView().setVisibility(View.VISIBLE);
		partnerView.getSwipyRefreshLayout().setVisibility(
				View.GONE);
		partnerView.getSwipyRefreshLayout()
				.setRefreshing(false);
		partnerView.getListView().stopLoadMore();
		// A new list type always appends to the just-cleared plist, so isPull must be false here.
		isPull = false;
		plist.clear();
		page = 1;
		adapter.notifyDataSetChanged();
		// Types 1 and 2 build their URL without the filter bean; types 3, 4 and 5 add
		// requestBean.toString() to it.
		switch (type) {
		case 1:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = type;
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ "&sort=0&channel=" + ActivityUtils.getChannel(activity) + "&"
					+ "version=" + ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		case 2:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = type;
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "&page=" + page
					+ "&channel=" + ActivityUtils.getChannel(activity) + "&"
					+ "version=" + ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		case 3:
			if (loadControler != null) {
				loadControler.cancel();
			}
			// Type 3 reapplies the filter to the current list type and does not change index. If
			// index holds none of 1, 2, 4 or 5, url keeps its earlier value.
			if (index == 1) {
				url = "https://service.example"
						+ "/excellent/excellent_project_list?login_code="
						+ MyApplication.login_code + "&" + "page=" + page
						+ "&sort=0" + requestBean.toString() + "&channel="
						+ ActivityUtils.getChannel(activity) + "&" + "version="
						+ ActivityUtils.getAppVersionCode(activity)
						+ "&platform=2";
			} else if (index == 2) {
				url = "https://service.example"
						+ "/excellent/excellent_project_list?login_code="
						+ MyApplication.login_code + "&" + "&page=" + page
						+ requestBean.toString() + "&channel="
						+ ActivityUtils.getChannel(activity) + "&" + "version="
						+ ActivityUtils.getAppVersionCode(activity)
						+ "&platform=2";
			} else if (index == 4) {
				url = "https://service.example"
						+ "/excellent/excellent_project_list?login_code="
						+ MyApplication.login_code + "&" + "page=" + page
						+ "&sort=2" + requestBean.toString() + "&channel="
						+ ActivityUtils.getChannel(activity) + "&" + "version="
						+ ActivityUtils.getAppVersionCode(activity)
						+ "&platform=2";
			} else if (index ==5){
				url = "https://service.example"
						+ "/excellent/excellent_project_list?login_code="
						+ MyApplication.login_code + "&" + "page=" + page
						+ "&sort=1" + requestBean.toString() + "&channel="
						+ ActivityUtils.getChannel(activity) + "&" + "version="
						+ ActivityUtils.getAppVersionCode(activity)
						+ "&platform=2";
			}
			break;
		case 4:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = type;
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ "&sort=2" + requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&" + "version="
					+ ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		case 5:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = type;
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ "&sort=1" + requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&" + "version="
					+ ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;

		default:
			break;
		}
		// index is passed as sort, so the callback accepts the reply only if no other type was
		// chosen in the meantime.
		getData(index);
	}

	/**
	 * 下拉刷新或上拉加载更多
	 * 
	 * @param refresh 为 true 时从第一页重新加载
	 * @param listView 加载完第一页后滚动到顶部的列表
	 */
	public void requsetPullData(boolean refresh, ExpertXListView listView) {
		// Stores the list so that getData can scroll it to the top once page 1 has loaded.
		mListView = listView;
		// With refresh false, page keeps the value raised by the last successful load, so the URL
		// asks for the next page.
		if (refresh) {
			page = 1;
		}
		isPull = refresh;
		// Always uses the filter bean. Any index other than 1, 2, 4 or 5, including the initial 0
		// before requestData runs, leaves url unchanged.
		switch (index) {
		case 1:
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ "&sort=0" + requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&" + "version="
					+ ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		case 2:
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&" + "version="
					+ ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		case 4:
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ "&sort=2" + requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&" + "version="
					+ ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		case 5:
			url = "https://service.example"
					+ "/excellent/excellent_project_list?login_code="
					+ MyApplication.login_code + "&" + "page=" + page
					+ "&sort=1" + requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&" + "version="
					+ ActivityUtils.getAppVersionCode(activity)
					+ "&platform=2";
			break;
		default:
			break;
		}
		// loadControler is replaced without cancelling the older request; a reply is still dropped
		// by the callback if index has changed since it was sent.
		getData(index);
	}
}
