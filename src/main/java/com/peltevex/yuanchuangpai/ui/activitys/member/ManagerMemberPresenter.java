/*
 * Fetches a project's partner members in one request, with no paging, and hands them to an
 * IManagerMember view. The constructor reads project_id and founding_id from the intent and turns
 * the progress overlay on. requestData is called by the view; it posts both ids and builds a fresh
 * MemberAdapter from each non-empty answer, while any other outcome shows the empty tip. goPartner
 * passes the same ids on to the add-partner screen.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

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

public class ManagerMemberPresenter {

	private IManagerMember manager;
	private Activity activity;
	private RequestQueue requestQueue;
	/**
	 * This queue is separate from AddPartnerPresenter's queue. The first instance of this class
	 * creates it on the application context, and later instances reuse it.
	 */
	private static RequestQueue sharedQueue;
	private String project_id;
	private String founding_id;


	public ManagerMemberPresenter(Intent intent,IManagerMember manager,Activity activity) {
		this.manager = manager;
		this.activity = activity;
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		requestQueue = sharedQueue;

		project_id = (String) intent.getSerializableExtra("project_id");
		founding_id = (String) intent.getSerializableExtra("founding_id");

		// Both ids are required. If either is missing, the screen is closed and the progress
		// overlay is never shown.
		if(TextUtils.isEmpty(project_id)||TextUtils.isEmpty(founding_id)){
			ToastCustom.makeText(activity, 2, "", "传入的参数错误").show();
			activity.finish();
		}else{
			manager.setProgressbar_isShow(true);
		}
	}

	public void requestData() {
		MyRequest<MemberModel> request = new MyRequest<MemberModel>(Method.POST,"https://api.partnerhub.example/project/project_partner/list", Params.getMemberParams(activity, project_id, founding_id), MemberModel.class, new Response.Listener<MemberModel>() {

			@Override
			public void onResponse(MemberModel response) {
				manager.setProgressbar_isShow(false);
				handResponse(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				manager.setProgressbar_isShow(false);
				handErrorResponse(error);
			}
		});
		requestQueue.add(request);
	}

	protected void handErrorResponse(VolleyError error) {
		// Unlike the add-partner screen, an error always shows the empty tip, even if a list was
		// shown before.
		manager.setEmpty_isShow(true);
		manager.setProgressbar_isShow(false);
		ToastCustom.makeText(activity, 2, "", "请求异常").show();	
	}

	protected void handResponse(MemberModel response) {
		if(response != null){
			ArrayList<MemberModel.Member> list = response.getData();
			int status = response.getStatus();
			response.getMsg();
			if(status == 1){
				if(list != null && list.size()>0){
					manager.setEmpty_isShow(false);
					// A new adapter is built over the returned list each time, so each non-empty
					// reload replaces the rows rather than appending to them.
					manager.setListAdatper(new MemberAdapter(activity,list,project_id,founding_id,false));
				}else{
					manager.setEmpty_isShow(true);
				}
			}else{
				manager.setEmpty_isShow(true);
			}
		}else{
			manager.setEmpty_isShow(true);
		}
	}

	public void goPartner() {

		Intent intent = new Intent(activity, AddPartnerActivity.class);
		Log.i("TTT", "project_id  "+project_id);
		Log.i("TTT", "uid   "+founding_id);
		intent.putExtra("project_id", project_id);
		// founding_id goes out under the key uid, which AddPartnerPresenter reads and requires to
		// be non-empty.
		intent.putExtra("uid", founding_id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}
}
