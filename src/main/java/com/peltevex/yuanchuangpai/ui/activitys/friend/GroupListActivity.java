/*
 * Hosts SubGroupFriendListFragment for one group's member list, together with a category tab strip
 * and an area label driven by EventBus string messages. setData loads the partner types from a
 * local raw file into the tabs, passes "groupid" to the fragment, resets the app-wide partner flag
 * and the city and state filters, and adds the fragment. Header clicks post "allowareasort" or
 * "allowgrouprsenter" for other subscribers, while onEventMainThread handles incoming
 * "groupposition" and "cityNameSearch" messages. The host can open MemberManagerListActivity with
 * the fragment's data, and that activity's result is forwarded to the fragment.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class GroupListActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_area;
	private SubGroupFriendListFragment fragment;
	private Button bt_member_management;
	private ImageView iv_back;
	private ImageView icon_category;
	private RelativeLayout category_layout;
	private CategoryTabStrip tabs;
	private String TAG="GroupTag";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_friendlist_first);
		// Registers only when not already registered; the same guard protects both unregister
		// paths.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		initView();
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private FrameLayout fragment_container;
	private FragmentTransaction transaction;

	private void initView() {
		tv_area = (TextView) findViewById(R.id.tv_area);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		icon_category = (ImageView) findViewById(R.id.icon_category);
		fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
		bt_member_management=(Button)findViewById(R.id.bt_member_management);

		iv_back.setOnClickListener(this);
		icon_category.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		bt_member_management.setOnClickListener(this);

		category_layout = (RelativeLayout) findViewById(R.id.category_layout);
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		fragment = new SubGroupFriendListFragment();
		// The transaction is begun here and committed once in setData, so initView must run first.
		transaction = getSupportFragmentManager().beginTransaction();
	}
	

	private void setData() {
		ProjectType projectType = ReadFromLocalUtils
				.readFromRawProjrctPlace(this);
		List<String> list = projectType.getPartner_type();
		tabs.setGroupPartner(list);
		Bundle bundle = new Bundle();
		bundle.putString("groupid", getIntent().getStringExtra("groupid"));
		int parterflag=getIntent().getIntExtra("parterflag", 0);
		setSortData(parterflag);
		if(getIntent().getBooleanExtra("isHost", false)){
			bt_member_management.setVisibility(View.VISIBLE);
		}else{
			bt_member_management.setVisibility(View.GONE);
		}
		fragment.setArguments(bundle);

		// The fragment is added only if not already attached, with a back-stack entry and a commit
		// that tolerates saved state.
		if (!fragment.isAdded()) { // 先判断Fragment是否存在
			transaction.add(R.id.fragment_container, fragment);
			transaction.addToBackStack(null).commitAllowingStateLoss();
		}
	}
	private void setSortData(int parterflag){
		// Partner flag 10 maps to tab 8 and any other flag is used as the tab index directly;
		// onEventMainThread applies the reverse mapping, tab 8 back to flag 10.
		tabs.setScroll(parterflag==10?8:parterflag);
		MyApplication.getInstance().setPartnerFlag(parterflag);
		// Area filters are reset to "0" each time the screen opens, so a previous city or state
		// choice is not carried over.
		MyApplication.getInstance().setCity_id("0");
		MyApplication.getInstance().setState_id("0");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_area:
			EventBus.getDefault().post("allowareasort");

			break;
		case R.id.bt_member_management:
			// Available only once the fragment has loaded member data; the list, group id, partner
			// flag and host flag are passed on under request code 2072.
			if(fragment!=null&&fragment.getData()!=null){
				Intent intent=new Intent(getApplicationContext(), MemberManagerListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("memberlist", fragment.getData());
				bundle.putString("groupid", getIntent().getStringExtra("groupid"));
				bundle.putInt("parterflag", getIntent().getIntExtra("parterflag", 0));
				bundle.putBoolean("isHost", getIntent().getBooleanExtra("isHost", false));
				intent.putExtras(bundle);
				startActivityForResult(intent, 2072);
			}
			break;
		case R.id.icon_category:
			EventBus.getDefault().post("allowgrouprsenter");

			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		finish();
		// Unregisters here as well as in onDestroy; the isRegistered check keeps the second call
		// harmless.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this); 
		}
	}
	
	
	public void onEventMainThread(String model) {
		if(model.contains("groupposition")){
			// The number starts at index 14: the 13-character "groupposition" prefix plus one
			// separator character. For example, a trailing "8" gives tab 8 and also sets partner
			// flag 10.
			int i=Integer.parseInt(model.substring(14, model.length()));
			if(i==8){
			MyApplication.getInstance().setPartnerFlag(10);
		}
			tabs.setScroll(i);
		}else if(model.contains("cityNameSearch")){
			// "cityNameSearch" is exactly 14 characters, so the rest of the message is the city
			// name; any name containing "全部" resets the label to "地区".
			String str=model.substring(14, model.length());
			if(str.contains("全部")){
				tv_area.setText("地区");
			}else{
				tv_area.setText(model.substring(14, model.length()));				
			}
		}
	}
	@Override
	public void onDestroy() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this); 
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results, including the 2072 request from member management, go straight to the hosted
		// fragment.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
}
