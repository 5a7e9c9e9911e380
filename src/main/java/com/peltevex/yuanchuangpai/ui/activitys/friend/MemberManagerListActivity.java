/*
 * Shows the members of one group with each member's remove button visible, using GroupListAdapter
 * fed from Intent extras. onCreate registers with EventBus, then initView builds the adapter over
 * an empty list with the "groupid" extra. setData then swaps in the serialized "memberlist" extra.
 * The order matters because setData calls the adapter that initView creates. Pull-to-refresh and
 * load-more are switched off, so the list shows only what the Intent carried.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltevex.android.lib.widget.pullrefresh.ExpertXListView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 成员管理列表
 * 
 */
public class MemberManagerListActivity extends Activity implements
		ExpertXListView.IXListViewListener,View.OnClickListener{

	
	private ImageView iv_comeback;
	private ExpertXListView listView;
	private GroupListAdapter adapter;
	private ArrayList<CreatGroupBean> list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_manager_list_layout);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		setData();
	}
	private void initView(){
		listView=(ExpertXListView) findViewById(R.id.cicle_listview);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.removeHeaderView(listView.getHeaderView());
		iv_comeback=(ImageView) findViewById(R.id.iv_comeback);
		list=new ArrayList<CreatGroupBean>();
		
		// getExtras() must be non-null and must hold "groupid"; setData reads the same extras.
		String groupid=getIntent().getExtras().getString("groupid");
		// Passing true for isShow shows each row's remove button.
		adapter=new GroupListAdapter(list, this,groupid,true);
		listView.setAdapter(adapter);
		iv_comeback.setOnClickListener(this);
	}
	
	private void setData(){
		list=(ArrayList<CreatGroupBean>) getIntent().getExtras().getSerializable("memberlist");
		// If "memberlist" is missing, the empty list from initView stays in place.
		if(list!=null){
			adapter.setParList(list);
		}
	}
	
	/**
	 * This is the subscriber method EventBus finds when onCreate registers. The strings it
	 * receives are ignored.
	 */
	public void onEventMainThread(String str) {

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comeback:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	/**
	 * Unregisters as soon as the screen finishes. The isRegistered check in onDestroy keeps it
	 * from unregistering twice.
	 */
	@Override
	public void onBackPressed() {
		finish();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

}
