/*
 * Shows the project experiences carried in the "info" extra as a list, and edits them through
 * AddUserProjectExperienceActivity. Tapping a row opens that project with request code 1, and
 * tapping the footer opens an empty form with request code 2. onActivityResult then replaces,
 * removes or appends entries in mlist, hands the list to the adapter and writes it back into
 * mInfo. Pressing back returns mInfo as the "info" extra with RESULT_OK, so the caller gets a
 * result from this screen whether or not anything changed.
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
import com.peltevex.yuanchuangpai.beans.ProjectDetail;
import com.peltevex.yuanchuangpai.beans.UserEditInfoBean;
import com.peltevex.yuanchuangpai.ui.adapters.ProjectExperienceListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditUserProjectExperienceListActivity extends BaseActivity{

	private String TAG = "EditUserInfoActivity";
	private LoadControler mLoadControler = null;
	private ListView mListView;
	private ProjectExperienceListViewAdapter mAdapter;
	/**
	 * Starts as an empty list so the adapter has data even when the extra has no cases;
	 * initContentView swaps in the bean's list only when that list has entries.
	 */
	private List<ProjectDetail> mlist = new ArrayList<ProjectDetail>();
	private UserEditInfoBean.MyInfo.NewUserInfo mInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_user_project_experience);
		mInfo = (UserEditInfoBean.MyInfo.NewUserInfo) getIntent().getSerializableExtra("info");
		if(mInfo!=null){
			// A null or empty case list leaves the empty mlist in place, so projects added later
			// reach mInfo only through setCases_detail.
			if(mInfo.getCases_detail()!=null&&mInfo.getCases_detail().size()>0){
				mlist = mInfo.getCases_detail();
			}
		}
		
		mListView = (ListView) findViewById(R.id.new_vister_list);
		LinearLayout footview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.add_project_experience_footer, null);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		mListView.addFooterView(footview);
		TextView addproject = (TextView) footview.findViewById(R.id.add_project);
		addproject.setText("添加项目经历");
		mAdapter = new ProjectExperienceListViewAdapter(this,mlist);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header rows first, so subtracting the header count
				// gives the adapter index; with one header, position 3 maps to item 2.
				int index = position-mListView.getHeaderViewsCount();
				if(index>=0){
					ProjectDetail info  = (ProjectDetail) mAdapter.getItem(index);
					if(info!=null){
						// Request code 1 marks an edit of an existing entry; its result is handled
						// in case 1 below.
						AddUserProjectExperienceActivity.startActivity(EditUserProjectExperienceListActivity.this,info,1);
					}
				}
			}
		});
		footview.setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 2 with a null project opens an empty form; the new entry
						// comes back in case 2.
						AddUserProjectExperienceActivity.startActivity(EditUserProjectExperienceListActivity.this, null, 2);
					}
				});
	}


	@Override
	protected void initTitle() {
		mTitleTextView.setText("项目经历");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				String type = data.getStringExtra("type");
				// For edit results the "type" extra picks the action: "2" means "project" holds
				// the edited ProjectDetail, "1" means "project" holds only the id string of an
				// entry to delete.
				if(!TextUtils.isEmpty(type)&&"2".equals(type)){
					ProjectDetail priject = (ProjectDetail) data.getSerializableExtra("project");
					if(mlist!=null&&mlist.size()>0){
						for(int i=0;i<mlist.size();i++){
							ProjectDetail pro = mlist.get(i);
							// Entries are matched by id so the edited copy takes the old one's
							// place; if the second entry's id matches, mlist.set(1, ...) swaps it
							// and list order is kept.
							if(priject!=null&&pro.getId().equals(priject.getId())){
								mlist.set(i, priject);
								mAdapter.setListData(mlist);
								mInfo.setCases_detail(mlist);
							}

						}
					}
					
					
				}else if(!TextUtils.isEmpty(type)&&"1".equals(type)){
					String prijectid = data.getStringExtra("project");
					if(mlist!=null&&mlist.size()>0){
						for(int i=0;i<mlist.size();i++){
							ProjectDetail pro = mlist.get(i);
							if(pro!=null&&prijectid!=null&&prijectid.equals(pro.getId())){
								mlist.remove(pro);
								mAdapter.setListData(mlist);
								mInfo.setCases_detail(mlist);
							}

						}
					}
				}
				break;
				
			case 2:
				ProjectDetail priject = (ProjectDetail) data.getSerializableExtra("project");
				// New projects are appended, so they show at the end of the list just above the
				// footer.
				mlist.add(priject);
				mAdapter.setListData(mlist);
				if(mInfo!=null){
					mInfo.setCases_detail(mlist);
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
			UserEditInfoBean.MyInfo.NewUserInfo mInfo2,int requestcode) {

		Intent it = new Intent();
		if(mInfo2!=null){
			it.putExtra("info", mInfo2);
		}
		it.setClass(context, EditUserProjectExperienceListActivity.class);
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
