/*
 * Drives a searchable member list: it builds a signed GET url for the group member query, sends it
 * through RequestManager, and feeds the parsed Partner records into a FriendInvitAdapter that
 * shares the list field. Callers start a fresh search with requestData, page or refresh with
 * requsetPullData, and repeat the last url with requestSortData or onActivityResult; each path
 * ends in getData. The fields page, index, isPull, url and status are shared between these entry
 * points and the async callbacks. The callbacks advance page, swap the empty-state views on the
 * IPartner view, and record status for goReleaseProjectPage.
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
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.response.Partner;
import com.peltevex.yuanchuangpai.beans.response.PartnerModle;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.ExpandableAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.FriendInvitAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.IPartner;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SubFriendinvitPrensenter{

	

	/**
	 * Sort the list currently shows; it starts at 0 and changes only in requestData, and a reply
	 * whose sort differs from it is not appended.
	 */
	private int index;
	private boolean isPull;
	/**
	 * Next page to request: reset to 1 on a new search or pull refresh and incremented after each
	 * non-empty page, so it is 2 once the first page has arrived.
	 */
	private int page = 1;
	private LoadControler loadControler;
	/**
	 * Every FriendInvitAdapter is given this same ArrayList, so clear and addAll here change what
	 * the adapter displays.
	 */
	public ArrayList<Partner> list;
	private FriendInvitAdapter adapter;
	private ExpandableAdapter expandableAdapter;
	private IPartner partnerView;
	/**
	 * Full request url including the sign; built by requestData or requsetPullData and reused
	 * unchanged by requestSortData and onActivityResult.
	 */
	private String url;
	private Activity activity;
	/**
	 * Status of the last parsed response; goReleaseProjectPage acts only when it is -5.
	 */
	private int status;
	/**
	 * Set only by requsetPullData; used to scroll back to the top after a first page loads.
	 */
	ListView mListView;
	private SeclecteModle requestBean;
	/**
	 * Value of requestBean.toString() at the last requestData search, compared so a repeat filter
	 * request (sort 5) is skipped.
	 */
	String tempParams;
	private GroupHomePageBean.Data mData;
	
	/**
	 * Group data is read once from MyApplication; every url build calls mData.getId(), so it must
	 * be non-null before any request is made.
	 */
	public SubFriendinvitPrensenter(IPartner partnerView, Activity activity) {
		this.partnerView = partnerView;
		this.activity = activity;
		requestBean = new SeclecteModle();
		list = new ArrayList<Partner>();
		mData = MyApplication.getInstance().getData();
		adapter = new FriendInvitAdapter(list, mData,activity);
	}

	/**
	 * Re-sends the current url for the current index without rebuilding it, so page is not reset;
	 * isPull decides whether the list is cleared before the new rows are appended.
	 */
	public void requestSortData(boolean isPull) {
		this.isPull = isPull;
		getData(index);
	}

	/**
	 * Loads the current url; the result is only appended when sort still matches index.
	 */
	public void getData(final int sort) {
		// The adapter type follows the sort passed in, even if the reply is later dropped.
		adapter.setType(sort);
		loadControler = RequestManager.getInstance().get(url, new RequestManager.RequestListener() {

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				// On failure the spinner is hidden and the list shown again; the next steps depend
				// on whether this was a first page and whether rows are already listed.
				partnerView.getProgressView().setVisibility(View.GONE);
				partnerView.getSwipyRefreshLayout().setVisibility(View.VISIBLE);
				partnerView.getSwipyRefreshLayout().setRefreshing(false);
				partnerView.getListView().stopLoadMore();

				partnerView.getTipsView().setVisibility(View.GONE);
				partnerView.getImageViewTipsView().setVisibility(View.GONE);
				partnerView.getRealseProjectButton().setVisibility(View.GONE);

				// First page with an empty list shows the empty image and a tip chosen by
				// NetUtils.isConnect; with rows already listed a toast is shown instead, so the
				// list stays visible.
				if (page == 1) {
					if (list.size() == 0) {
						// 无数据，显示空
						partnerView.getTipsView().setVisibility(View.VISIBLE);
						partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
						partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner);
						if (NetUtils.isConnect(activity)) {
							partnerView.getTipsView().setText("请求失败或是\n超时，请下拉刷新尝试");
						}else {
							partnerView.getTipsView().setText("当前网络不可用，请连接网络");
						}
					} else {
						// 有数据显示toast
						if (NetUtils.isConnect(activity)) {
							ToastCustom.makeText(activity, 2, null, "请求失败或是\n超时，请下拉刷新尝试").show();
						}else{
							ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						}
					}
				} else {
					// A failed later page only shows a toast; page is not advanced, so the next
					// load more asks for the same page.
					if (NetUtils.isConnect(activity)) {
						ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();			
					} else {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();					}
				}
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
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
						// Example: a new search sets page 1; a non-empty reply with sort == index
						// moves page to 2, appends the rows and, being the first page, scrolls
						// mListView to position 0. A later load more sends page=2 and moves page
						// to 3.
						if (data != null && data.size() > 0 && sort == index) {
							page++;
							// On a pull refresh the old rows are removed before the new page is
							// appended, so the list holds only the refreshed page.
							if (isPull) {
								list.clear();
								adapter.notifyDataSetChanged();
							}
							list.addAll(data);
							adapter.notifyDataSetChanged();
							if (page == 2) {
								if (mListView!=null) {
									mListView.setSelection(0);
								}
							}
						} else if(page == 1){
							// 无数据，显示空
							partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
							// Reached when the first page is empty or its sort no longer matches
							// index; the refresh layout is hidden so only the empty state shows.
							partnerView.getTipsView().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setText("没有符合条件的");
							partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
							partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner);
						} else{
							partnerView.getImageViewTipsView().setVisibility(View.GONE);
							partnerView.getTipsView().setVisibility(View.GONE);
							// An empty later page is treated as the end of the list: load more
							// stops, the footer text is cleared and page stays unchanged.
							partnerView.getListView().stopLoadMore();
							partnerView.getListView().hintFooterStr("");							
						}
					} else if (-5 == status) {
						// Status -5 with nothing listed shows the server message and the
						// release-project button; status stays -5 so goReleaseProjectPage can act
						// on it.
						if (list.size() == 0) {
							// 无数据，显示空
							partnerView.getRealseProjectButton().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setText(partnerModle.getMsg());
							partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
							partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_recomond_partner_zhineng);
						} else {
							// 有数据显示toast
							partnerView.getImageViewTipsView().setVisibility(View.GONE);
							partnerView.getTipsView().setVisibility(View.GONE);
							if (NetUtils.isConnect(activity)) {
								ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();
							}else{
								ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
							}

						}
					} else {
						partnerView.getRealseProjectButton().setVisibility(View.GONE);
						// Any other status shows the empty state on a first page and a toast on
						// later pages.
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
				} else{
					if (NetUtils.isConnect(activity)) {
						ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试").show();
					}else{
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					}					
				}
			}

			@Override
			public void onRequest() {

			}
		}, 0);

	}

	/**
	 * Opens the project creation screen only when the last response status was -5, the case that
	 * showed the release-project button.
	 */
	protected void goReleaseProjectPage() {
		switch (status) {
		case -5:
			Intent intent = new Intent(activity, ProjectCreateActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
			break;

		}
	}

	/**
	 * Binds the current adapter without storing mListView; requestData later binds a new adapter
	 * to the view's list view instead.
	 */
	public void setListViewAdapter(ListView mListView) {
		mListView.setAdapter(adapter);

	}

	/**
	 * The ExpandableAdapter gets requestBean, the object whose toString is compared with
	 * tempParams for filter requests; every group is expanded at once.
	 */
	public void setExpandableListViewAdapter(ExpandableListView mExpandableListView) {
		expandableAdapter = new ExpandableAdapter(activity, requestBean);

		mExpandableListView.setAdapter(expandableAdapter);
		for (int i = 0; i < expandableAdapter.groupArray.length; i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	/**
	 * Positions 1 to 4 mark the sort tab, and moving to a different sort clears the filter tab and
	 * resets the filter adapter. Position 5 marks the filter tab; other positions change nothing.
	 */
	public void updateTopBarStatus(int position) {
		switch (position) {
		case 1:
		case 2:
		case 3:
		case 4:
			partnerView.getSortView().setSelected(true);
			if (index != position) {
				partnerView.getFilterView().setSelected(false);
				resetPop();
			}
			break;
		case 5:
			partnerView.getFilterView().setSelected(true);
			break;
		}
	}

	/**
	 * Starts a fresh search only when sort differs from index; since index starts at 0, a call
	 * with sort 0 does nothing. For sort 5 the filter must also differ from the last search.
	 */
	public void requestData(int sort,String searchStr) {
		if (sort != index) {
			if (sort == 5) {
				if(!TextUtils.equals(tempParams, requestBean.toString())){
					partnerView.getTipsView().setVisibility(View.GONE);
					partnerView.getImageViewTipsView().setVisibility(View.GONE);
					partnerView.getProgressView().setVisibility(View.VISIBLE);
					partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
					partnerView.getSwipyRefreshLayout().setRefreshing(false);
					partnerView.getListView().stopLoadMore();

					partnerView.getRealseProjectButton().setVisibility(View.GONE);
					isPull = false;
					// Reset before the params are built so the url asks for page 1; a new adapter
					// is bound and any in-flight request cancelled so an earlier reply cannot fill
					// the cleared list.
					page = 1;
					list.clear();
					adapter = new FriendInvitAdapter(list, mData,activity);
					partnerView.getListView().setAdapter(adapter);
					if (loadControler != null) {
						loadControler.cancel();
					}
					url = "https://api.partner-service.example/group/query_all_member_list?";
					String params = "login_code=" + MyApplication.login_code + "&page=" + page + "&group_id=" + mData.getId() + "&channel=" + ActivityUtils.getChannel(activity) + "&city_id=" + MyApplication.getInstance().getCity_id() + "&state_id=" + MyApplication.getInstance().getState_id() + "&version=" + ActivityUtils.getAppVersionCode(activity);
					String mParam = null;
					try {
						// The sign hashes the params plus the URL-decoded search text and
						// Constant.SECRET_KEY, lowercased, and keeps characters 4 to 23 of the
						// digest (20 characters), while the url itself carries searchStr as passed
						// in.
						mParam = "&sign=" + MD5.getDigesttoLowerCase(params + "&search_str=" + URLDecoder.decode(searchStr,"utf-8") + Constant.SECRET_KEY).substring(4, 24);
						url = url + params+"&search_str="+searchStr + mParam;
						
						tempParams=requestBean.toString();
						// index is set before getData so the sort == index check accepts this
						// reply and rejects replies for an earlier sort.
						index = sort;
						getData(index);
					} catch (UnsupportedEncodingException e) {
						// On a decode failure url stays the bare base address and no request is
						// sent, although the list has already been cleared.
						e.printStackTrace();
					}
				}else{
					// Same filter as the last search, so nothing is reloaded.
					Log.i("TTT", "requestBean.toString   " + requestBean.toString());
				}

			} else {
				// Sorts other than 5 always reload, with the same reset and signing as the filter
				// branch.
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
				adapter = new FriendInvitAdapter(list, mData,activity);
				partnerView.getListView().setAdapter(adapter);
				if (loadControler != null) {
					loadControler.cancel();
				}
				url = "https://api.partner-service.example/group/query_all_member_list?";
				String params = "login_code=" + MyApplication.login_code + "&page=" + page + "&group_id=" + mData.getId() + "&channel=" + ActivityUtils.getChannel(activity) + "&city_id=" + MyApplication.getInstance().getCity_id() + "&state_id=" + MyApplication.getInstance().getState_id() + "&version=" + ActivityUtils.getAppVersionCode(activity);
				String mParam = null;
				try {
					mParam = "&sign=" + MD5.getDigesttoLowerCase(params + "&search_str=" + URLDecoder.decode(searchStr,"utf-8") + Constant.SECRET_KEY).substring(4, 24);
					url = url + params +"&search_str="+searchStr+ mParam;
					tempParams=requestBean.toString();
					index = sort;
					getData(index);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Needs setExpandableListViewAdapter to have run first, since expandableAdapter is assigned
	 * only there.
	 */
	public void resetPop() {
		expandableAdapter.resetAll();
	}

	/**
	 * When falg is true this is a pull refresh and page goes back to 1; otherwise page keeps the
	 * value advanced by the last successful load, so the next page is fetched. index is not
	 * changed.
	 */
	public void requsetPullData(boolean falg, ListView mL,String searchStr) {
			mListView=mL;
			if (falg) {
				page = 1;
			}
			isPull = falg;
			url = "https://api.partner-service.example/group/query_all_member_list?";
			String params = "login_code=" + MyApplication.login_code + "&page=" + page + "&group_id=" + mData.getId() + "&channel=" + ActivityUtils.getChannel(activity) + "&city_id=" + MyApplication.getInstance().getCity_id() + "&state_id=" + MyApplication.getInstance().getState_id() + "&version=" + ActivityUtils.getAppVersionCode(activity);
			String mParam = null;
			try {
				mParam = "&sign=" + MD5.getDigesttoLowerCase(params + "&search_str=" + URLDecoder.decode(searchStr,"utf-8") + Constant.SECRET_KEY).substring(4, 24);
				url = url + params +"&search_str="+searchStr+ mParam;
				getData(index);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}

	/**
	 * A RESULT_OK return for request code 3 repeats the last url; page and isPull are left as they
	 * are.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 3:
				getData(index);
				break;
			}
		}
	}

}
