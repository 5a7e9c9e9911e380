/*
 * Drives a paged project list: requestData resets to page one and builds the query URL for a
 * chosen mode, requsetPullData rebuilds it for pull-to-refresh or load-more, and both pass control
 * to getData, which sends the GET and handles the reply in callbacks. A good first page is
 * appended to the adapter's list and cached in the database. A failed first page falls back to
 * that cache or to an error panel, while a failed later page only shows a toast. The methods share
 * page, index, isPull and url, and the static requestBean holds filters across presenter
 * instances; setListViewAdapter must be called for the list to appear.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.operate.DbManager;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProjectPrensenter {
	/**
	 * Supplies every widget this presenter shows, hides or fills; the presenter never creates
	 * views itself.
	 */
	private ProjectPartner partnerView;
	/**
	 * Backing list of the adapter, changed in place and never reassigned, so notifyDataSetChanged
	 * always refers to the rows the adapter holds.
	 */
	private ArrayList<ProjectInfor> list;
	private Activity activity;
	/**
	 * Next page to request; it is embedded in url when the URL is built and is increased only
	 * after a non-empty reply for the current mode, so an error leaves it unchanged and a retry
	 * asks for the same page.
	 */
	private int page = 1;
	private String url;
	private ProjectNormalNewAdapter adapter;
	private LoadControler loadControler;
	/**
	 * True when the last pull call was a refresh, which makes a successful reply clear the old
	 * rows before appending.
	 */
	private boolean isPull = false;
	/**
	 * Static, so filter choices survive when a new presenter is built; the first constructor
	 * creates it with default values.
	 */
	public static ProjectSelectMode requestBean = null;
	ExpertXListView mListView;
	private long start;
	/**
	 * Current list mode (1, 2, 4 or 5 as set by requestData); getData compares replies against it.
	 */
	private int index;

	public ProjectPrensenter(ProjectPartner partnerView, Activity activity) {
		this.partnerView = partnerView;
		this.activity = activity;

		if (requestBean == null) {
			requestBean = new ProjectSelectMode();
		}

		list = new ArrayList<ProjectInfor>();
		adapter = new ProjectNormalNewAdapter(list,activity);

	}

	/**
	 * Replies are applied only when sort equals the current index, so a reply for a mode the user
	 * has already left is not appended and falls to the no-data branch instead.
	 */
	public void getData(final int sort) {
		// The handle is kept so the next requestData can cancel a request that is still in flight.
		loadControler = RequestManager.getInstance().get(url,
				new RequestListener() {

					@Override
					public void onSuccess(String jsonString, String url,
							int actionId) {
						// The progress, tip and empty-state views are reset before the body is
						// examined, so every outcome starts from the same visible list state.
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getListView().stopLoadMore();
						partnerView.getRLContainerLayout().setVisibility(View.GONE);
						partnerView.getTipsView().setVisibility(
								View.GONE);
						partnerView.getTipsAttentionView().setVisibility(View.GONE);
						partnerView.getImageViewTipsView().setVisibility(View.GONE);
						partnerView.getButton().setVisibility(
								View.GONE);
						ProjectModle partnerModle = JSONObject.parseObject(
								jsonString, ProjectModle.class);
						if (partnerModle != null) {
							int status = partnerModle.getStatus();
							// Only status 1 counts as success; any other status goes to the cache
							// or toast branch below.
							if (1 == status) {
								ArrayList<ProjectInfor> datas = partnerModle
										.getData();
								if (datas != null && datas.size() > 0
										&& sort == index) {
									// On page one, each item is stamped with fromType 0, the
									// current mode and the current time before caching; the cache
									// check below reads that time from the first cached row.
									if (page == 1) {
										for (ProjectInfor partnerInfor : datas) {
											partnerInfor.setFromType_c(0);
											partnerInfor.setType(index);
											partnerInfor.setInsertTime(new Date()
													.getTime());
										}
										// Refresh the cached first page when it is missing or older than a day
										List<ProjectInfor> tempList = DbManager
												.getProjectList(activity);
										if (tempList == null
												|| tempList.size() == 0) {
											DbManager
													.deleteProjectType(activity);
											DbManager.insertProjectCommon(
													activity, datas);
										} else {
											if (tempList != null
													&& tempList.size() > 0) {
												// The limit is 24*60*60*1000 = 86,400,000 ms; a
												// cache written 25 hours ago is older than now minus
												// that amount, so it is deleted and rewritten, while
												// one written 3 hours ago is kept.
												if (tempList.get(0)
														.getInsertTime() < new Date()
														.getTime() - 24*60*60*1000) {
													DbManager
															.deleteProjectType(activity);
													DbManager.insertProjectCommon(
															activity, datas);
												}
											}

										}

									}
									// The page is captured before it is increased so the scroll
									// reset below runs only for the first page; page 1 gives
									// nowPage 1 and page becomes 2.
									int nowPage = page;
									page = page + 1;
									// A refresh replaces the list, so the stale rows are dropped
									// before the new first page is appended.
									if (isPull) {
										list.clear();
										adapter.notifyDataSetChanged();
									}
									MobclickAgent.onEvent(activity,
											"prjlist_load");
									list.addAll(datas);
									adapter.notifyDataSetChanged();
									// mListView is set only by requsetPullData, so the jump to the
									// top happens only after at least one pull call.
									if (nowPage == 1 && mListView != null) {
										mListView.setSelection(0);
									}
								} else {
									// An empty reply on the first page shows the empty-state
									// panel, while on a later page it only changes the footer
									// text, which leaves the rows already loaded in place.
									if (page == 1) {
										partnerView.getRLContainerLayout().setVisibility(
												View.VISIBLE);
										partnerView.getTipsView().setVisibility(
												View.VISIBLE);
										partnerView.getTipsView().setText(
												"没有符合条件的");
										partnerView.getButton().setVisibility(
												View.GONE);
										partnerView.getTipsAttentionView().setVisibility(View.GONE);
										partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
										partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_attention);
									} else {
										partnerView.getListView()
												.stopLoadMore();
										partnerView.getListView().hintFooterStr(
												"没有更多了");
									}

								}
							} else {
								// A non-success status on the first page shows the cached list if
								// there is one, so the screen is not empty while the server
								// refuses.
								if (page == 1) {
									List<ProjectInfor> tempList = DbManager
											.getProjectList(activity);
									if (tempList != null && tempList.size() > 0) {
										list.clear();
										list.addAll(tempList);
										adapter.notifyDataSetChanged();
									} else {
										partnerView.getTipsView()
												.setVisibility(View.VISIBLE);
										partnerView.getTipsView().setText(
												"没有符合条件的");
									}
								} else {
									// The toast text depends on connectivity: a generic retry
									// message when connected, or the network-settings message when
									// offline.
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
						} else {
							// The body did not parse to an object; the error panel replaces the
							// list only when nothing is shown yet on the first page, and every
							// other case gets just a toast.
							Log.i("TTT", "status null  ");
							if (page == 1) {
								if (list.size() == 0) {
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

									toShowError();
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
					}

					@Override
					public void onRequest() {

					}

					// A transport error resets the same views as a success, then on the first page
					// tries the cache before falling back to the error panel; later pages keep
					// their rows and only toast.
					@Override
					public void onError(String error, String url, int htmlcode) {
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getListView().stopLoadMore();
						partnerView.getImageViewTipsView().setVisibility(View.GONE);
						partnerView.getTipsAttentionView().setVisibility(View.GONE);
						partnerView.getButton().setVisibility(
								View.GONE);
						if (page == 1) {
							if (NetUtils.isConnect(activity)) {
								ToastCustom.makeText(MyApplication.context, 1,
										"服务器连接错误", "请重新刷新获取内容").show();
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
							List<ProjectInfor> templist = DbManager
									.getProjectList(activity);
							if (templist != null && templist.size() > 0) {
								list.clear();
								list.addAll(templist);
								adapter.notifyDataSetChanged();
							} else {
								toShowError();
							}

						} else {
							if (NetUtils.isConnect(activity)) {
								ToastCustom.makeText(MyApplication.context, 1,
										"服务器连接错误", "请重新刷新获取内容").show();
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
	 * Hides the whole list area and shows the no-network panel with its image and a hint to tap
	 * the screen to reload.
	 */
	private void toShowError() {
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setText("网络出了点问题");
		partnerView.getButton().setVisibility(View.GONE);
		partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
		partnerView.getTipsAttentionView().setText("请检查网络设置，点击屏幕重新加载");
		partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
		partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_network);
	}

	public void setListViewAdapter(ListView listView) {
		listView.setAdapter(adapter);
	}

	/**
	 * Mode 1 selects the sort tab, mode 2 clears both tabs, and mode 3 selects the filter tab
	 * without touching the sort tab; any other value changes nothing.
	 */
	public void updateTopBarStatus(int sort) {
		switch (sort) {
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
		}
	}

	/**
	 * Starts a fresh load: the UI goes to the loading state, the rows are cleared, page is set to
	 * 1 and isPull is cleared before the URL for the chosen mode is built.
	 */
	public void requestData(int sort) {
		Log.i("TTT", "requestData  " + sort);
		partnerView.getTipsView().setVisibility(View.GONE);
		partnerView.getTipsAttentionView().setVisibility(View.GONE);
		partnerView.getImageViewTipsView().setVisibility(View.GONE);
		partnerView.getProgressView().setVisibility(View.VISIBLE);
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getSwipyRefreshLayout().setRefreshing(false);
		partnerView.getListView().stopLoadMore();
		isPull = false;
		list.clear();
		page = 1;
		adapter.notifyDataSetChanged();
		// Modes 1, 2, 4 and 5 replace index, cancel any pending request and build the URL; modes 1
		// and 2 leave out the filter fragment, while 4 and 5 append requestBean.
		switch (sort) {
		case 1:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = sort;
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page
					+ "&sort=0&channel=" + ActivityUtils.getChannel(activity)
					+ "&version=" + ActivityUtils.getAppVersionCode(activity);
			break;
		case 2:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = sort;
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&&page=" + page
					+ "&channel=" + ActivityUtils.getChannel(activity)
					+ "&version=" + ActivityUtils.getAppVersionCode(activity);
			Log.i("BBB", "urlSort------ page=" + page);
			break;
		// Mode 3 leaves index unchanged and rebuilds the URL for the current mode with the filters
		// added; if index is none of 1, 2, 4 or 5, url keeps its previous value.
		case 3:
			// Filter change: keep the current sort and apply the filter parameters
			if (loadControler != null) {
				loadControler.cancel();
			}
			if (index == 1) {
				url = "https://service.platform.example/project/find_project?login_code="
						+ MyApplication.login_code
						+ "&page="
						+ page
						+ "&sort=0"
						+ requestBean.toString()
						+ "&channel="
						+ ActivityUtils.getChannel(activity)
						+ "&version="
						+ ActivityUtils.getAppVersionCode(activity);

			} else if (index == 2) {
				url = "https://service.platform.example/project/find_project?login_code="
						+ MyApplication.login_code
						+ "&&page="
						+ page
						+ requestBean.toString()
						+ "&channel="
						+ ActivityUtils.getChannel(activity)
						+ "&version="
						+ ActivityUtils.getAppVersionCode(activity);
			} else if (index == 4) {
				url = "https://service.platform.example/project/find_project?login_code="
						+ MyApplication.login_code
						+ "&page="
						+ page
						+ "&sort=2"
						+ requestBean.toString()
						+ "&channel="
						+ ActivityUtils.getChannel(activity)
						+ "&version="
						+ ActivityUtils.getAppVersionCode(activity);

			} else if (index == 5) {
				url = "https://service.platform.example/project/find_project?login_code="
						+ MyApplication.login_code
						+ "&page="
						+ page
						+ "&sort=1"
						+ requestBean.toString()
						+ "&channel="
						+ ActivityUtils.getChannel(activity)
						+ "&version="
						+ ActivityUtils.getAppVersionCode(activity);

			}
			break;
		case 4:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = sort;
			// With default filters on page 1 this yields
			// "...&page=1&sort=2&industry=0&progress_type=-1&role_type=0&invest_type=-1&state_id=0&city_id=0&channel=...".
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page + "&sort=2"
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&version="
					+ ActivityUtils.getAppVersionCode(activity);
			break;
		case 5:
			if (loadControler != null) {
				loadControler.cancel();
			}
			index = sort;
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page + "&sort=1"
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&version="
					+ ActivityUtils.getAppVersionCode(activity);
			break;
		}
		// index is passed instead of sort so the reply check in getData matches the mode just set;
		// for mode 3 that is the kept mode.
		getData(index);
	}

	/**
	 * A refresh resets page to 1, while load-more keeps page as already advanced by the last
	 * success; after pages 1 and 2 have loaded, page is 3 and the URL asks for page 3.
	 */
	public void requsetPullData(boolean isRefresh, ExpertXListView listView) {
		mListView = listView;
		if (isRefresh) {
			page = 1;
		}
		isPull = isRefresh;
		start = System.currentTimeMillis();
		// Unlike requestData, every mode here appends the filter fragment and no pending request
		// is cancelled first; an index outside 1, 2, 4 and 5 reuses the previous url.
		switch (index) {
		case 1:
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page + "&sort=0"
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&version="
					+ ActivityUtils.getAppVersionCode(activity);
			break;
		case 2:
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&version="
					+ ActivityUtils.getAppVersionCode(activity);
			break;
		case 4:
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page + "&sort=2"
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&version="
					+ ActivityUtils.getAppVersionCode(activity);
			break;
		case 5:
			url = "https://service.platform.example/project/find_project?login_code="
					+ MyApplication.login_code + "&page=" + page + "&sort=1"
					+ requestBean.toString() + "&channel="
					+ ActivityUtils.getChannel(activity) + "&version="
					+ ActivityUtils.getAppVersionCode(activity);
			break;
		}
		getData(index);
		Log.d("BBB", "urlLL- page=" + page);
	}

}
