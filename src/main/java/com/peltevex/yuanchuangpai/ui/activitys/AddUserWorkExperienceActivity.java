/*
 * Edits one work-experience entry (company, position, start month, end month) and hands it back to
 * the calling activity as a result. The entry arrives as the serialized "info" extra. If that
 * extra is absent, a new entry is created with a negative id derived from the current time in
 * seconds. The month picker writes times, in seconds, into that shared object, and initSchool then
 * refills the visible fields from it. Saving checks the fields, computes a year-span label, and
 * returns the object under "company" with RESULT_OK.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.LoadControler;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.CompanyDetail;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.ICompany;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectPopupWindow;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddUserWorkExperienceActivity extends BaseActivity {

	private String TAG = "AddUserProjectExperienceActivity";
	private EditText mAddWorkName;
	private EditText mWorkJob;
	private TextView mBeginTime;
	private TextView mEndTime;
	private LoadControler mLoadControler = null;
	private SelectPopupWindow menuWindow;
	/**
	 * The entry being edited. Both the picker callback and the save handler read and write it, and
	 * its in/out times are stored in seconds, not milliseconds.
	 */
	private ICompany mCompanyDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_add_user_work);
		PublicDataUtil.init(this);
		menuWindow = new SelectPopupWindow(AddUserWorkExperienceActivity.this, itemsOnClick);
		// May be null when the caller passes no "info" extra; the else branch below covers that
		// case.
		mCompanyDetail = (ICompany) getIntent().getSerializableExtra("info");
		mAddWorkName = (EditText) findViewById(R.id.add_work_name_tv);
		mAddWorkName.requestFocus();
		mWorkJob = (EditText) findViewById(R.id.work_job_tv);
		mBeginTime = (TextView) findViewById(R.id.join_job_tv);
		mEndTime = (TextView) findViewById(R.id.leave_time_tv);
		findViewById(R.id.join_job_layout).setOnClickListener(this);
		findViewById(R.id.leave_job_layout).setOnClickListener(this);
		if (mCompanyDetail != null) {
			initSchool(mCompanyDetail);
		} else {
			mCompanyDetail = new ICompany();
			// Seconds since the epoch, cast to int and then negated, so a new entry's id is always
			// negative (for example, 1700000000 gives -1700000000).
			long tag = System.currentTimeMillis() / 1000;
			// 新建的经历用负的时间戳作为临时 id
			mCompanyDetail.setId(-(int) tag);
		}
		ActivityUtils.onChangeListener(this, mAddWorkName, 40, true, "公司名称");
		ActivityUtils.onChangeListener(this, mWorkJob, 14, true, "职位");
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("工作经历");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");
		mTitleRightBtn.setOnClickListener(oneOffClickListener);
	}

	/**
	 * Writes only non-empty values to the views, so a blank field in the entry leaves the current
	 * text untouched. Times are multiplied by 1000 to get milliseconds and then formatted as
	 * yyyy-MM.
	 */
	private void initSchool(ICompany project) {
		if (!TextUtils.isEmpty(project.getCompany())) {
			mAddWorkName.setText(project.getCompany());
		}
		if (!TextUtils.isEmpty(project.getPosition())) {
			mWorkJob.setText(project.getPosition());
		}
		// The string test catches a null in-time before it is unboxed; only a positive in-time is
		// displayed.
		if (!TextUtils.isEmpty((project.getInTime() != null ? project.getInTime().toString() : "")) && project.getInTime() > 0) {
			String data = DateUtils.longToData(project.getInTime() * 1000, "yyyy-MM");
			mBeginTime.setText(data);
		}
		// An out-time of 0 is the stored form of "至今" (still employed). A negative out-time leaves
		// the end field as it is.
		if (!TextUtils.isEmpty(project.getOutTime() != null ? project.getOutTime().toString() : "")) {
			if (project.getOutTime() > 0) {
				String data = DateUtils.longToData(project.getOutTime() * 1000, "yyyy-MM");
				mEndTime.setText(data);
			} else if (project.getOutTime() == 0) {
				mEndTime.setText("至今");
			}
		}
	}

	/**
	 * Each picker offers years from the current year down to 1970, newest first, so the current
	 * year Y gives Y-1969 entries, plus months 1 to 12. The layout id is passed to setUpData so
	 * the selection callback can tell which picker produced the choice.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.join_job_layout:// 入职时间
			List<String> mYearData = new ArrayList<String>();
			List<String> mMonthData = new ArrayList<String>();
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DATE);

			for (int i = year; i >= 1970; i--) {
				mYearData.add(i + "年");
			}
			for (int i = 1; i <= 12; i++) {
				mMonthData.add(i + "月");
			}
			DeviceInfoUtils.closeSoftKeyboard(AddUserWorkExperienceActivity.this, mAddWorkName);
			menuWindow.setTitle("选择入职时间");
			menuWindow.showAtLocation((View) findViewById(R.id.join_job_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuWindow.setUpData(mYearData, mMonthData, R.id.join_job_layout);
			break;
		case R.id.leave_job_layout:// 离职时间
			List<String> mYearDatas = new ArrayList<String>();
			List<String> mMonthDatas = new ArrayList<String>();
			Calendar c1 = Calendar.getInstance();
			int mYear = c1.get(Calendar.YEAR);
			// Putting "至今" before the years makes it the first option in the end-time picker only.
			mYearDatas.add("至今");

			for (int i = mYear; i >= 1970; i--) {
				mYearDatas.add(i + "年");
			}
			for (int i = 1; i <= 12; i++) {
				mMonthDatas.add(i + "月");
			}
			DeviceInfoUtils.closeSoftKeyboard(AddUserWorkExperienceActivity.this, mAddWorkName);
			menuWindow.setTitle("选择离职时间");
			menuWindow.showAtLocation((View) findViewById(R.id.leave_job_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuWindow.setUpData(mYearDatas, mMonthDatas, R.id.leave_job_layout);
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Joins the chosen year and month labels, for example "2019年" + "3月", and parses the
		// result with getStringToDate2. The value is divided by 1000 so the entry keeps seconds,
		// matching the *1000 in initSchool.
		public void onClick(View v) {
			// 隐藏弹出窗口
			menuWindow.dismiss();
			String time;
			long data;
			ExperienceResultBean year = menuWindow.getCurrentNameY();

			Log.e("", year.getIndex() + "");

			switch (year.getId()) {
			case R.id.join_job_layout:
				time = year.getYear() + year.getMonth();
				data = DateUtils.getStringToDate2(time);
				mCompanyDetail.setInTime(data / 1000);
				// Copies the typed company name and position into the entry first, because
				// initSchool at the end rewrites the views from the entry and would otherwise put
				// back older values.
				if (!TextUtils.isEmpty(mAddWorkName.getText().toString())) {
					mCompanyDetail.setCompany(mAddWorkName.getText().toString());
				}
				if (!TextUtils.isEmpty(mWorkJob.getText().toString())) {
					mCompanyDetail.setPosition(mWorkJob.getText().toString());
				}
				break;
			case R.id.leave_job_layout:
				// Either label being "至今" means no end date, which is stored as 0.
				if (year.getYear().equals("至今") || year.getMonth().equals("至今")) {
					mCompanyDetail.setOutTime((long) 0);
				} else {
					time = year.getYear() + year.getMonth();
					data = DateUtils.getStringToDate2(time);
					mCompanyDetail.setOutTime(data / 1000);
				}
				if (!TextUtils.isEmpty(mAddWorkName.getText().toString())) {
					mCompanyDetail.setCompany(mAddWorkName.getText().toString());
				}
				if (!TextUtils.isEmpty(mWorkJob.getText().toString())) {
					mCompanyDetail.setPosition(mWorkJob.getText().toString());
				}
				break;
			default:
				break;
			}
			initSchool(mCompanyDetail);
		}
	};

	/**
	 * Each failed check shows a toast and breaks out of the switch, so the activity stays open and
	 * no result is set.
	 */
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {
			case R.id.title_right_btn:// 保存按钮
				int workYear;

				if (TextUtils.isEmpty(mAddWorkName.getText().toString().trim())) {// 判断 公司名称为空情况
					ToastCustom.makeText(AddUserWorkExperienceActivity.this, 2, null, "公司名称不能为空！").show();
					break;
				}

				// The company name is stored untrimmed, while the position is trimmed.
				mCompanyDetail.setCompany(mAddWorkName.getText().toString());
				mCompanyDetail.setPosition(mWorkJob.getText().toString().trim());

				// Checks the displayed text rather than the entry, because these views are filled
				// only by initSchool, either from a loaded entry or after a pick.
				if (TextUtils.isEmpty(mBeginTime.getText())) {
					ToastCustom.makeText(AddUserWorkExperienceActivity.this, 2, null, "入职时间不能为空！").show();
					break;
				} else if (TextUtils.isEmpty(mEndTime.getText())) {
					ToastCustom.makeText(AddUserWorkExperienceActivity.this, 2, null, "离职时间不能为空！").show();
					break;
				}
				if (!TextUtils.isEmpty(mBeginTime.getText()) && !TextUtils.isEmpty(mEndTime.getText())) {
					// 离职时间为 0 表示至今，不做先后比较
					if (!mCompanyDetail.getOutTime().toString().equals("0")) {
						if (mCompanyDetail.getOutTime() < mCompanyDetail.getInTime()) {
							ToastCustom.makeText(AddUserWorkExperienceActivity.this, 2, null, "离职时间不能早于入职时间！").show();
							break;
						}
					}
				}

				// Only calendar years are subtracted and months are ignored. For example, in-year
				// 2018 to end-year 2021 gives "3年", while 2018-12 to 2019-01 gives 1, and the same
				// year gives 0, which becomes "1年以下". For an ongoing job, the end year is the
				// current year.
				if (mEndTime.getText().equals("至今")) {
					int startYear = DateUtils.year(mCompanyDetail.getInTime() * 1000);// 入职时间
					int endYear = DateUtils.year().intValue();// 现在时间
					workYear = endYear - startYear;// 现在时间-入职时间=共做多少年
				} else {
					int endYear = DateUtils.year(mCompanyDetail.getOutTime() * 1000);// 离职时间
					int startYear = DateUtils.year(mCompanyDetail.getInTime() * 1000);// 入职时间
					workYear = endYear - startYear;// 离职时间-入职时间=共做多少年
				}
				if (workYear < 1) {
					mCompanyDetail.setWorkYearNum("1年以下");
				} else {
					mCompanyDetail.setWorkYearNum(workYear + "年");
				}

				Intent intent = new Intent();
				intent.putExtra("company", mCompanyDetail);
				setResult(RESULT_OK, intent);

				// The success toast is created after finish(), still using this activity as its
				// context.
				AddUserWorkExperienceActivity.this.finish();
				ToastCustom.makeText(AddUserWorkExperienceActivity.this, 2, null, "保存成功！").show();
				break;
			}
		}
	};

	/**
	 * Replaces the default back action with a confirmation dialog. The right button dismisses the
	 * dialog and finishes without calling setResult. The left button only dismisses it, so editing
	 * continues.
	 */
	@Override
	public void onBackPressed() {

		final PublicDialog dialog = new PublicDialog(this, "是否放弃资料修改？", R.string.dialog_btn_continuedit, R.string.dialog_btn_fangqi);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			@Override
			public void onRightClick() {
				dialog.dismiss();

				// mLoadControler is null unless it has been assigned elsewhere, and in that case
				// the cancel call is skipped.
				if (mLoadControler != null) { // 取消未完成的网络请求
					mLoadControler.cancel();
				}
				AddUserWorkExperienceActivity.this.finish();
			}

			@Override
			public void onLeftClick() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Calls to MobclickAgent are paired with onResume below so that each visible period of this
	 * screen is recorded.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Launches the editor for a result under the given request code. On save, the edited entry
	 * comes back in the result intent under "company".
	 */
	public static void startActivity(Activity context,CompanyDetail info,int requestcode){
		Intent it=new Intent();
		it.putExtra("info", info);
		it.setClass(context, AddUserWorkExperienceActivity.class);
		context.startActivityForResult(it,requestcode);
	}
}
