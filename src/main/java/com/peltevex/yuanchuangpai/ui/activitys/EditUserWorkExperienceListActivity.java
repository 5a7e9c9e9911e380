/*
 * Shows the work entries carried in the "info" extra and edits them through
 * AddUserWorkExperienceActivity, exchanging CompanyDetail objects under the "company" key. A row
 * tap opens that entry with request code 1, the footer opens an empty form with request code 2,
 * and onActivityResult updates mList, the adapter and mInfo from what comes back. Pressing back
 * returns mInfo as the "info" extra with RESULT_OK.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.UserEditInfoBean;
import com.peltevex.yuanchuangpai.beans.response.CompanyDetail;
import com.peltevex.yuanchuangpai.ui.adapters.WorkExperienceListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditUserWorkExperienceListActivity extends BaseActivity{

	private String TAG = "EditUserInfoActivity";
	private LoadControler mLoadControler = null;
	private ListView mListView;
	private RelativeLayout mQueryListLoadingLayout;
	private Handler handler;
	private WorkExperienceListViewAdapter mAdapter;
	/**
	 * Empty by default so the adapter has a list; replaced by the bean's company list only when it
	 * has entries.
	 */
	List<CompanyDetail> mList = new ArrayList<CompanyDetail>();
	private UserEditInfoBean.MyInfo.NewUserInfo mInfo; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_user_work_experience);
		mInfo = (UserEditInfoBean.MyInfo.NewUserInfo) getIntent().getSerializableExtra("info");
		if(mInfo!=null){
			if(mInfo.getCompany_detail()!=null&&mInfo.getCompany_detail().size()>0){
				mList = mInfo.getCompany_detail();
			}
		}
		mListView = (ListView) findViewById(R.id.new_vister_list);
		LinearLayout footview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.add_project_experience_footer, null);
		// The footer row is added before setAdapter, as older Android versions require; it sits
		// below the last company.
		mListView.addFooterView(footview);
		TextView addproject = (TextView) footview.findViewById(R.id.add_project);
		addproject.setText("添加工作经历");
		mAdapter = new WorkExperienceListViewAdapter(this,mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are subtracted to get the adapter index, e.g. position 1 with no
				// header is the second company.
				int index = position-mListView.getHeaderViewsCount();
				if(index>=0){
					CompanyDetail info  = (CompanyDetail) mAdapter.getItem(index);
					if(info!=null){
						// Request code 1 marks editing an existing entry; the result is handled in
						// case 1 below.
						AddUserWorkExperienceActivity.startActivity(EditUserWorkExperienceListActivity.this, info, 1);
					}
				}
			}
		});
		footview.setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AddUserWorkExperienceActivity.startActivity(EditUserWorkExperienceListActivity.this, null, 2);
					}
				});
	}


	@Override
	protected void initTitle() {
		mTitleTextView.setText("工作经历");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				String type = data.getStringExtra("type");
				// For an edit result, type "2" returns the edited CompanyDetail and type "1"
				// returns only the id string of a deleted entry, both under "company".
				if(!TextUtils.isEmpty(type) && type.equals("2")){
					CompanyDetail priject = (CompanyDetail) data.getSerializableExtra("company");
					if(mList!=null&&mList.size()>0){
						for(int i=0;i<mList.size();i++){
							CompanyDetail pro = mList.get(i);
							// This check also skips null list entries, and matches by id so the
							// edited copy keeps its position in the list.
							if(priject!=null&&pro!=null&&pro.getId().equals(priject.getId())){
								mList.set(i, priject);
								mAdapter.setListData(mList);
								mInfo.setCompany_detail(mList);
							}

						}
					}
					
					
				}else if(!TextUtils.isEmpty(type) && type.equals("1")){
					String prijectid = data.getStringExtra("company");
					if(mList!=null&&mList.size()>0){
						for(int i=0;i<mList.size();i++){
							CompanyDetail pro = mList.get(i);
							// An entry whose id equals the returned id is removed from mList, and
							// the adapter and mInfo get the shortened list.
							if(pro!=null&&prijectid!=null&&prijectid.equals(pro.getId())){
								mList.remove(pro);
								mAdapter.setListData(mList);
								mInfo.setCompany_detail(mList);
							}

						}
					}
				
					
					
				}
				break;

			case 2:
				CompanyDetail priject = (CompanyDetail) data.getSerializableExtra("company");
				// The new company from the empty form is appended at the end.
				mList.add(priject);
				mAdapter.setListData(mList);
				if(mInfo!=null){
					mInfo.setCompany_detail(mList);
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
		// The whole bean, not only the company list, goes back to the caller.
		intent.putExtra("info", mInfo);
		setResult(RESULT_OK,intent);
		finish();
	}
	public static void startActivity(Activity context,
			UserEditInfoBean.MyInfo.NewUserInfo mInfo, int requestcode) {

		Intent it = new Intent();
		it.putExtra("info", mInfo);
		it.setClass(context, EditUserWorkExperienceListActivity.class);
		context.startActivityForResult(it,requestcode);
	}

}
