/*
 * Shows the education entries carried in the "info" extra and edits them through
 * AddUserSchoolExperienceActivity. A row tap opens that entry with request code 1, and the footer
 * opens an empty form with request code 2; onActivityResult then replaces, removes or appends
 * entries in mList and writes the list back into mInfo. The adapter's delete callback also removes
 * entries from mList and mInfo directly. Pressing back returns mInfo as the "info" extra with
 * RESULT_OK.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.UserEditInfoBean;
import com.peltevex.yuanchuangpai.beans.response.SchoolDetail;
import com.peltevex.yuanchuangpai.ui.adapters.SchoolExperienceListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditUserSchoolExperienceListActivity extends BaseActivity{

	private String TAG = "EditUserInfoActivity";
	private LoadControler mLoadControler = null;
	private ListView mListView;
	private SchoolExperienceListViewAdapter mAdapter;
	/**
	 * Starts as an empty list and is replaced by the bean's school list only when that list has
	 * entries, so the adapter is never handed null.
	 */
	private List<SchoolDetail> mList = new ArrayList<SchoolDetail>();
	UserEditInfoBean.MyInfo.NewUserInfo mInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_user_school_experience);
		mInfo = (UserEditInfoBean.MyInfo.NewUserInfo) getIntent().getSerializableExtra("info");
		if(mInfo!=null){
			if(mInfo.getSchool_detail()!=null&&mInfo.getSchool_detail().size()>0){
				mList = mInfo.getSchool_detail();
			}
		}

		mListView = (ListView) findViewById(R.id.new_vister_list);
		LinearLayout footview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.add_project_experience_footer, null);
		mListView.addFooterView(footview);
		TextView addproject = (TextView) footview.findViewById(R.id.add_project);
		addproject.setText("添加教育经历");
		mAdapter = new SchoolExperienceListViewAdapter(this,mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting header rows turns the ListView position into an adapter index; with
				// no headers, position 0 is the first school.
				int index = position-mListView.getHeaderViewsCount();
				if(index>=0){
					SchoolDetail info  = (SchoolDetail) mAdapter.getItem(index);
					if(info!=null){
						AddUserSchoolExperienceActivity.startActivity(EditUserSchoolExperienceListActivity.this, info, 1);
					}
				}
			}
		});
		footview.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddUserSchoolExperienceActivity.startActivity(EditUserSchoolExperienceListActivity.this, null, 2);
			}
		});
		
		// The adapter reports a row deleted from inside the list; the entry is removed from mList
		// and mInfo is given the updated list, so the result returned on back no longer contains
		// it.
		mAdapter.setCallfuc(new SchoolExperienceListViewAdapter.DelCallBack() {
			
			@Override
			public void execute(SchoolDetail info) {
				mList.remove(info);
				mInfo.setSchool_detail(mList);
			}
		});
	}


	@Override
	protected void initTitle() {
		mTitleTextView.setText("教育经历");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				String type = data.getStringExtra("type");
				// "type" selects the action for an edit result: "2" brings the edited SchoolDetail
				// under "school", "1" brings only the id of a deleted entry under the same key.
				if(!TextUtils.isEmpty(type)&&"2".equals(type)){
					SchoolDetail priject = (SchoolDetail) data.getSerializableExtra("school");
					if(mList!=null&&mList.size()>0){
						for(int i=0;i<mList.size();i++){
							SchoolDetail pro = mList.get(i);
							// Matching is by id, so the edited copy replaces the entry at its old
							// index and list order is kept.
							if(priject!=null&&pro.getId().equals(priject.getId())){
								mList.set(i, priject);
								mAdapter.setListData(mList);
								mInfo.setSchool_detail(mList);
							}

						}
					}
					
					
				}else if(!TextUtils.isEmpty(type)&&"1".equals(type)){
					String prijectid = data.getStringExtra("school");
					if(mList!=null&&mList.size()>0){
						for(int i=0;i<mList.size();i++){
							SchoolDetail pro = mList.get(i);
							if(pro!=null&&prijectid!=null&&prijectid.equals(pro.getId())){
								mList.remove(pro);
								mAdapter.setListData(mList);
								// Tells the ListView the data changed after the removal.
								mAdapter.notifyDataSetChanged();
								mInfo.setSchool_detail(mList);
							}

						}
					}
				}
				break;

			case 2:
				// A new entry from the empty form is appended at the end of the list.
				SchoolDetail priject = (SchoolDetail) data.getSerializableExtra("school");
				mList.add(priject);
				mAdapter.setListData(mList);
				if(mInfo!=null){
					mInfo.setSchool_detail(mList);
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("info", mInfo);
		setResult(RESULT_OK,intent);
		finish();
	}
	public static void startActivity(Activity context,
			UserEditInfoBean.MyInfo.NewUserInfo mInfo, int requestcode) {

		Intent it = new Intent();
		// The extra is put even when mInfo is null; initContentView then reads null and keeps the
		// empty list.
		it.putExtra("info", mInfo);
		it.setClass(context, EditUserSchoolExperienceListActivity.class);
		context.startActivityForResult(it,requestcode);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
