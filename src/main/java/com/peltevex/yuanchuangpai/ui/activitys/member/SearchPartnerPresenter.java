/*
 * Runs a paged search for partners to add to a project and feeds the results to an add-mode
 * MemberAdapter through the IManagerMember view. The constructor reads project_id and uid from the
 * intent and finishes the activity if either is empty. Otherwise it creates the result list and
 * adapter, hands the adapter to the view, and requests the first page. Each response either
 * replaces the list (page 1) or appends to it, and the page counter advances only when data
 * arrives. updatet rewinds paging, so the next requestData starts a new search.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.beans.response.MemberModel;
import com.peltevex.yuanchuangpai.param.Params;

import java.util.ArrayList;
import java.util.Map;

public class SearchPartnerPresenter {
	private Activity activity;
	private IManagerMember manager;
	private ArrayList<MemberModel.Member> memberList;
	private RequestQueue requestQueue;
	private MemberAdapter adapter;
	private String project_id;
	private String uid;
	/**
	 * The next page to request. It starts at 1, goes up by one after each non-empty successful
	 * page, and is reset by updatet.
	 */
	private int page = 1;
	
	public SearchPartnerPresenter(Intent intent ,IManagerMember manager,Activity activity) {
		this.manager = manager;
		this.activity = activity;
		project_id = (String) intent.getSerializableExtra("project_id");
		uid = (String) intent.getSerializableExtra("uid");
		// The constructor returns before the list, queue or adapter are created, and the activity
		// finishes.
		if(TextUtils.isEmpty(project_id)||TextUtils.isEmpty(uid)){
			ToastCustom.makeText(activity, 2, "", "传入的参数错误").show();
			activity.finish();
			return;
		}
		memberList = new ArrayList<>();
		// A queue owned by this presenter, separate from the static queue shared by MemberAdapter
		// instances.
		requestQueue = Volley.newRequestQueue(activity);
		adapter = new MemberAdapter(activity, memberList, project_id, uid, true);
		manager.setListAdatper(adapter);
		manager.setProgressbar_isShow(true);
		requestData();
	}
	
	public void requestData(){
		String url = "https://service.partners.example/project/find_project_partner_by_pid";
		// The search text is read from the view when the request is sent, so each page uses
		// whatever the box holds at that moment.
		Map<String, String> params = Params.getPartnerSerach(activity,manager.getSerachStr(),project_id,page);
		MyRequest<MemberModel> request = new MyRequest<MemberModel>(
				Request.Method.POST, url, params, MemberModel.class,
				new Response.Listener<MemberModel>() {
					@Override
					public void onResponse(MemberModel model) {
						manager.setOnRefreshCommplete(false);
						manager.setProgressbar_isShow(false);
						handResponse(model);
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				manager.setProgressbar_isShow(false);
				manager.setOnRefreshCommplete(false);
				handErrorResponse(error);
			}
		});
		requestQueue.add(request);
	}

	protected void handErrorResponse(VolleyError error) {

		manager.setProgressbar_isShow(false);
		manager.setOnRefreshCommplete(false);

		//判断是否是列表为空时请求的数据
		if (memberList.size() == 0) {
			manager.setEmpty_isShow(true);
		} else {
			manager.setEmpty_isShow(false);
			Log.i("TTT", "error " + error.getMessage());
			ToastCustom.makeText(activity, 2, "",
					"请求异常,请上拉重试").show();
		}
	}

	protected void handResponse(MemberModel model) {
		if (model != null) {
			ArrayList<MemberModel.Member> data = model.getData();
			int status = model.getStatus();
			model.getMsg();
			if(status==1){
				// For example, page 1 with 10 items clears the list, adds the 10, and moves page
				// to 2. The next refresh then appends page 2.
				if(data!=null&&data.size()>0){
					// The first page replaces the old results.
					if(page ==1){
						memberList.clear();
					}
					page++;
					memberList.addAll(data);
					adapter.notifyDataSetChanged();
				}else {
					// An empty first page clears the previous search's results, so a search with
					// no hits shows the empty view.
					if(page ==1){
						memberList.clear();
						adapter.notifyDataSetChanged();
					}
					handFirstRequest("搜索不到更多内容");
				}
			}else {
				handFirstRequest("搜索异常");
			}
		} else{
			handFirstRequest("没有搜索到任何结果");
		}
	}
	
	/**
	 * Shows the empty view when the list has nothing. Otherwise it keeps the list and shows the
	 * tip as a toast.
	 */
	public void handFirstRequest(String tip){
		if(memberList.size()==0){
			manager.setEmpty_isShow(true);
		}else {
			manager.setEmpty_isShow(false);
			ToastCustom.makeText(activity, 2, "", tip).show();
		}
	}

	/**
	 * Only resets paging and scrolls up. The caller must call requestData afterwards to actually
	 * search.
	 */
	public void updatet(){
		page=1;
		manager.scrollToTop();
	}
}
