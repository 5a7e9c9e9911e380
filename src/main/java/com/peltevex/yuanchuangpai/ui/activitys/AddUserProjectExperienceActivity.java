/*
 * Lets the user create, edit or delete one project-experience record and send it to the server.
 * initContentView builds the form from an optional ProjectDetail passed in by startActivity. With
 * none, a blank one is created and the delete button is hidden, and that visibility later decides
 * between update and add. The picker popups write 1-based codes and second-based timestamps into
 * the shared mProject, and initProject then redraws the form from it using the option lists in
 * PublicDataUtil.bean. Saving checks the shown labels, disables the save button and posts the
 * record; requestListener re-enables the button on failure, or hands the result back to the caller
 * and finishes.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.ProjectDetail;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectPopupWindow;
import com.peltevex.yuanchuangpai.ui.views.SelectTowPopupWindow;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The caller gets its result through setResult. A delete returns the id with type "1", an add
 * returns the whole project with its new id, and an update returns the project with type "2".
 */
public class AddUserProjectExperienceActivity extends BaseActivity {

	private String TAG = AddUserProjectExperienceActivity.class.getSimpleName();
	private SelectPopupWindow menuWindow; // 自定义的弹出窗口
	/**
	 * Both popups share itemsOnClick, so one handler reads the selection of each.
	 */
	private SelectTowPopupWindow menuTwoWindow; // 自定义的二级联动弹出窗口
	private EditText mAddProjectName; // 项目名称
	private TextView mProjectType; // 项目类型
	private TextView mRoleType; // 角色
	private TextView mManagerTeam; // 管理团队
	private TextView mBeginTime; // 项目开始日期
	private TextView mPprojectEndTimeTv; // 项目结束日期
	private TextView mAbilityTv; // 展现能力
	private EditText mEditAbility; // 输入
	private TextView mAbilityWordNum; // 描述输入字符个数
	private RelativeLayout mCaseAbilityLayout;
	private RelativeLayout mInputLayout;
	/**
	 * Working copy of the record. Pickers and typed text are written into it, initProject renders
	 * from it, and save sends its fields. It holds 1-based list codes and dates as Unix seconds in
	 * strings.
	 */
	ProjectDetail mProject;
	private TextView mDelete; //删除
	/**
	 * Handle of the most recent request, kept so that leaving through the back dialog can cancel a
	 * request still in flight.
	 */
	private LoadControler mLoadControler = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_add_user_project);
		PublicDataUtil.init(this);
		menuWindow = new SelectPopupWindow(this, itemsOnClick);
		menuTwoWindow = new SelectTowPopupWindow(this , itemsOnClick);
	    // Null when the screen is opened to add a new record. A non-null value means an existing
	    // record is being edited.
	    mProject = (ProjectDetail) getIntent().getSerializableExtra("info");
	    mAddProjectName = (EditText) findViewById(R.id.add_project_name_tv);
	    mProjectType = (TextView) findViewById(R.id.project_type_tv);
	    mRoleType = (TextView) findViewById(R.id.role_type_tv);
	    mManagerTeam = (TextView) findViewById(R.id.manager_team_tv);
	    mBeginTime = (TextView) findViewById(R.id.project_start_time_tv);
	    mPprojectEndTimeTv = (TextView) findViewById(R.id.project_end_time_tv);
	    mAbilityTv = (TextView) findViewById(R.id.ability_tv);
	    mEditAbility = (EditText) findViewById(R.id.ability_input_tip);
	    mAbilityWordNum = (TextView) findViewById(R.id.ability_inpute_num);
	    mCaseAbilityLayout = (RelativeLayout) findViewById(R.id.ability_layout);
	    mCaseAbilityLayout.setOnClickListener(this);
	    // Hidden at first because the ability options depend on the chosen role. initProject shows
	    // this row only once a role and position are set.
	    mCaseAbilityLayout.setVisibility(View.GONE);
	    mInputLayout = (RelativeLayout) findViewById(R.id.ability_input_layout);
	    findViewById(R.id.role_type_layout).setOnClickListener(this);
	    findViewById(R.id.manager_team_layout).setOnClickListener(this);;
	    findViewById(R.id.project_start_time_layout).setOnClickListener(this);;
	    findViewById(R.id.project_end_time_layout).setOnClickListener(this);;
	    findViewById(R.id.ability_layout).setOnClickListener(this);;
	    findViewById(R.id.project_type_layout).setOnClickListener(this);;
	    mEditAbility.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the running length against 150, e.g. "42/150". Only the label is updated
				// here; no limit is applied in this watcher.
				mAbilityWordNum.setText(String.valueOf(s.length())+"/150");
			}
		});
	    mDelete = (TextView)findViewById(R.id.delete);
	    mDelete.setOnClickListener(this);
	    
	    PublicDataUtil.init(this);
	    // The delete button's visibility doubles as the edit-mode flag. The save branch checks it
	    // to choose updateData over addData.
	    if(mProject!=null){
	    	initProject(mProject);
	    	mDelete.setVisibility(View.VISIBLE);
	    }else{
	    	// A blank record gives the pickers a non-null target. Every ProjectDetail field starts
	    	// unset, so initProject leaves the form empty.
	    	mProject = new ProjectDetail();
	    	mDelete.setVisibility(View.GONE);
	    }
	    
	}

	
	@Override
	protected void initTitle() {
		mTitleTextView.setText("项目经历");
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");
		mTitleRightBtn.setOnClickListener(this);
		mTitleLeftImageBtn.setOnClickListener(this);
	}
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Both popups are dismissed and both are asked for their current selection, because this
		// listener cannot tell which popup fired. Each selection carries the id of the layout that
		// opened it, and that id picks the field to write.
		public void onClick(View v) {
			menuWindow.dismiss();
			ExperienceResultBean year = menuWindow.getCurrentNameY();
			menuTwoWindow.dismiss();
			ExperienceResultBean year_t = menuTwoWindow.getCurrentNameY();
			// Codes are stored 1-based, so the third role (index 2) is saved as "3". A different
			// role clears the ability, since the ability options are a per-role list and the old
			// code would point into the wrong one.
			if(year_t!=null && year_t.getId()==R.id.role_type_layout){
				if(!String.valueOf(year_t.getIndex()+1).equals(mProject.getCase_role())){
					mProject.setCase_ability("");
					mAbilityTv.setText("");
				}
				mProject.setCase_role(String.valueOf(year_t.getIndex()+1));
				mProject.setCase_position(String.valueOf(year_t.getIndex_s()+1));
				// The typed name and brief are copied into mProject on every pick. initProject
				// rewrites both EditTexts from mProject whenever they are non-empty, so without
				// this copy a stale stored value would replace what the user has just typed.
				mProject.setCase_name(mAddProjectName.getText().toString());
				mProject.setCase_brief(mEditAbility.getText().toString());
			}
			if(year!=null){
			switch (year.getId()) {
			case  R.id.project_type_layout:
				mProject.setCase_type(String.valueOf(year.getIndex()+1));
				mProject.setCase_name(mAddProjectName.getText().toString());
				mProject.setCase_brief(mEditAbility.getText().toString());
				break;
			case  R.id.manager_team_layout:
				mProject.setCase_team(String.valueOf(year.getIndex()+1));
				mProject.setCase_name(mAddProjectName.getText().toString());
				mProject.setCase_brief(mEditAbility.getText().toString());
				break;
			case  R.id.project_start_time_layout:
				// The popup's year and month strings are joined and parsed by DateUtils. The
				// result is divided by 1000, which turns the milliseconds into the seconds that
				// initProject multiplies back.
				String time = String.valueOf(year.getYear())+String.valueOf(year.getMonth());
				
				long data = DateUtils.getStringToDate2(time);
				mProject.setStart_date(String.valueOf(data/1000));
				mProject.setCase_name(mAddProjectName.getText().toString());
				mProject.setCase_brief(mEditAbility.getText().toString());
				break;
			case  R.id.project_end_time_layout:
				// Picking "至今" in either column stores end date "0". The save check skips 0 when
				// it compares dates, and initProject shows 0 as "至今".
				if(year.getYear().equals("至今") || year.getMonth().equals("至今")){
					mProject.setEnd_date("0");
				}else{
					String timee = String.valueOf(year.getYear())+String.valueOf(year.getMonth());
					long datae = DateUtils.getStringToDate2(timee);
					mProject.setEnd_date(String.valueOf(datae/1000));
				}
				mProject.setCase_name(mAddProjectName.getText().toString());
				mProject.setCase_brief(mEditAbility.getText().toString());
				break;
			case  R.id.ability_layout:
				mProject.setCase_ability(String.valueOf(year.getIndex()+1));
				mProject.setCase_name(mAddProjectName.getText().toString());
				mProject.setCase_brief(mEditAbility.getText().toString());
				break;
				}
			}
			
			
			// Redraws every label from mProject, so the display always reflects the stored codes
			// rather than the raw popup text.
			initProject(mProject);
		}

	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_type_layout:
			// Hides the keyboard before the popup appears at the bottom of the screen. The option
			// list is then loaded along with the id of the row that asked for it.
			DeviceInfoUtils.closeSoftKeyboard(this, mAddProjectName);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.project_type_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			List<String> mlist = PublicDataUtil.bean.getCase_type();
			menuWindow.setUpData(mlist, null, R.id.project_type_layout);
			break;
		case R.id.role_type_layout:
			DeviceInfoUtils.closeSoftKeyboard(this, mAddProjectName);

			// 显示窗口
			menuTwoWindow.showAtLocation(
					(View) this.findViewById(R.id.role_type_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			List<String> role = PublicDataUtil.bean.getCase_role();
			List<List<String>> list = PublicDataUtil.bean.getCase_position();
			// Roles form the first column and getCase_position supplies one sub-list per role for
			// the linked second column.
			menuTwoWindow.setUpToData(role,list, R.id.role_type_layout);
			break;
		case R.id.manager_team_layout:
			DeviceInfoUtils.closeSoftKeyboard(this, mAddProjectName);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.manager_team_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			List<String> team = PublicDataUtil.bean.getCase_team();
			menuWindow.setUpData(team, null, R.id.manager_team_layout);
			break;
		case R.id.project_start_time_layout:
			
			List<String> mYearDatas = new ArrayList<String>();
			List<String> mMonthDatas = new ArrayList<String>();
	        Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        // Years run from the current year down to 1970, so a current year Y gives Y − 1969
	        // entries, newest first.
	        for(int i=year;i>=1970;i--){
	        	mYearDatas.add(String.valueOf(i)+"年");
	        }
	        // The list offers all twelve months, 1月 to 12月, for any chosen year.
	        for(int j = 1;j<=12;j++){
	        	mMonthDatas.add(String.valueOf(j)+"月");
	        }
			DeviceInfoUtils.closeSoftKeyboard(this, mAddProjectName);

			// 显示窗口
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.project_start_time_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuWindow.setUpData(mYearDatas,mMonthDatas,R.id.project_start_time_layout);
			break;
		case R.id.project_end_time_layout:
          List<String> mYearData = new ArrayList<String>();
          List<String> mMonthData = new ArrayList<String>();
          Calendar cs = Calendar.getInstance();
          int years = cs.get(Calendar.YEAR);
          int months = cs.get(Calendar.MONTH);
          for(int i=years;i>=1970;i--){
        	  mYearData.add(String.valueOf(i)+"年");
	        }
          // Only the end picker offers "至今", added as the last entry of both columns, so an
          // ongoing project can be chosen from either side.
          mYearData.add("至今");
	        for(int j = 1;j<=12;j++){
	        	mMonthData.add(String.valueOf(j)+"月");
	        }
	        mMonthData.add("至今");
			DeviceInfoUtils.closeSoftKeyboard(this, mAddProjectName);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.project_end_time_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuWindow.setUpData(mYearData,mMonthData,R.id.project_end_time_layout);
			break;
		case R.id.ability_layout:
			DeviceInfoUtils.closeSoftKeyboard(this, mAddProjectName);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.ability_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			List<List<String>> ability = PublicDataUtil.bean.getCase_ability();
			// The ability list is chosen by role, so role "2" uses ability.get(1). With no role
			// set, no new data is loaded into the popup.
			if(!TextUtils.isEmpty(mProject.getCase_role())){
				List<String> roles = ability.get(Integer.parseInt(mProject.getCase_role())-1);
				menuWindow.setUpData(roles, null,R.id.ability_layout);
			
			}
			break;
		case R.id.delete:
			delData();
		    break;
		case R.id.title_left_image_btn:
			onBackPressed();
			break;
		case R.id.title_right_btn:
               // The checks stop at the first failure and show a toast. Except for the name, they
               // test the labels on screen rather than the codes in mProject.
               if(TextUtils.isEmpty(mAddProjectName.getText())){
               	ToastCustom.makeText(this, 2,
       					null, "项目名称不能为空！").show();
               	return;
               }
               mProject.setCase_name(mAddProjectName.getText().toString());
               if(TextUtils.isEmpty(mProjectType.getText())){
                	ToastCustom.makeText(this, 2,
           					null, "项目类型不能为空！").show();
                	return;
               }
               if(TextUtils.isEmpty(mRoleType.getText())){
               	ToastCustom.makeText(this, 2,
      					null, "角色不能为空！").show();
               	return;
               }
               if(TextUtils.isEmpty(mManagerTeam.getText())){
                	ToastCustom.makeText(this, 2,
            					null, "管理团队不能为空！").show();
                	return;
               }
               if(!TextUtils.isEmpty(mBeginTime.getText())&&!TextUtils.isEmpty(mPprojectEndTimeTv.getText())){
            	   // Dates are compared only when both labels are filled and both stored values
            	   // are positive. An end of "0" (ongoing) therefore never fails, e.g. start
            	   // 1500000000 with end 0 passes.
            	   if(Long.parseLong(mProject.getEnd_date())>0 && Long.parseLong(mProject.getStart_date())>0 && 
                           (Long.parseLong(mProject.getStart_date()) > Long.parseLong(mProject.getEnd_date())
                           		)){
                   	ToastCustom.makeText(this, 2,
          					null, "开始时间不能大于结束时间！").show();
                   	return;
                  	}
            	   
               }
               
                // An empty label means no date was chosen, so an empty string is sent instead of
                // any leftover value.
                if(TextUtils.isEmpty(mBeginTime.getText())){
               	mProject.setStart_date("");
               }
                if(TextUtils.isEmpty(mPprojectEndTimeTv.getText())){
                	mProject.setEnd_date("");
                }
               if(TextUtils.isEmpty(mAbilityTv.getText())){
               	ToastCustom.makeText(this, 2,
      					null, "展现能力不能为空！").show();
               	return;
               }
               if(TextUtils.isEmpty(mEditAbility.getText())){
                	ToastCustom.makeText(this, 2,
           					null, "项目简介不能为空！").show();
                	return;
               }
               mProject.setCase_brief(mEditAbility.getText().toString());
		  if(mDelete.getVisibility()==View.VISIBLE){
			  // The save button is greyed and disabled before posting so that a second tap cannot
			  // send a duplicate. requestListener re-enables it on failure.
			  mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_gray));
			  mTitleRightBtn.setEnabled(false);
			  updateData(mProject.getId(),mProject.getCase_type(),
					  mProject.getCase_name(),mProject.getCase_role(),mProject.getCase_position(),mProject.getCase_team(),mProject.getCase_brief(),
					  mProject.getCase_ability(),mProject.getStart_date(),mProject.getEnd_date());
		  }else{
			  mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_gray));
			  mTitleRightBtn.setEnabled(false);
			  addData(mProject.getCase_type(),
					  mProject.getCase_name(),mProject.getCase_role(),mProject.getCase_position(),mProject.getCase_team(),mProject.getCase_brief(),
					  mProject.getCase_ability(),mProject.getStart_date(),mProject.getEnd_date());
			  
		  }
			break;
		default:
			break;
		}
	}
	/**
	 * Posts every field as an info[...] form key along with login, channel and version. The record
	 * id goes in the URL path, and actionId 2 routes the response to the update branch.
	 */
	private void updateData(String id,String case_type,String case_name,String case_role,String case_position,
			String case_team,String case_brief,String case_ability,String start_date,String end_date) {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("info[case_type]", case_type);
		params.put("info[case_name]",case_name);
		params.put("info[case_role]",case_role);
		params.put("info[case_position]",case_position);
		params.put("info[case_team]",case_team);
		params.put("info[case_brief]",case_brief);
		params.put("info[case_ability]",case_ability);
		params.put("info[start_date]",start_date);
		params.put("info[end_date]",end_date);
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version",
				String.valueOf(ActivityUtils.getAppVersionCode(this)));
		String url = "https://api.startup-platform.example/app_api/update_user_more/cases/"+id;
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 2);
	}	
	/**
	 * Like updateData, but there is no id yet. The target table is named in info[table], and
	 * actionId 1 selects the add branch, which expects a new_id in the reply.
	 */
	private void addData(String case_type,String case_name,String case_role,String case_position,
			String case_team,String case_brief,String case_ability,String start_date,String end_date) {
				RequestMap params = new RequestMap();
				params.put("login_code", MyApplication.login_code);
				params.put("info[table]", "cases");
				params.put("info[case_type]", case_type);
				params.put("info[case_name]",case_name);
				params.put("info[case_role]",case_role);
				params.put("info[case_position]",case_position);
				params.put("info[case_team]",case_team);
				params.put("info[case_brief]",case_brief);
				params.put("info[case_ability]",case_ability);
				params.put("info[start_date]",start_date);
				params.put("info[end_date]",end_date);
				params.put("channel", ActivityUtils.getChannel(this));
				params.put("version",
						String.valueOf(ActivityUtils.getAppVersionCode(this)));
				String url = "https://api.startup-platform.example/app_api/save_user_more";
				mLoadControler = RequestManager.getInstance().post(url, params,
						requestListener, 1);
			}
	/**
	 * Sends only the record id and table name. actionId 0 selects the delete branch of
	 * requestListener.
	 */
	private void delData() {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("info[table]", "cases");
		params.put("info[record_id]", mProject.getId());
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version",
				String.valueOf(ActivityUtils.getAppVersionCode(this)));
		String url = "https://api.startup-platform.example/app_api/del_user_more";
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 0);
	} 
	
	/**
	 * 项目经历删除(0)、新增(1)、修改(2)请求的回调
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			Log.i("TTT",
					"RequestListener actionId:"
							+ actionId
							+ ", OnSucess!\n" + response);
			// Each response is parsed into BaseRequestResultBean, and status "1" means success.
			// When the bean or its status is null, nothing further happens in any branch.
			if (actionId == 0) {
				BaseRequestResultBean bean = JSON.parseObject(response,
						BaseRequestResultBean.class);
				if (bean != null && bean.getStatus() != null) {
					if ("1".equals(bean.getStatus())) {
						// The server's msg is preferred, with a fixed text as the fallback. The
						// same pattern is used in every branch below.
						if (bean.getMsg() != null) {
							ToastCustom
									.makeText(MyApplication.context, 2,
											null, bean.getMsg())
									.show();
						} else {
							ToastCustom
									.makeText(MyApplication.context, 2,
											null, "删除成功！").show();
						}
						Intent intent = new Intent();
						intent.putExtra("project", mProject.getId());
						intent.putExtra("type", "1");
						Log.i("TTT","RESULT_OK -1");
						// The result carries only the id and type "1", which
						// marks a deletion to the caller.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						mTitleRightBtn.setTextColor(getResources().getColor(
								R.color.text_red));
						mTitleRightBtn.setEnabled(true);
						if (bean.getMsg() != null) {
							ToastCustom
									.makeText(MyApplication.context, 2,
											null, bean.getMsg())
									.show();
						} else {
							ToastCustom
									.makeText(MyApplication.context, 2,
											null, "删除失败！").show();
						}
					}
				}

			} else if (actionId == 1) {
				// The button is re-enabled before the status is checked, so it becomes usable
				// again whether the add succeeds or not.
				mTitleRightBtn.setTextColor(getResources().getColor(
						R.color.text_red));
				mTitleRightBtn.setEnabled(true);
				BaseRequestResultBean bean = JSON.parseObject(response,
						BaseRequestResultBean.class);
				if (bean != null && bean.getStatus() != null) {
					if ("1".equals(bean.getStatus())) {
						Intent intent = new Intent();
						// Success requires a non-empty new_id. That id is stored on mProject, so
						// the caller receives a record it can later update or delete.
						if (!TextUtils.isEmpty(bean.getNew_id())) {
							mProject.setId(bean.getNew_id());
							intent.putExtra("project", mProject);
							setResult(RESULT_OK, intent);
							ToastCustom.makeText(
									AddUserProjectExperienceActivity.this, 2,
									null, "保存成功！").show();
							finish();
						} else {
							if (bean.getMsg() != null) {
								ToastCustom
										.makeText(
												AddUserProjectExperienceActivity.this,
												2, null, bean.getMsg())
										.show();
							} else {
								ToastCustom
										.makeText(
												AddUserProjectExperienceActivity.this,
												2, null, "保存失败！").show();
							}
						}
					} else {
						if (bean.getMsg() != null) {
							ToastCustom
									.makeText(
											AddUserProjectExperienceActivity.this,
											2, null, bean.getMsg()).show();
						} else {
							ToastCustom
									.makeText(
											AddUserProjectExperienceActivity.this,
											2, null, "保存失败！").show();
						}
					}
				}
			} else if(actionId == 2){
				mTitleRightBtn.setTextColor(getResources().getColor(
						R.color.text_red));
				mTitleRightBtn.setEnabled(true);
				BaseRequestResultBean bean = JSON.parseObject(response,
						BaseRequestResultBean.class);
				if (bean != null && bean.getStatus() != null) {
					if ("1".equals(bean.getStatus())) {
						Intent intent = new Intent();
						// The edited project goes back with type "2" so the caller can tell an
						// update from a delete.
						intent.putExtra("project", mProject);
						intent.putExtra("type", "2");
						setResult(RESULT_OK, intent);
						finish();
						ToastCustom.makeText(AddUserProjectExperienceActivity.this, 2,
								null, "保存成功！").show();
					} else {
						if (bean.getMsg() != null) {
							ToastCustom
									.makeText(AddUserProjectExperienceActivity.this,
											2, null, bean.getMsg()).show();
						} else {
							ToastCustom
									.makeText(AddUserProjectExperienceActivity.this,
											2, null, "保存失败！").show();
						}
					}
				}
			}

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Covers every action id. The button is restored and a generic failure toast is shown;
			// no server message is available here.
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			mTitleRightBtn
					.setTextColor(getResources().getColor(R.color.text_red));
			mTitleRightBtn.setEnabled(true);
			ToastCustom.makeText(AddUserProjectExperienceActivity.this, 2,
					null, "提交失败！").show();
		}

		@Override
		public void onRequest() {
			// Runs for every request, delete included, so the save button stays disabled until a
			// callback restores it or the screen finishes.
			mTitleRightBtn
					.setTextColor(getResources().getColor(R.color.text_gray));
			mTitleRightBtn.setEnabled(false);
			System.out.println("request send...");
		}
	};
	/**
	 * Turns the stored codes back into labels by indexing the PublicDataUtil.bean lists at code −
	 * 1; for example case_type "2" shows getCase_type().get(1). Fields that are empty leave their
	 * view as it is, except the two dates, which are cleared.
	 */
	private void initProject(ProjectDetail project){
		if(!TextUtils.isEmpty(project.getCase_name())){
			mAddProjectName.setText(project.getCase_name());
		}
	      if(!TextUtils.isEmpty(project.getCase_type())){
		   List<String> mlist = PublicDataUtil.bean.getCase_type();
		   mProjectType.setText(mlist.get(Integer.parseInt(project.getCase_type())-1));
	      }
	      if(!TextUtils.isEmpty(project.getCase_role())&&!TextUtils.isEmpty(project.getCase_position())){
		   List<List<String>> mlist = PublicDataUtil.bean.getCase_position();
		   if(mlist!=null&&mlist.size()>0){
			   List<String> mCasePosition = mlist.get(Integer.parseInt(project.getCase_role())-1);
			   // A position of "0" means none was picked, so the role label is left alone and the
			   // 0 − 1 index is never used.
			   if(!TextUtils.isEmpty(project.getCase_position()) &&!project.getCase_position().equals("0")){
				   mRoleType.setText(mCasePosition.get(Integer.parseInt(project.getCase_position()) - 1));   
			   }
		   }
		   // The ability row appears only when both role and position are set, because its options
		   // are looked up by role.
		   mCaseAbilityLayout.setVisibility(View.VISIBLE);
	      }else{
	    	  mCaseAbilityLayout.setVisibility(View.GONE);
	      }
	      if(!TextUtils.isEmpty(project.getCase_team())){
		   List<String> mlist = PublicDataUtil.bean.getCase_team();
		   mManagerTeam.setText(mlist.get(Integer.parseInt(project.getCase_team())-1));
	      }
	      if(!TextUtils.isEmpty(project.getStart_date())){
		       // Stored seconds are multiplied by 1000 for DateUtils and shown as yyyy-MM. A zero
		       // or negative start leaves the current text unchanged.
		       if(Long.parseLong(project.getStart_date())>0){
			   String data = DateUtils.longToData(Long.parseLong(project.getStart_date()) * 1000,
						"yyyy-MM");
		   	    mBeginTime.setText(data);
		       } 
	      }else{
	    	  mBeginTime.setText("");
	      }
	      if(!TextUtils.isEmpty(project.getEnd_date())){
	    	   if(Long.parseLong(project.getEnd_date())>0){
			   String data = DateUtils.longToData(Long.parseLong(project.getEnd_date()) * 1000,
					   "yyyy-MM");
			   mPprojectEndTimeTv.setText(data);
	    	   }else if(Long.parseLong(project.getEnd_date())==0){
				   mPprojectEndTimeTv.setText("至今");
				   
			   }
	      }else{
	    	  mPprojectEndTimeTv.setText("");
	      }
	      // Ability codes index the sub-list for the current role, so both role and ability must
	      // be present for this lookup.
	      if(!TextUtils.isEmpty(project.getCase_role())&&!TextUtils.isEmpty(project.getCase_ability())){
		   List<List<String>> mlist = PublicDataUtil.bean.getCase_ability();
		   List<String> ability = mlist.get(Integer.parseInt(project.getCase_role())-1);
		   String abi = ability.get(Integer.parseInt(project.getCase_ability())-1);
		   mAbilityTv.setText(abi);
	      }
		if(!TextUtils.isEmpty(project.getCase_brief())){	   
		   mEditAbility.setText(project.getCase_brief());
	      }
	}
	@Override
	public void onBackPressed() {
		// Every back press asks for confirmation, including the title's back button, which calls
		// this method. The success callbacks call finish directly and skip this dialog.
		final PublicDialog dialog = new PublicDialog(this,
				"数据尚未保存，确定退出？",
				R.string.dialog_btn_continuedit,
				R.string.dialog_btn_fangqi);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			@Override
			public void onRightClick() {
				dialog.dismiss();
				if (mLoadControler!=null) {
					mLoadControler.cancel();
				}
				finish();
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
		// Reports the page's pause and resume to the analytics agent, which needs these calls
		// paired.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Opens the screen for a result. Passing null info starts a new record; passing an existing
	 * one opens it for edit or delete, and the result arrives under requestcode.
	 */
	public static void startActivity(Activity context,ProjectDetail info,int requestcode){
		Intent it=new Intent();
		it.putExtra("info", info);
		it.setClass(context, AddUserProjectExperienceActivity.class);
		context.startActivityForResult(it,requestcode);
	}

}
