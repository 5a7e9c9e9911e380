/*
 * Shows a single-choice list of the options from PublicDataUtil.bean.getNo_charge_keep() and
 * reports the pick to the activity that opened it with startActivityForResult. Values are
 * one-based: the tapped position + 1 goes out, and an incoming String extra "status" preselects
 * row status - 1. A tap or the back key finishes with RESULT_OK and an int extra "status".
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.adapters.CompanyStatusAdapter;

import java.util.List;

/**
 * 我的个人中心－》编辑个人信息->无薪维持
 * 
 *
 */

public class EditUserNoPayWeiChiActivity extends BaseActivity{

	private String TAG = "EditUserInfoActivity";
	//下面列表
	private ListView mListView;
	//适配器
	private CompanyStatusAdapter mCompanyStatusAdapter;
	
	/**
	 * No row maps to 0, because rows map to 1 and up; it is returned when Back is pressed with no
	 * tap and no status passed in.
	 */
	private int mStatus = 0;//初始化当前状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_userlevel);
		PublicDataUtil.init(this);
		List<String> list= PublicDataUtil.bean.getNo_charge_keep();
		mListView = (ListView) findViewById(R.id.user_level_list);
		mCompanyStatusAdapter = new CompanyStatusAdapter(list,this);
		mListView.setAdapter(mCompanyStatusAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Row position 1 goes back as status 2, and the screen closes on the tap.
				mCompanyStatusAdapter.setSelect(arg2);
				//设置返回数据
				mStatus = arg2 + 1;
				
				saveData();
			}
		});
		
		String status = getIntent().getStringExtra("status");
		// An absent, empty or "-1" status leaves the list unselected, while "2" marks row 1.
		// Non-numeric text throws NumberFormatException.
		if(!TextUtils.isEmpty(status) && !"-1".equals(status)){
			//设置单选
			int index = Integer.parseInt(status);
			mStatus = index;
			mCompanyStatusAdapter.setSelect(index -1);
		}
	}
	

	/**
	 * 保存数据
	 */
	private void saveData(){
		Intent it = new Intent();
		// Returned as an int, although the caller passed it in as a String.
		it.putExtra("status", mStatus);
		setResult(RESULT_OK, it);
		finish();
	}
	
	@Override
	protected void initTitle() {
		mTitleTextView.setText("无薪维持");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back finishes with RESULT_OK and the current mStatus instead of cancelling.
		saveData();
	}
	
	
	public static void startActivity(Activity context,String status,int requestcode){
		Intent it = new Intent();
		if(status!=null){
			it.putExtra("status", status);
		}
		it.setClass(context, EditUserNoPayWeiChiActivity.class);
		context.startActivityForResult(it,requestcode);
	}
	
	@Override
        protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this); // 统计时长
        }

        @Override
        protected void onResume() {
            super.onResume();
            MobclickAgent.onResume(this); // 统计时长
        }
}
