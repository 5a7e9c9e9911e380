/*
 * Drives the partner list screen by posting a paged, sorted and filtered partner query, filling a
 * list behind `PartnerAdapter` and switching the loading, list, empty and network-error views on
 * the `IPartner` view. `requestData` and `requsetPullData` set `url`, `index` and `page`, then
 * call `getData`, whose callbacks read those same fields to decide whether to append, replace or
 * give up. The first page of each successful result is cached through `DbManager` and refreshed
 * after 24 hours. When a request fails or is rejected on the first page, the cached rows are shown
 * instead. The class also loads an unread-visitor count through a shared Volley queue and a banner
 * grid shown as a list header.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseNotifyResult;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.beans.response.Partner;
import com.peltevex.yuanchuangpai.beans.response.PartnerModle;
import com.peltevex.yuanchuangpai.operate.DbManager;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.adapters.LightBannerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerPrensenter {
	/**
	 * Handle of the last list request; `requestData` cancels it only when switching to sort 2.
	 */
	private LoadControler loadControler;
	private String url;
	/**
	 * Status from the last parsed list response; it is left unchanged when the body cannot be
	 * parsed, and `goReleaseProjectPage` acts only on -5.
	 */
	private int status;
	String tempParams;
	/**
	 * When true, a successful response clears the list before appending, so a pull refresh
	 * replaces the content instead of extending it.
	 */
	private boolean isPull;
	/**
	 * One-based page sent with each list request; it advances after each non-empty page and after
	 * an error on page 1 falls back to cache, and only page 1 is written to the database.
	 */
	private int page = 1;
	private ExpandableAdapter expandableAdapter;
	private Activity activity;
	private IPartner partnerView;
	/**
	 * Static, so every constructor replaces it and all instances share the filter of the most
	 * recently created presenter; `ExpandableAdapter` receives the same object.
	 */
	public static SeclecteModle requestBean;
	private PartnerAdapter adapter;
	/**
	 * Backing list of the adapter; `requestData` builds a new adapter over this same list instead
	 * of a new list.
	 */
	public ArrayList<Partner> list;
	/**
	 * Current sort code (0 until set); callbacks compare the sort they were started with against
	 * it to detect replies to a sort the user has since left.
	 */
	private int index;
	/**
	 * Set by `requsetPullData`; when non-null it is scrolled to the top after the first page
	 * arrives.
	 */
	ExpertXListView mListView;
	private RequestQueue newRequestQueue;
	/**
	 * Created once per process from the application context, so it is not tied to one activity,
	 * and reused by every later instance.
	 */
	private static RequestQueue sharedRequestQueue;
	private LightBannerAdapter adapterLight;
	/**
	 * Applies a saved `state_id` to the filter only when both saved city and state ids are
	 * non-empty; a non-numeric `state_id` makes `parseInt` throw here.
	 */
	public PartnerPrensenter(IPartner partnerView, Activity activity) {
		super();
		this.partnerView = partnerView;
		this.activity = activity;
		requestBean = new SeclecteModle();
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		newRequestQueue = sharedRequestQueue;

		SharedPreferences defaultsp = PreferenceManager
				.getDefaultSharedPreferences(this.activity);
		String city_id = defaultsp.getString("city_id", "");
		String state_id = defaultsp.getString("state_id", "");
		if (!TextUtils.isEmpty(city_id) && !TextUtils.isEmpty(state_id)) {
			requestBean.setState_id(Integer.parseInt(state_id));
		}
		// `commit` writes synchronously on the calling thread before the constructor returns.
		defaultsp.edit().putBoolean("isFirstUse", false).commit();
		list = new ArrayList<>();
		adapter = new PartnerAdapter(list, this.activity);
		ArrayList<BannerModel.BannerInfo> listBanner = new ArrayList<>();
		adapterLight = new LightBannerAdapter(listBanner, this.activity);

	}

	/**
	 * The `isPull` argument is not used; this reloads the current `index` at whatever `page`
	 * currently holds, without resetting it.
	 */
	public void requestSortData(boolean isPull) {
		getData(index);
	}

	/**
	 * Posts `page`, `sort` and the filter to the current `url`, so `url` must already be set by
	 * `requestData` or `requsetPullData`; the adapter is told the sort before the reply arrives.
	 */
	public void getData(final int sort) {
		adapter.setType(sort);
		loadControler = RequestManager.getInstance().post(url,
				Params.getParnterListParams(this.activity, "",
						page + "", sort + "", requestBean), new RequestManager.RequestListener() {

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						// Every success first hides the progress and empty-state views and ends
						// both the refresh and load-more spinners, before the body is even parsed.
						partnerView.getProgressView().setVisibility(View.GONE);

						partnerView.getRLContainerLayout()
								.setVisibility(View.GONE);
						partnerView.getRealseProjectButton().setVisibility(
								View.GONE);
						partnerView.getTipsAttentionView().setVisibility(
								View.GONE);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getListView().stopLoadMore();
						partnerView.getTipsView().setVisibility(View.GONE);

						PartnerModle partnerModle = JSONObject.parseObject(
								response, PartnerModle.class);
						if (partnerModle != null) {
							status = partnerModle.getStatus();
							if (1 == status) {
								partnerView.getRealseProjectButton()
										.setVisibility(View.GONE);
								ArrayList<Partner> data = partnerModle
										.getData();
								// A non-empty page is used only if the user is still on the sort
								// it was requested for; a stale non-empty reply falls to the else
								// branch, which on page 1 shows cache and otherwise shows a toast.
								if (data != null && data.size() > 0
										&& sort == index) {// 代表请求数据成功！
									// Only the first page is cached; each row is stamped with its
									// sort and the current time in milliseconds.
									if (page == 1) {
										for (Partner partner : data) {
											partner.setType(sort);
											partner.setInsertTime(new Date().getTime());
										}
										// 1.如果当前数据库没有数据 ，插入数据
										// 2.如果有数据且插入时间已超过 24小时，删除数据后重新插入
										List<Partner> partnerList = DbManager
												.getPartnerList(activity);
										// The cache is replaced when it is empty, or when its
										// first row is older than 86,400,000 ms; for example, a
										// row stored at 9:00 is replaced by a page arriving at
										// 9:00 the next day plus one minute, but kept by one
										// arriving at 11:00 the same day.
										if (partnerList == null
												|| partnerList.size() == 0
												|| (partnerList != null
														&& partnerList.size() > 0 && partnerList
														.get(0)
														.getInsertTime() < new Date()
														.getTime() - 24 * 60 * 60 * 1000)) {
											DbManager.deletePartnerType(activity);
											DbManager.insertPartner(activity,data);
										}

									}
									// After the first page, `page` becomes 2, which is why the
									// check below uses 2 to mean that the first page was just
									// loaded.
									page++;
									// The clear is followed by its own notify so the view never
									// holds positions for rows that are gone.
									if (isPull) {
										list.clear();
										adapter.notifyDataSetChanged();
									}
									list.addAll(data);
									adapter.notifyDataSetChanged();
									if (page == 2 && null != mListView) {
										mListView.setSelection(0);
									}
								} else {
									// 返回空列表说明没有更多数据了
									if (data != null && data.size() == 0) {
										if (page > 1) {
											partnerView
													.getListView()
													.hintFooterStr(
															"没有更多了");
										} else {
											partnerView.getSwipyRefreshLayout()
													.setVisibility(View.VISIBLE);
											partnerView
													.getListView()
													.removeHeaderView(
															partnerView
																	.getWarnView());
											partnerView
													.getRLContainerLayout()
													.setVisibility(
															View.VISIBLE);
											partnerView.getTipsView()
													.setVisibility(
															View.VISIBLE);
											partnerView.getTipsView().setText(
													"暂无数据");
											partnerView
													.getImageViewTipsView()
													.setVisibility(View.VISIBLE);
										}

									} else {
										// A null array or a stale sort: page 1 falls back to
										// cached rows or the error screen, while a later page only
										// shows a toast.
										if (page == 1) {
											List<Partner> partnerList = DbManager
													.getPartnerList(activity);
											if (partnerList != null
													&& partnerList.size() > 0) {
												list.clear();
												list.addAll(partnerList);
												adapter.notifyDataSetChanged();
											} else {
												toShowError();
											}
										} else {
											ToastCustom.makeText(
													activity,
													2,
													null, "没有更多了").show();
										}

									}

								}
							} else {
								// Any status other than 1 is handled like a failed first load:
								// cache on page 1 if present, else the error screen; later pages
								// get a network toast.
								partnerView.getRealseProjectButton()
										.setVisibility(View.GONE);
								if (page == 1) {
									List<Partner> partnerList = DbManager
											.getPartnerList(activity);
									if (partnerList != null
											&& partnerList.size() > 0) {
										list.clear();
										list.addAll(partnerList);
										adapter.notifyDataSetChanged();
									} else {
										toShowError();
									}
								}else {
									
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
																	R.string.network_available_setting)).show();
								}
							}

						} else {
							// A body that parses to null takes the same cache-or-error path as a
							// non-1 status.
							partnerView.getRealseProjectButton().setVisibility(
									View.GONE);
							if (page == 1) {
								List<Partner> partnerList = DbManager
										.getPartnerList(activity);
								if (partnerList != null
										&& partnerList.size() > 0) {
									list.clear();
									list.addAll(partnerList);
									adapter.notifyDataSetChanged();
								} else {
									toShowError();
								}
							}else {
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
														R.string.network_available_setting)).show();
							}
						}
					}

					@Override
					public void onRequest() {
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						// Unlike success, the error path also removes the warning header and hides
						// the empty-state image before deciding what to show.
						partnerView.getProgressView().setVisibility(View.GONE);
						partnerView.getTipsAttentionView().setVisibility(
								View.GONE);
						partnerView.getSwipyRefreshLayout().setVisibility(
								View.VISIBLE);
						partnerView.getSwipyRefreshLayout().setRefreshing(
								false);
						partnerView.getListView().stopLoadMore();

						partnerView
								.getListView()
								.removeHeaderView(partnerView.getWarnView());

						partnerView.getTipsView().setVisibility(View.GONE);
						partnerView.getImageViewTipsView().setVisibility(
								View.GONE);
						partnerView.getRealseProjectButton().setVisibility(
								View.GONE);
						// On page 1, cached rows are shown and `page` is advanced, so a following
						// load-more asks for page 2; the toast depends on whether the device is
						// connected.
						if (page == 1) {
							List<Partner> partnerList = DbManager
									.getPartnerList(activity);
							if (partnerList != null && partnerList.size() > 0) {
								page++;
								list.clear();
								list.addAll(partnerList);
								adapter.notifyDataSetChanged();
								if (!NetUtils.isConnect(activity)) {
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
								} else {
									ToastCustom.makeText(
											MyApplication.context,
											1,
											"服务器连接错误", "请重新刷新获取内容").show();
								}
							} else {
								// Reads the database a second time; only if it is still empty does
								// the full error screen appear, together with a network toast.
								List<Partner> partnerLists = DbManager
										.getPartnerList(activity);
								if (partnerLists != null
										&& partnerLists.size() > 0) {
									page++;
									list.clear();
									list.addAll(partnerLists);
									adapter.notifyDataSetChanged();
									if (!NetUtils.isConnect(activity)) {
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
									} else {
										ToastCustom.makeText(
												MyApplication.context,
												1,
												"服务器连接错误", "请重新刷新获取内容")
												.show();
									}
								} else {
									toShowError();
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
						}else {
							// A failure past page 1 leaves the loaded rows in place and only shows
							// a toast.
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
													R.string.network_available_setting)).show();
						}

					}
				}, 0);
	}

	/**
	 * Full-screen network error state: the refresh layout is hidden, and the container with the
	 * no-network icon and retry hint is shown.
	 */
	private void toShowError() {
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setText("网络出了点问题");
		partnerView.getListView().removeHeaderView(partnerView.getWarnView());

		partnerView.getRealseProjectButton().setVisibility(View.GONE);
		partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
		partnerView.getTipsAttentionView().setText("请检查网络设置，点击屏幕重新加载");
		partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
		partnerView.getImageViewTipsView().setImageResource(
				R.drawable.icon_no_network);
	}

	/**
	 * Only status -5 from the last list response opens project creation, with a slide-in
	 * transition; every other status does nothing.
	 */
	protected void goReleaseProjectPage() {
		switch (status) {
		case -5:
			Intent intent = new Intent(activity, ProjectCreateActivity.class);
			activity.startActivity(intent);
			// 进入动画
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.scale_small_out);
			break;

		default:
			break;
		}
	}

	public void setListViewAdapter(ListView mListView) {
		mListView.setAdapter(adapter);
	}

	/**
	 * Builds the filter adapter over the shared filter object and expands every group, so all
	 * options are visible at once.
	 */
	public void setExpandableListViewAdapter(
			final ExpandableListView mExpandableListView) {
		expandableAdapter = new ExpandableAdapter(activity, requestBean);
		mExpandableListView.setAdapter(expandableAdapter);
		for (int i = 0; i < expandableAdapter.groupArray.length; i++) {
			mExpandableListView.expandGroup(i);
		}

	}

	/**
	 * Positions 1 to 4 select the sort tab; choosing a sort other than `index` also clears the
	 * filter tab and resets the filter adapter, which requires `setExpandableListViewAdapter` to
	 * have run first.
	 */
	public void updateTopBarStatus(int position) {
		switch (position) {
		case 1:
		case 2:
		case 3:
		case 4:

			partnerView.getSortView().setSelected(true);
			partnerView.getAllView().setSelected(false);
			if (index != position) {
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
	 * Resets to a loading state: page 1, pull off, list emptied, and a fresh adapter attached to
	 * the list view before the request is sent.
	 */
	public void requestData(int sort) {
		partnerView.getRLContainerLayout().setVisibility(View.GONE);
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
		adapter = new PartnerAdapter(list, activity);
		partnerView.getListView().setAdapter(adapter);
		switch (sort) {
		case 2:
			if (null != loadControler) {
				loadControler.cancel();
			}
			// `index` ends as 1, so sort 2 issues a request for sort 1.
			index = sort;
			index = 1;
			url = "https://service.app.example/project/find_project_partner";
			tempParams = requestBean.toString();
			break;
		case 5:
			// For sort 5 the index is kept and the URL is set only when `index` is 1 to 4;
			// otherwise the previous `url` is used.
			if (index == 4) {
				url = "https://service.app.example/project/find_project_partner";
			} else if (index == 1) {
				url = "https://service.app.example/project/find_project_partner";
			} else if (index == 2) {
				url = "https://service.app.example/project/find_project_partner";
			} else if (index == 3) {
				url = "https://service.app.example/project/find_project_partner";
			}
			tempParams = requestBean.toString();
			break;
		default:
			break;
		}
		// Sorts other than 2 and 5 leave both `url` and `index` as they were.
		getData(index);
	}

	public void resetPop() {
		expandableAdapter.resetAll();
	}

	/**
	 * A true flag restarts at page 1 and makes the reply replace the list; false keeps `page`, so
	 * the next page is appended for load-more.
	 */
	public void requsetPullData(boolean falg, ExpertXListView mL) {
		mListView = mL;
		if (falg) {
			page = 1;
		}
		isPull = falg;
		switch (index) {
		case 1:
		case 2:
		case 4:
			// For indexes 1, 2 and 4 with an empty filter, only `index` is normalised to 1 and the
			// `url` from an earlier call is reused; every other case sets both.
			if (requestBean.isNull()) {
				index = 1;
			} else {
				index = 1;
				url = "https://service.app.example/project/find_project_partner";
			}
			break;
		case 3:
			if (requestBean.isNull()) {// 默认
				url = "https://service.app.example/project/find_project_partner";
				index = 1;
			} else {
				index = 1;
				url = "https://service.app.example/project/find_project_partner";
			}
			break;
		default:
			break;
		}
		getData(index);
	}

	/**
	 * Only request code 3 with `RESULT_OK` reloads, and it uses the current sort and page.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				getData(index);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Queued on the shared Volley queue; status 1 passes the count to the view, any other status
	 * toasts the server message, and network errors are ignored.
	 */
	public void requestNewVisitor() {
		MyRequest<BaseNotifyResult> requestHeader = new MyRequest<BaseNotifyResult>(
				Request.Method.POST, "https://service.app.example/user/get_unread_visitor_count",
				Params.getpublicSignParams(activity), BaseNotifyResult.class,
				new Response.Listener<BaseNotifyResult>() {

					@Override
					public void onResponse(BaseNotifyResult result) {

						if (result.getStatus() == 1) {
							partnerView.setNewVister(result.data);
						} else {
							ToastCustom.makeText(MyApplication.context,
									1, null,
									result.getMsg()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});

		newRequestQueue.add(requestHeader);
	}

	/**
	 * The grid header is removed first so repeated calls do not stack it; it is added back only
	 * when a type-4 request returns status 1 with data, so a failure leaves no banner.
	 */
	public void requestLightBanner() {
		partnerView.getLight_grid().setAdapter(adapterLight);
		String url = "https://service.app.example/activity/list";
		Map<String, String> params = new HashMap<>();
		params.put("type", "4");
		partnerView.getListView().removeHeaderView(partnerView.getGridView());
		RequestManager.getInstance().post(url, params,
				new RequestManager.RequestListener() {
					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						BannerModel bannerdata = JSONObject.parseObject(
								response, BannerModel.class);
						if (null != bannerdata) {
							if (1 == bannerdata.getStatus()) {
								ArrayList<BannerModel.BannerInfo> data = bannerdata
										.getData();
								if (null != data && data.size() > 0) {
									adapterLight.setList(data);
									partnerView.getListView().addHeaderView(partnerView.getGridView());
								}
							}
						}
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
					}
				}, 0);
	}
}
