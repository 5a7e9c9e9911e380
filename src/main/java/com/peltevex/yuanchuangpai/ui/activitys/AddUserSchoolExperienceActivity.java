/*
 * Adds or edits one education entry and hands it back to the calling screen. An ISchool arrives in
 * the "info" extra, or a new one is created when the extra is absent. initSchool draws that object
 * into the form. Picks from the shared SelectPopupWindow are written into mSchool first and then
 * redrawn through initSchool, so the text views always follow the model. The title's 完成 button
 * checks the fields in order, copies them into mSchool and returns it under "school" with
 * RESULT_OK. Back and the title's left button both go through a confirm dialog before the screen
 * closes.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.SchoolDetail;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.response.ISchool;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectPopupWindow;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 教育经历
 * 
 */
public class AddUserSchoolExperienceActivity extends BaseActivity {
	private String TAG = "AddUserSchoolExperienceActivity";

	/**
	 * One popup window serves all three pickers. The id of the layout that opened it comes back in
	 * the selection bean, and itemsOnClick uses that id to tell the pickers apart.
	 */
	private SelectPopupWindow menuWindow; // 自定义的弹出框类
	private LoadControler mLoadControler = null;
	private ISchool mSchool;
	
	private EditText mSchoolname,mSpecial;
	private TextView mSchoolLevel,mJoinSchoolTime,mOutSchoolTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_add_user_school);
		
		PublicDataUtil.init(this);
		menuWindow = new SelectPopupWindow(this, itemsOnClick);
		// This is null when the caller put no "info" extra; the else branch below covers that
		// case.
		mSchool = (ISchool) this.getIntent().getSerializableExtra("info");
		
		mSchoolname=(EditText)findViewById(R.id.add_school_name_tv);
		mSchoolLevel=(TextView)findViewById(R.id.school_level_tv);
		mJoinSchoolTime=(TextView)findViewById(R.id.join_school_timetv);
		mOutSchoolTime=(TextView)findViewById(R.id.out_school_tv);
		mSpecial=(EditText)findViewById(R.id.special_tv);
		
		findViewById(R.id.project_type_layout).setOnClickListener(this);
		findViewById(R.id.role_type_layout).setOnClickListener(this);
		findViewById(R.id.manager_team_layout).setOnClickListener(this);
		findViewById(R.id.project_start_time_layout).setOnClickListener(this);
		
		if (mSchool != null) {
			initSchool(mSchool);
		} else {
			mSchool = new ISchool();
			// A new entry gets the negated current epoch seconds, narrowed to int, as its id. For
			// example, 1700000000 seconds gives id -1700000000.
			long  temp = System.currentTimeMillis() / 1000;
			Integer tempInt = Long.valueOf(temp).intValue();
			
			mSchool.setId(-tempInt.intValue());
		}
		ActivityUtils.onChangeListener(this, mSchoolname,  40, true, "学校名称");
		ActivityUtils.onChangeListener(this, mSpecial,  20, true, "专业");
	}

	@Override
	protected void initTitle() {

		mTitleTextView.setText("教育经历");
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("完成");
		mTitleRightBtn.setOnClickListener(oneOffClickListener);
		mTitleLeftImageBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id.project_type_layout:		//学历
			DeviceInfoUtils.closeSoftKeyboard(AddUserSchoolExperienceActivity.this, mSchoolname);
			menuWindow.setTitle("选择学历");
			// The popup is shown first and then filled with its options. Its third argument is the
			// layout id that itemsOnClick switches on.
			menuWindow.showAtLocation(
					(View) AddUserSchoolExperienceActivity.this
							.findViewById(R.id.project_type_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Education is stored as a 1-based index into this list. Picking item 0 saves
			// education 1, and initSchool shows it again with mlist.get(1 - 1).
			List<String> mlist = PublicDataUtil.bean.getHighest_education();
			menuWindow.setEducation(mlist, null,R.id.project_type_layout);
			break;
		case R.id.role_type_layout:		//入学时间
			List<String> mYearData = new ArrayList<String>();
			List<String> mMonthData = new ArrayList<String>();
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int mon = c.get(Calendar.MONTH)+1;
			
			// The year options run from the current year down to 1970, inclusive, each with a 年
			// suffix; the newest year comes first.
			for (int i = year; i >=1970; i--) {
				mYearData.add(i+"年");
			}
			for (int j = 1; j <= 12; j++) {
				mMonthData.add(j+"月");
			}
			DeviceInfoUtils.closeSoftKeyboard(AddUserSchoolExperienceActivity.this, mSchoolname);
			menuWindow.setTitle("选择入学时间");
			menuWindow.showAtLocation(
					(View) AddUserSchoolExperienceActivity.this
							.findViewById(R.id.role_type_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			
			menuWindow.setUpData(mYearData, null,R.id.role_type_layout);
			break;
		case R.id.manager_team_layout:		//毕业时间
			List<String> mYearDatas = new ArrayList<String>();
			List<String> mMonthDatas = new ArrayList<String>();
			Calendar ca = Calendar.getInstance();
			int years = ca.get(Calendar.YEAR);
			int mons = ca.get(Calendar.MONTH)+1;
			// 至今 is placed first and is offered only for the graduation time, so an entry can be
			// marked as ongoing.
			mYearDatas.add("至今");
			for (int i = years; i >=1970; i--) {
				mYearDatas.add(i+"年");
			}
			for (int j = 1; j <= 12; j++) {
				mMonthDatas.add(j+"月");
			}
			DeviceInfoUtils.closeSoftKeyboard(AddUserSchoolExperienceActivity.this, mSchoolname);
			menuWindow.setTitle("选择毕业时间");
			menuWindow.showAtLocation(
					(View) AddUserSchoolExperienceActivity.this
							.findViewById(R.id.manager_team_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuWindow.setUpData(mYearDatas, null,R.id.manager_team_layout);
			break;
		case R.id.title_left_image_btn:
			this.onBackPressed();
			break;
		}
	}
	private void initSchool(ISchool project) {
		if (!TextUtils.isEmpty(project.getSchoolName())) {
			mSchoolname.setText(project.getSchoolName());
		}
		if (!TextUtils.isEmpty(project.getEducation()+"")) {
			List<String> mlist = PublicDataUtil.bean.getHighest_education();
			// An education value of 0 or less leaves the level text as it was, because
			// get(education - 1) needs an index of 0 or more.
			if(project.getEducation()>0){
				mSchoolLevel.setText(mlist.get(project.getEducation()-1));
			}
		}
		if (!TextUtils.isEmpty(project.getStartYear())) {
			// Years may arrive with or without the 年 suffix, and the label always ends up with it.
			// For example, "2015" becomes "2015年", while "2015年" is kept unchanged.
			if (project.getStartYear().contains("年")) {
				mJoinSchoolTime.setText(project.getStartYear());
			} else {
				mJoinSchoolTime.setText(project.getStartYear() + "年");
			}
		}
		if (!TextUtils.isEmpty(project.getEndYear())) {
			// An end year of "0", or any value containing 至今, is shown as 至今.
			if (project.getEndYear().contains("至今")||project.getEndYear().equals("0")) {
				mOutSchoolTime.setText("至今");

			} else {
				if (project.getEndYear().contains("年")) {
					mOutSchoolTime.setText(project.getEndYear());
				} else {
					mOutSchoolTime.setText(project.getEndYear() + "年");
				}
			}

		}
		if (!TextUtils.isEmpty(project.getMajor())) {
			mSpecial.setText(project.getMajor());
		}

	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			// The bean carries the picked index and the year text, together with the id of the
			// layout that opened the picker.
			ExperienceResultBean year = menuWindow.getCurrentNameY();
			Log.e("", year.getIndex()+"");
			switch (year.getId()) {
			case R.id.project_type_layout:
				mSchool.setEducation((year.getIndex()+1));
				break;
			case R.id.role_type_layout:
				mSchool.setStartYear(year.getYear());
				break;
			case R.id.manager_team_layout:
				if(year.getYear().contains("至今")){
					mSchool.setEndYear("至今");
				}else{
					mSchool.setEndYear(year.getYear());
				}
				break;
			
			}
			// The picked value only reaches the screen because of this redraw, which runs after
			// mSchool has been updated.
			initSchool(mSchool);
		}
	};
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {
		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {
			case R.id.title_right_btn:		//完成
				// Each check shows a toast and breaks out before setResult if it fails. Values
				// from the checks that already passed stay written into mSchool.
				if(TextUtils.isEmpty(mSchoolname.getText())){
					 ToastCustom.makeText(AddUserSchoolExperienceActivity.this, 2, null, "学校名称不能为空！").show();
					 break;
				}else{
					mSchool.setSchoolName(mSchoolname.getText().toString());
				}
				if(TextUtils.isEmpty(mSchoolLevel.getText())){
					 ToastCustom.makeText(AddUserSchoolExperienceActivity.this, 2, null, "学历不能为空！").show();
					 break;
				}else{
					mSchool.setEducationText(mSchoolLevel.getText().toString());
				}
				if(TextUtils.isEmpty(mJoinSchoolTime.getText())){
					 ToastCustom.makeText(AddUserSchoolExperienceActivity.this, 2, null, "入学时间不能为空！").show();
					 break;
				}else{
					if(mJoinSchoolTime.getText().equals("至今")){
						mSchool.setStartYear(DateUtils.year()+"");
					}else{
						// The first four characters are kept as the year. For example, "2015年" is
						// stored as "2015".
						mSchool.setStartYear(mJoinSchoolTime.getText().toString().substring(0, 4));
					}
				}
				if(TextUtils.isEmpty(mOutSchoolTime.getText())){
					 ToastCustom.makeText(AddUserSchoolExperienceActivity.this, 2, null, "毕业时间不能为空！").show();
					 break;
				}else{
					if(mOutSchoolTime.getText().equals("至今")){
						mSchool.setEndYear("至今");
					}else{
						// The trailing 年 is dropped. For example, "2019年" has length 5, so
						// substring(0, 4) gives "2019".
						mSchool.setEndYear(mOutSchoolTime.getText().toString().substring(0, mOutSchoolTime.length()-1));

					}
				}
				// 入学时间不能大于毕业时间
				if (!TextUtils.isEmpty(mJoinSchoolTime.getText())
						&& !TextUtils.isEmpty(mOutSchoolTime.getText())
						&& !mOutSchoolTime.getText().toString().contains("至")
						&& Long.parseLong(mJoinSchoolTime.getText()
								.toString()
								.substring(0,
										mJoinSchoolTime.length() - 1)) > Long
								.parseLong(mOutSchoolTime.getText().toString()
										.substring(0, mOutSchoolTime.length() - 1))) {
					ToastCustom.makeText(AddUserSchoolExperienceActivity.this, 2, null, "入学时间不能大于毕业时间！").show();
					break;
				}
				
				 // The success toast uses the application context, so it is not tied to this
				 // activity, which finishes a few lines below.
				 ToastCustom.makeText(MyApplication.context, 2, null, "保存成功！").show();
				if(!TextUtils.isEmpty(mSpecial.getText())){
					mSchool.setMajor(mSpecial.getText().toString());
				}else{
					mSchool.setMajor("");
				}
				mSchool.setMajor(mSpecial.getText().toString());
				// The filled-in mSchool goes back to the starter through onActivityResult under
				// the "school" key.
				Intent localIntent = new Intent();
				localIntent.putExtra("school",mSchool);
				setResult(RESULT_OK, localIntent);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		
		final PublicDialog dialog=new PublicDialog(this,  "是否放弃资料修改？", R.string.dialog_btn_continuedit,
				R.string.dialog_btn_fangqi);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			
			@Override
			public void onRightClick() {
				dialog.dismiss();
				if (mLoadControler != null) {
					mLoadControler.cancel();
				}
				AddUserSchoolExperienceActivity.this.finish();
			}
			
			@Override
			public void onLeftClick() {
				
				dialog.dismiss();
			}
		});
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls are made as a pair, alongside the matching
		// lifecycle callbacks.
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	/**
	 * Starts the screen for a result with the caller's request code; the edited entry comes back
	 * under "school".
	 */
	public static void startActivity(Activity context,SchoolDetail info,int requestcode){
		Intent it=new Intent();
		it.putExtra("info", info);
		it.setClass(context, AddUserSchoolExperienceActivity.class);
		context.startActivityForResult(it,requestcode);
	}
}
