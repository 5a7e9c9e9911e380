/*
 * Loads and caches the expert list and the area filter tabs for a list screen, and moves a view
 * interface between loading, list, empty and network-error states. requestData starts a fresh
 * search and the requsetPullData overloads refresh or load the next page; each sets the paging
 * fields and then calls getData. getData posts the page number and search text together with
 * static filter values from TabLightPartnerFragment. Successful pages go into the shared list
 * behind the adapter, and page 1 is also written to a database cache that stands in when a request
 * fails or returns a non-1 status. requestAreas refreshes the area list in the same database and
 * broadcasts a light_area change through the application's InfoChangeObserver.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExpertBean;
import com.peltevex.yuanchuangpai.beans.LightAreaBean;
import com.peltevex.yuanchuangpai.beans.LightAreas;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.response.BannerModel;
import com.peltevex.yuanchuangpai.beans.response.LightPartnerModle;
import com.peltevex.yuanchuangpai.operate.DbManager;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.adapters.LightBannerAdapter;
import com.peltevex.yuanchuangpai.ui.adapters.LightPartnerListAdapter;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LightPartnerPrensenter {

	private Activity activity;
	private ILightPartner partnerView;
	/**
	 * Backing data for the list adapter: getData appends pages to it and the cache fallbacks
	 * replace its contents; requestData clears it and binds a new adapter over this same list.
	 */
	public ArrayList<ExpertBean> list;
	private LightBannerAdapter adapterLight;
	
	private String url;
	private int status;
	/**
	 * When true, the next successful page replaces the list instead of appending; set by the
	 * requsetPullData overloads and reset by requestData.
	 */
	private boolean isPull;
	private LoadControler loadControler;
	/**
	 * Next page to request, starting at 1; it advances only after a success that returns rows, and
	 * page 1 decides both whether the cache is written and whether failures fall back to the
	 * cache.
	 */
	private int page = 1;
	private String search_str = "";
	/**
	 * Generation counter bumped by each requestData; getData captures it so that a response to a
	 * request started before a newer search is dropped.
	 */
	private int searchSeq;
	public static SeclecteModle requestBean;
	private LightPartnerListAdapter adapter;
	/**
	 * Set only by the requsetPullData overloads; when present, the list scrolls to the top after
	 * the first page loads.
	 */
	ExpertXListView mListView;
	
	/**
	 * Creates the list adapter over the shared list, which setListViewAdapter attaches until
	 * requestData replaces it.
	 */
	public LightPartnerPrensenter(ILightPartner partnerView,Activity activity){
		this.partnerView=partnerView;
		this.activity=activity;
		requestBean=new SeclecteModle();
		list= new ArrayList<ExpertBean>();
		adapter = new LightPartnerListAdapter(activity, list);
		ArrayList<BannerModel.BannerInfo> listBanner= new ArrayList<BannerModel.BannerInfo>();
		adapterLight= new LightBannerAdapter(listBanner,activity);
	}
	
	
	/**
	 * 获取tabs 地域筛选项
	 */
	public void requestAreas(){
		String url="https://service.app.example/lightPartner/get_city_hot_word";
		loadControler=RequestManager.getInstance().post(url, null, new RequestManager.RequestListener() {

			@Override
			public void onRequest() {
				
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
				LightAreas lightareas=JSONObject.parseObject(response, LightAreas.class);
				if (lightareas!=null) {
					int status = lightareas.getStatus();
					switch (status) {
					case 1:
						ArrayList<LightAreaBean> listArea= lightareas.getData();
						if (listArea != null && listArea.size()>0) {
								// Server areas get ids from 10 upward, leaving 0 for the 全部 (all)
								// entry added at the head; for example, three areas end up as ids
								// 0, 10, 11, 12.
								int i=10;
								for(LightAreaBean	bean:listArea){
									bean.setInsertTime(new Date().getTime());
									bean.set_id(i);
									i++;
								}
								LightAreaBean lbean=new LightAreaBean();
								lbean.set_id(0);
								lbean.setCode("");
								lbean.setName("全部");
								lbean.setInsertTime(new Date().getTime());
								listArea.add(0, lbean);
								//获取原数据
								List<LightAreaBean> dblist=DbManager.getLightAreaList(activity);
								// The cache is replaced only if it is empty or its first row is
								// older than 24 hours (24*3600*1000 = 86,400,000 ms); otherwise
								// the stored list is kept and the new one is not saved.
								if (dblist==null || dblist.size()==0 || (dblist != null && dblist.size()>0 && dblist.get(0).getInsertTime() < new Date().getTime()-24*3600*1000)) {//只存放一天的公共数据
									//保存服务器最新数据
									DbManager.deleteLightAreaList(activity);
									DbManager.insertLightAreaList(activity,listArea);
								}
								// The light_area change is broadcast whether or not the cache was
								// rewritten.
								InfoChangeObserver.ChangedInfo changInfo=new InfoChangeObserver.ChangedInfo();
								changInfo.put("uid", MyApplication.userId);
								changInfo.put("light_area", true);
								MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.pushnotify, changInfo);
						}
						break;
					default:
						getDbLightAreaList();
						break;
					}
				}else{
					getDbLightAreaList();
				}
				
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				getDbLightAreaList();
				
			}

		}, 2);
	}
	//有本地缓存的地域数据时通知刷新
	private void getDbLightAreaList() {
		List<LightAreaBean> dblist=DbManager.getLightAreaList(activity);
		if (dblist != null && dblist.size()>0 ) {
			InfoChangeObserver.ChangedInfo changInfo=new InfoChangeObserver.ChangedInfo();
			changInfo.put("uid", MyApplication.userId);
			changInfo.put("light_area", true);
			MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.pushnotify, changInfo);
		}
	}

	/**
	 * Posts one page request and routes the response into the list, the cache or the empty and
	 * error views. page and search_str are read when the call is made, so callers set them first.
	 */
	public void getData(final String url){
		final int seq = searchSeq;
		loadControler=RequestManager.getInstance().post(url, Params.getLightListKeyWordsParams(activity, 
				page+"", TabLightPartnerFragment.servicetype,TabLightPartnerFragment.lightareatype,search_str), new RequestManager.RequestListener() {

			@Override
			public void onRequest() {
				
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
				// A search started after this request makes this response stale, so it is ignored
				// without touching the views.
				if (seq != searchSeq) {
					return;
				}
				// Re-enables load-more and removes the end-of-list footer that an earlier empty
				// page may have added, before the response is parsed.
				partnerView.getListView().setPullLoadEnable(true);
				partnerView.getListView().removeFooterView(partnerView.getFooterView());
				partnerView.getProgressView().setVisibility(View.GONE);
				partnerView.getRLContainerLayout().setVisibility(View.GONE);
				partnerView.getTipsAttentionView().setVisibility(View.GONE);
				partnerView.getSwipyRefreshLayout().setVisibility(View.VISIBLE);
				partnerView.getSwipyRefreshLayout().setRefreshing(false);
				partnerView.getListView().stopLoadMore();
				partnerView.getTipsView().setVisibility(View.GONE);
				LightPartnerModle partnerModle=JSONObject.parseObject(response, LightPartnerModle.class);
				if (partnerModle!=null) {
					status= partnerModle.getStatus();
					if (1 == status) {
						ArrayList<ExpertBean> data=partnerModle.getData();
						if (data!=null && data.size()>0) {
							// Only the first page is cached, each row stamped with the current
							// time for the same 24-hour check used for areas.
							if (page==1) {
								// 1. 写入数据库的 公共缓存数据
								for (ExpertBean info : data) {
									info.setInsertTime(new Date().getTime());
								}
								//获取原数据
								List<ExpertBean> lightPartnerList=DbManager.getLightPartnerList(activity);
								//设置有效时间 24小时
								if (lightPartnerList==null || lightPartnerList.size()==0 || (lightPartnerList != null && lightPartnerList.size()>0 && lightPartnerList.get(0).getInsertTime() < new Date().getTime()-24*3600*1000)) {//只存放一天的公共数据
									//保存服务器最新数据
									DbManager.deleteLightPartner(activity);
									DbManager.insertLightPartner(activity,data);
								}
							}
							// page advances only when rows came back; after page 1 succeeds page
							// is 2, which is also the cue to scroll to the top.
							page++;
							if (isPull) {
								list.clear();
							}
							list.addAll(data);
							// Appending may bring ids already listed; removeDuplicate keeps the
							// first occurrence of each id.
							removeDuplicate(list);
							adapter.notifyDataSetChanged();
							if (page == 2 && mListView != null) {
								mListView.setSelection(0);
							}
						} else {// 没有更多信息
							// An empty first page shows the no-data screen; an empty later page
							// marks the end, so load-more is disabled and the footer is shown.
							if (page==1) {
								partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
								partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
								partnerView.getTipsView().setVisibility(View.VISIBLE);
								partnerView.getTipsView().setText("没有找到相关数据");
								partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
								partnerView.getTipsAttentionView().setText("先去看看别的吧");
								partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
								partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_attention_project);
							}else{
								partnerView.getListView().setPullLoadEnable(false);
								partnerView.getListView().addFooterView(partnerView.getFooterView());
							}
							
						}
					} else{
						// 请求未成功，显示已缓存数据
						if (page==1) {
							List<ExpertBean> beanList=DbManager.getLightPartnerList(activity);
							if (beanList != null && beanList.size()>0) {
								list.clear();
								list.addAll(beanList);
								adapter.notifyDataSetChanged();
							} else {
								partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
								partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
								partnerView.getTipsView().setVisibility(View.VISIBLE);
								partnerView.getTipsView().setText("没有找到相关数据");
								partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
								partnerView.getTipsAttentionView().setText("先去看看别的吧");
								partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
								partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_attention_project);
							}
						}else {
							// Later pages keep the rows already shown and only show a toast.
							ToastCustom toastCustom= ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试");
							toastCustom.show();
						}
					}
				}else{
					// A response that parses to null is handled the same way as a non-1 status.
					if (page==1) {
						List<ExpertBean> beanList=DbManager.getLightPartnerList(activity);
						
						if (beanList != null && beanList.size()>0) {
							list.clear();
							list.addAll(beanList);
							adapter.notifyDataSetChanged();
						} else {
							partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
							partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setVisibility(View.VISIBLE);
							partnerView.getTipsView().setText("没有找到相关数据");
							partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
							partnerView.getTipsAttentionView().setText("先去看看别的吧");
							partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
							partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_attention_project);
						}
					} else{// 回不来数据
						ToastCustom toastCustom=ToastCustom.makeText(activity, 2, null, "请求失败,请稍后在尝试");
						toastCustom.show();
					}
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				if (seq != searchSeq) {
					return;
				}
				partnerView.getProgressView().setVisibility(View.GONE);
				partnerView.getTipsAttentionView().setVisibility(View.GONE);
				partnerView.getSwipyRefreshLayout().setVisibility(View.VISIBLE);
				partnerView.getSwipyRefreshLayout().setRefreshing(false);
				partnerView.getListView().stopLoadMore();
				partnerView.getTipsView().setVisibility(View.GONE);
				partnerView.getImageViewTipsView().setVisibility(View.GONE);
				// A first-page error shows a toast chosen by connectivity (server error if
				// connected, network unavailable otherwise), then shows cached rows, or the
				// network-error screen if the cache is empty.
				if(page == 1){
					boolean isConnect= NetUtils.isConnect(activity);
					if(isConnect){
						ToastCustom.makeText(MyApplication.context, 1, "服务器连接错误", "请重新刷新获取内容").show();	
					}else{
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), 
								MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					}
					List<ExpertBean> beanList=DbManager.getLightPartnerList(activity);
					if (beanList != null && beanList.size()>0) {
						list.clear();
						list.addAll(beanList);
						adapter.notifyDataSetChanged();
					} else {
						toShowError();
					}
				}else {
					boolean isConnect= NetUtils.isConnect(activity);
					if(isConnect){
						ToastCustom.makeText(MyApplication.context, 1, "服务器连接错误", "请重新刷新获取内容").show();	
					}else{
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), 
								MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					}
				}
			}

		}, 0);
	}
	
	/**
	 * Works in place and keeps the first entry of each id; the inner loop runs from the end, so a
	 * removal never shifts an index still to be checked. For example, ids [a, b, a, c, b] become
	 * [a, b, c]. The cost grows with the square of the list size, and getId must not return null
	 * for any entry compared.
	 */
	private List<ExpertBean> removeDuplicate(List<ExpertBean> list) {
		for (int i = 0; i < list.size() - 1; i++) {
	        for (int j = list.size() - 1; j > i; j--) {
	               if (list.get(j).getId().equals(list.get(i).getId())) {
	                  list.remove(j);
	            }
	        }
		}
		return list;
	}
	
	/**
	 * Network-error screen, shown only when a first-page request errors and no cached rows exist.
	 */
	private void toShowError() {
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getRLContainerLayout().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setVisibility(View.VISIBLE);
		partnerView.getTipsView().setText("网络出了点问题");
		partnerView.getTipsAttentionView().setVisibility(View.VISIBLE);
		partnerView.getTipsAttentionView().setText("请检查网络设置，点击屏幕重新加载");
		partnerView.getImageViewTipsView().setVisibility(View.VISIBLE);
		partnerView.getImageViewTipsView().setImageResource(R.drawable.icon_no_network);
	}

	/**
	 * 设置 ListView的 adapter
	 */
	public void setListViewAdapter(ListView mListView){
		// Attaches the adapter current at the time of the call; requestData later binds its
		// replacement through partnerView.getListView().
		mListView.setAdapter(adapter);
	}
	/**
	 * 点击搜索按钮请求数据
	 * 初始化加载数据
	 */
	public void requestData( final String servicetype,final String lightareatype, final String searchStr) {
		// servicetype and lightareatype are not stored; getData reads the filters from
		// TabLightPartnerFragment's static fields.
		this.search_str=searchStr;
		partnerView.getRLContainerLayout().setVisibility(View.GONE);
		partnerView.getTipsView().setVisibility(View.GONE);
		partnerView.getImageViewTipsView().setVisibility(View.GONE);
		partnerView.getProgressView().setVisibility(View.VISIBLE);
		partnerView.getSwipyRefreshLayout().setVisibility(View.GONE);
		partnerView.getSwipyRefreshLayout().setRefreshing(false);
		partnerView.getListView().stopLoadMore();
		isPull = false;
		page = 1;
		// Makes responses to any requests still in flight stale before the new page-1 request is
		// sent.
		searchSeq++;
		list.clear();
		// A new adapter over the same cleared list is bound to the view's list.
		adapter=new LightPartnerListAdapter(activity, list);
		partnerView.getListView().setAdapter(adapter);
		url = "https://service.app.example/lightPartner/serviceExpertList";
		getData(this.url);
	}
	
	/**
	 * With falg true this restarts at page 1 and the next success replaces the list; with false it
	 * loads the next page and appends. The search text from the previous call is kept.
	 */
	public void requsetPullData(boolean falg, ExpertXListView mL, String servicetype) {
		this.mListView=mL;
		if (falg) {
			page = 1;
		}
		isPull = falg;
		url = "https://service.app.example/lightPartner/serviceExpertList";
		getData(url);
	}

	/**
	 * Same as the other overload but also replaces the search text; unlike requestData it leaves
	 * searchSeq unchanged, so responses to requests already in flight are still applied.
	 */
	public void requsetPullData(boolean falg, ExpertXListView mL,
			String servicetype,String searchStr) {
		this.search_str=searchStr;
		this.mListView=mL;
		if (falg) {
			page = 1;
		}
		isPull = falg;
		url = "https://service.app.example/lightPartner/serviceExpertList";
		getData(url);
	}
}
