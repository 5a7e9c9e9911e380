/*
 * Loads, page by page, the partners who can join a project and feeds them to the list of an
 * IManagerMember view. The constructor checks the project_id and uid extras, builds one growing
 * member list with its adapter, and sends the first request. Each later requestData call posts the
 * current page number. A page with members is appended and advances the counter, and anything else
 * is reported as the end of the list or as empty. A response is dropped if the counter moved on
 * while it was in flight.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.MemberModel;
import com.peltevex.yuanchuangpai.param.Params;

import java.util.ArrayList;

public class AddPartnerPresenter{

	private IManagerMember manager;
	private String project_id;
	private Activity activity;
	private ArrayList<MemberModel.Member> memberList;
	/**
	 * This is the next page to ask for. It starts at 1 and rises by one only after a page arrives
	 * with members.
	 */
	private int page = 1;
	private RequestQueue requestQueue;
	/**
	 * One Volley queue is kept across instances of this class and created on first use.
	 */
	private static RequestQueue sharedQueue;
	private MemberAdapter adapter;
	private String uid;


	public AddPartnerPresenter(Intent intent,IManagerMember manager,Activity activity) {
		this.manager = manager;
		this.activity = activity;
		project_id = (String) intent.getSerializableExtra("project_id");
		uid = (String) intent.getSerializableExtra("uid");

		// On this path memberList, adapter and requestQueue stay null.
		if(TextUtils.isEmpty(project_id) || TextUtils.isEmpty(uid)){
			ToastCustom.makeText(activity, 2, "", "传入的参数错误").show();
			activity.finish();
		}else{
			memberList = new ArrayList<MemberModel.Member>();
			requestQueue = getSharedQueue(activity);
			adapter = new MemberAdapter(activity,memberList,project_id,uid,true);

			manager.setListAdatper(adapter);
			manager.setProgressbar_isShow(true);
			requestData();	
		}
	}

	/**
	 * The method is synchronized so that two callers cannot both see null and build two queues.
	 * The queue is built on the application context so it does not hold on to an Activity.
	 */
	private static synchronized RequestQueue getSharedQueue(Context context) {
		if(sharedQueue == null){
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	public void requestData() {
		// Example: two pulls are both sent with page 1. The first answer with members raises page
		// to 2, so the second answer, still tagged 1, is discarded instead of being appended a
		// second time.
		final int requestPage = page;
		MyRequest<MemberModel> request = new MyRequest<MemberModel>(Method.POST,"https://api.partnerhub.example/project/find_project_partner_by_friends", Params.getPartnerParams(activity, uid, project_id, page), MemberModel.class, new Response.Listener<MemberModel>() {

			@Override
			public void onResponse(MemberModel response) {
				manager.setProgressbar_isShow(false);
				manager.setOnRefreshCommplete(false);
				if(requestPage != page){
					return;
				}
				handResponse(response);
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

		// With nothing on screen, the empty tip is shown. If members are already shown they stay,
		// and only a toast asks for a retry.
		if(memberList.size() == 0){
			manager.setEmpty_isShow(true);
		}else{
			manager.setEmpty_isShow(false);
			ToastCustom.makeText(activity, 2, "", "请求异常,请上拉重试").show();	
		}
	}

	protected void handResponse(MemberModel response) {
		if(response != null){
			ArrayList<MemberModel.Member> list = response.getData();
			int status = response.getStatus();
			response.getMsg();
			if(status == 1){
				manager.setEmpty_isShow(false);
				if(list != null && list.size()>0){
					// Only the first page replaces what the list held.
					if(page == 1){
						memberList.clear();
					}
					page++;
					memberList.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					// A successful call with no members is treated as the end of the list.
					handFirstRequest();
				}
			}else{
				handFirstRequest();
			}
		}else{
			handFirstRequest();
		}
	}

	public void handFirstRequest() {
		// If members are already loaded, paging has ended, so they are kept and a toast says so.
		// If none are loaded, the empty tip is shown.
		if(memberList != null && memberList.size() != 0){
			manager.setEmpty_isShow(false);
			ToastCustom.makeText(activity, 2, "", "没有过多内容了").show();
		}else{
			manager.setEmpty_isShow(true);
		}
	}

	public void goSearchPartner() {
		Intent intent = new Intent(activity, SerachPartnerMemberActivity.class);
		intent.putExtra("project_id", project_id);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}
}
