/*
 * Loads the signed-in user's editable profile from the server, shows it on two tabs, lets the user
 * open a sub-editor for each field, and posts the collected values back. At the end of
 * initContentView, loadEditUserData sends a request with action id 1. The shared requestListener
 * parses the reply into a UserEditInfoBean and hands it to AddData, which fills the views and
 * copies every non-empty value into mEditInfo. Each row click starts an editor under a request
 * code from 1 to 14, and onActivityResult updates both the view and mEditInfo for that code. The
 * save button calls upLoadData, which posts mEditInfo with action id 0 and finishes the screen
 * when the server reports status "1".
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.MyUserInfoEdit;
import com.peltevex.yuanchuangpai.beans.ProjectDetail;
import com.peltevex.yuanchuangpai.beans.UserEditInfoBean;
import com.peltevex.yuanchuangpai.beans.response.CompanyDetail;
import com.peltevex.yuanchuangpai.beans.response.SchoolDetail;
import com.peltevex.yuanchuangpai.business.EditUserInfo;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The left tab (create_info_edit_layout) holds the basic profile rows. The right tab
 * (project_info_edit_layout) holds work and school history plus the ability and industry tag
 * lists.
 */
public class EditUserInfoActivity  extends BaseActivity {
	 /**
	  * A progress overlay for server requests. It is made visible on creation and by onRequest,
	  * and hidden by onSuccess and onError.
	  */
	 private FrameLayout fl_progressbar;
	 private LinearLayout mLeftTab;
	 private LinearLayout mRightTab;
	 private View mRedLineLeft;
	 private View mRedLineRight;
	 private LinearLayout mLeftLayout;
	 private LinearLayout mRightlayout;
	 
	 
	//头部
		private CircleImageView mHeaderImg;		
		private TextView mUserName;
		private TextView mLocation;
		private RelativeLayout mInfoContentLayout;
		
		private TextView mInfoLocationTv;
		private ImageView mMyLoaction;
		private RelativeLayout mInfoLocationLayout;
		private TextView mRealName;
		private TextView mBirthAge;
		private TextView mDescripte;
		private TextView mChuangYeTv;
		private TextView mWeichiTv;
		private TextView mQiWangBaozhang;
		private TextView mProjectName;
		private TextView mUserLevel;
		private TextView mProjectTime;
		private LinearLayout mRoleAbility;
		private TextView mWorkName;
		private TextView mWorkLevel;
		private TextView mWorkTime;
		private TextView mSchoolName;
		private TextView mSchoolUserLevel;
		private TextView mSchoolTime;
		 private TextView mProjectNum;
		 private TextView mWorkNum;
		 private TextView mSchoolNum;
		 private TextView mQiYeStatus;
	private TextView mFeedBackWordNum;
	/**
	 * One shared margin object, 5 px on every side, used for every tag view added to both flow
	 * layouts. It is created in initRightTab, so initAbility and initIndestry rely on that method
	 * having run first.
	 */
	ViewGroup.MarginLayoutParams lp;
	  private FlowLayout mFlowLayout;
	 private  FlowLayout mFlowLayout1;
	private String TAG = "EditUserInfoActivity";
	/**
	 * Holds the most recent request. Both the load and the save overwrite it, and onBackPressed
	 * cancels it when the user discards changes.
	 */
	private LoadControler mLoadControler = null;
	/**
	 * These three lists are replaced by the server's lists in initCaseDetail, initCompanyDetail
	 * and initSchoolDetail. Their sizes are the counts shown on the rows.
	 */
	private List<ProjectDetail> mProjectList = new ArrayList<ProjectDetail>();
	private List<SchoolDetail> mSchoolList = new ArrayList<SchoolDetail>();
	private List<CompanyDetail> mWorkList = new ArrayList<CompanyDetail>();
	/**
	 * The bean from the load response. Its new_user_info is passed to the three experience-list
	 * editors, and it is replaced by whatever those editors return in onActivityResult.
	 */
	private UserEditInfoBean.MyInfo mInfo;
	/**
	 * Starts the screen with a plain startActivity, so no result is delivered back to the caller.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, EditUserInfoActivity.class);
		context.startActivity(it);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_userinfo);
		 fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		 // The overlay is shown at once because the profile load is started at the end of this
		 // method.
		 fl_progressbar.setVisibility(View.VISIBLE);
		 mFeedBackWordNum = (TextView) findViewById(R.id.feedback_word_num);
		 mRedLineLeft = findViewById(R.id.view_line_1);
		 mRedLineRight = findViewById(R.id.view_line_2);
		 mLeftTab = (LinearLayout)findViewById(R.id.ll_left);
		 mRightTab = (LinearLayout)findViewById(R.id.ll_right);
		 
		 mLeftTab.setOnClickListener(this);
		 mRightTab.setOnClickListener(this);
		 mLeftLayout = (LinearLayout) findViewById(R.id.create_info_edit_layout);
		 mRightlayout = (LinearLayout) findViewById(R.id.project_info_edit_layout);
		 initLeftTab(mLeftLayout);
		 initRightTab(mRightlayout);
		 // Marks the left tab as selected with the same indicator colours that the ll_left click
		 // sets.
		 mRedLineLeft.setBackgroundColor(getResources().getColor(R.color.backgroud_red));
		 mRedLineRight.setBackgroundColor(getResources().getColor(R.color.backgroud_main));
		 PublicDataUtil.init(this);
		 CityUtil.init(this);
		 loadEditUserData();
	}

	@Override
	protected void initTitle() {
		// Sets the title and shows the back button. It also labels the right title button as save
		// and registers this activity as its click listener.
		mTitleTextView.setText("资料编辑");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");
		mTitleRightBtn.setOnClickListener(this);
		
	}
	/**
	 * Binds the basic-info views and registers this activity as click listener on each editable
	 * row. Those row ids are the cases that onClick dispatches.
	 */
	private void initLeftTab(LinearLayout mLeftView){
		mHeaderImg = (CircleImageView) mLeftView.findViewById(R.id.myinfo_head_img);
		mUserName = (TextView) mLeftView.findViewById(R.id.myinfo_username);
		mLocation = (TextView)mLeftView.findViewById(R.id.myinfo_location);
		mInfoContentLayout = (RelativeLayout) mLeftView.findViewById(R.id.myinfo_content_layout);
		mInfoContentLayout.setOnClickListener(this);
		 mInfoLocationTv =  (TextView)mLeftView.findViewById(R.id.myinfo_location_tv);
		 mMyLoaction = (ImageView) mLeftView.findViewById(R.id.myinfo_location_img);
		 mLeftView.findViewById(R.id.myinfo_position_layout).setOnClickListener(this);
		 mLeftView.findViewById(R.id.real_name_layout).setOnClickListener(this);
		 mRealName = (TextView) mLeftView.findViewById(R.id.real_name_tv);
		 mBirthAge = (TextView) mLeftView.findViewById(R.id.birth_day_tv);
		 mLeftView.findViewById(R.id.birth_day_layout).setOnClickListener(this);
		 mLeftView.findViewById(R.id.my_descrip_layout).setOnClickListener(this);
		 mDescripte = (TextView) mLeftView.findViewById(R.id.my_descrip_tv);
		 mLeftView.findViewById(R.id.my_project_layout).setOnClickListener(this);
		 mLeftView.findViewById(R.id.qiye_status_layout).setOnClickListener(this);
		 mQiYeStatus =  (TextView) mLeftView.findViewById(R.id.qiye_statu_tv);
		 mLeftView.findViewById(R.id.chuangye_layout).setOnClickListener(this);
		 mChuangYeTv = (TextView) mLeftView.findViewById(R.id.chuangye_tv);
		 mLeftView.findViewById(R.id.weichi_layout).setOnClickListener(this);
		 mLeftView.findViewById(R.id.baozhang_layout).setOnClickListener(this);
		 mWeichiTv = (TextView)mLeftView.findViewById(R.id.m_weichi_tv);
		 mQiWangBaozhang = (TextView)mLeftView.findViewById(R.id.m_baozhang_tv);
		 mProjectName = (TextView) mLeftView.findViewById(R.id.project_name);
		 mUserLevel = (TextView)mLeftView.findViewById(R.id.user_level);
		 mProjectTime = (TextView) mLeftView.findViewById(R.id.project_time);
		 mProjectNum = (TextView) mLeftView.findViewById(R.id.my_project_num);
		
	}
	/**
	 * Binds the experience and tag views. The flow layouts are looked up through the mRightlayout
	 * field, which is the same object initContentView passes in as mRightView.
	 */
	private void initRightTab(LinearLayout mRightView){
		mRightView.findViewById(R.id.my_work_layout).setOnClickListener(this);
		mRightView.findViewById(R.id.my_school_layout).setOnClickListener(this);
		mRightView.findViewById(R.id.my_shanchang_layout).setOnClickListener(this);
		mRightView.findViewById(R.id.my_direction_layout).setOnClickListener(this);
		mWorkName = (TextView) mRightView.findViewById(R.id.work_name);
		mWorkLevel = (TextView) mRightView.findViewById(R.id.work_role);
		 mWorkTime = (TextView) mRightView.findViewById(R.id.work_time);
		 mWorkNum = (TextView) mRightView.findViewById(R.id.my_work_num);
		 mSchoolName = (TextView)mRightView.findViewById(R.id.school_name);
		 mSchoolUserLevel = (TextView) mRightView.findViewById(R.id.school_role);
		 mSchoolTime = (TextView) mRightView.findViewById(R.id.school_time);
		 mSchoolNum = (TextView)mRightView.findViewById(R.id.my_school_num);
		 mRoleAbility = (LinearLayout) mRightView.findViewById(R.id.my_shanchang_show);
		 mFlowLayout = (FlowLayout) mRightlayout.findViewById(R.id.flowlayout);
		 mFlowLayout1 = (FlowLayout) mRightlayout.findViewById(R.id.flowlayout1);
		 lp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			lp.topMargin = 5;

			lp.bottomMargin = 5;
	}
	/**
	 * The working copy of every value that will be submitted. AddData fills it from the server,
	 * onActivityResult updates one field per editor, and upLoadData reads it. It is also passed
	 * whole to the header, ability and industry editors. A field is set only when the server value
	 * is non-empty, so other fields keep MyUserInfoEdit's defaults.
	 */
	private MyUserInfoEdit mEditInfo = new MyUserInfoEdit();
       /**
        * Copies the loaded profile into the views and into mEditInfo, field by field, skipping
        * empty values. co_will, no_charge_keep and hope_repay are 1-based indexes into
        * PublicDataUtil lists. For these, "-1" means no choice: the label stays as it is, but "-1"
        * is still stored so it is sent back unchanged. investablity is a 0-based index and falls
        * back to "0" when it is absent.
        */
       private void AddData(UserEditInfoBean bean){
    	   UserEditInfoBean.MyInfo info = bean.getData();
    	   mInfo = info;
    	   // Shows the default head drawable while the avatar loads and when it fails. The image
    	   // is cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
    	   // four.
    	   DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head)
			.showImageOnFail(R.drawable.head).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
           if(info!=null){
        	   if(!TextUtils.isEmpty(info.getImagepath())){
        		   ImageLoader.getInstance().displayImage(info.getImagepath(), mHeaderImg,options);
        		   mEditInfo.setImage_path(info.getImagepath());
        	   }
        	   if(!TextUtils.isEmpty(info.getName())){
        		   mUserName.setText(info.getName());
        		   mEditInfo.setName(info.getName());
        	   }
        	   // The home location needs both a state and a city id before it is resolved to text.
        	   // CityUtil.init is called again here before the lookup.
        	   if(!TextUtils.isEmpty(info.getState_id())&&!TextUtils.isEmpty(info.getCity_id())){
        		   CityUtil.init(this);
        		   String location = CityUtil.findStateCityById(info.getState_id(), info.getCity_id());
        		   mLocation.setText(location);
        		   mEditInfo.setCity_id(info.getCity_id());
        		   mEditInfo.setState_id(info.getState_id());
        	   }
        	   // The current location ids are stored only for upload and are not shown anywhere on
        	   // this screen.
        	   if(!TextUtils.isEmpty(info.getLocation_city_id())&&!TextUtils.isEmpty(info.getLocation_state_id())){
        		   mEditInfo.setLocation_city_id(info.getLocation_city_id());
        		   mEditInfo.setLocation_state_id(info.getLocation_state_id());
        	   }
        	   // role_type is a 1-based index into EditUserInfo.userlevel and imageIds, so "2"
        	   // selects element 1 of each. A value of 0 or less leaves the row as it was and
        	   // role_type unset in mEditInfo.
        	   if(!TextUtils.isEmpty(info.getRole_type())){
        		   int role = Integer.parseInt(info.getRole_type());
        		   if(role>0){
        		   mInfoLocationTv.setText(EditUserInfo.userlevel[role-1]);
        		   mMyLoaction.setImageResource(EditUserInfo.imageIds[role-1]);
        		   mEditInfo.setRole_type(String.valueOf(role));
        		   }
        	   }
        	   if(!TextUtils.isEmpty(info.getRealname())){
        		   mRealName.setText(info.getRealname());
        		   mEditInfo.setReal_name(info.getRealname());
        	   }
        	   if(!TextUtils.isEmpty(info.getBirth_day())){
        		  // birth_day is multiplied by 1000 before formatting, so it is read as seconds,
        		  // and only the four-digit year is kept. That year is mapped into a five-year
        		  // bucket, and the bucket label is shown with the suffix 后, so 1987 becomes
        		  // "85后". A year before 1970 matches no branch and is shown in full.
        		  String day = DateUtils.longToData(Long.parseLong(info.getBirth_day())*1000, "yyyy");
        		  Long year = Long.parseLong(day);
        		  if(year >= 1970&& year< 1975){
        			  year = Long.parseLong("70");
        		  }else if(year >= 1975&& year< 1980){
        			  year = Long.parseLong("75");
        		  }else if(year >= 1980&& year< 1985){
        			  year = Long.parseLong("80");
        		  }else if(year >= 1985&& year< 1990){
        			  year = Long.parseLong("85");
        		  }else if(year >= 1990&& year< 1995){
        			  year = Long.parseLong("90");
        		  }else if(year >= 1995){
        			  year = Long.parseLong("95");
        		  }
        		  mBirthAge.setText(new StringBuilder().append(year).append("后").toString());
        		  mEditInfo.setBirth_day(info.getBirth_day());
        	   }
        	   if(!TextUtils.isEmpty(info.getPre_achieve())){
        		   mDescripte.setText(info.getPre_achieve());
        		   mEditInfo.setPre_achieve(info.getPre_achieve());
        	   }
        	   if(!TextUtils.isEmpty(info.getCo_will())){
        		   // A stored co_will of "3" displays entry 2 of the co_will list.
        		   if(!"-1".equals(info.getCo_will())){
        			   List<String> collwill = PublicDataUtil.bean.getCo_will();
            		   if(collwill!=null&&collwill.size()>0){
            			   mQiYeStatus.setText(collwill.get(Integer.parseInt(info.getCo_will())-1));
            		   }
        		   }
        		   mEditInfo.setCo_will(info.getCo_will());
        	   }
        	   if(!TextUtils.isEmpty(info.getInvestablity())){
        		   if(!"-1".equals(info.getInvestablity())){
        			   List<String> collwill = PublicDataUtil.bean.getInvestablity();
            		   if(collwill!=null&&collwill.size()>0){
            			   // Unlike the other three coded fields, investablity is used directly as
            			   // the index, so "0" shows the first entry.
            			   mChuangYeTv.setText(collwill.get(Integer.parseInt(info.getInvestablity())));
            		   }
        		   }
        		   mEditInfo.setInvestablity(info.getInvestablity());
        	   }else{
        		   // When no investablity is sent, the first option is shown and "0" is stored, so
        		   // the save always carries a value for this field.
        		   List<String> collwill = PublicDataUtil.bean.getInvestablity();
        		   if(collwill!=null&&collwill.size()>0){
        			   mChuangYeTv.setText(collwill.get(0));
        		   }
        		   mEditInfo.setInvestablity("0");
        	   }
        	   if(!TextUtils.isEmpty(info.getNo_charge_keep())){
        		   if(!"-1".equals(info.getNo_charge_keep())){
        			   List<String> collwill = PublicDataUtil.bean.getNo_charge_keep();
            		   if(collwill!=null&&collwill.size()>0){
            			   mWeichiTv.setText(collwill.get(Integer.parseInt(info.getNo_charge_keep())-1));
            		   }
        		   }
        		   mEditInfo.setNo_charge_keep(info.getNo_charge_keep());
        	   }
        	   if(!TextUtils.isEmpty(info.getHope_repay())){
        		   if(!"-1".equals(info.getHope_repay())){
        			   List<String> collwill = PublicDataUtil.bean.getHope_repay();
            		   if(collwill!=null&&collwill.size()>0){
            			   mQiWangBaozhang.setText(collwill.get(Integer.parseInt(info.getHope_repay())-1));
            		   }
        		   }
        		   mEditInfo.setHope_repay(info.getHope_repay());
        	   }
        	   
        	   // role_ability is a "|"-separated list of 0-based indexes into the ability list for
        	   // the user's 1-based role_type. For example, role_type "2" with "0|3" picks entries
        	   // 0 and 3 of list.get(1). The comma-separated free-text skills are then appended,
        	   // and the combined list goes to initAbility.
        	   if(!TextUtils.isEmpty(info.getRole_ability())){
        		   Log.e("", info.getRole_ability());
        		   List<String> abilitys = new ArrayList<String>();
        		   List<List<String>> list = PublicDataUtil.bean.getRole_ability();
        		   List<String> ab = list.get(Integer.parseInt(info.getRole_type())-1);
        		   if(ab!=null&& ab.size()>0){
        			   // split takes a regular expression, so the pipe is escaped. Empty pieces,
        			   // such as the one before a leading "|", are skipped by the isEmpty check.
        			   String[] ability = info.getRole_ability().split("\\|");
        			   if(ability!= null && ability.length>0){
        				   for (int i = 0; i < ability.length; i++) {
        					   if(!TextUtils.isEmpty(ability[i])){
        					   abilitys.add(ab.get(Integer.parseInt(ability[i])));
        					   }
						   }
        			   }
        		   }
        		   if(!TextUtils.isEmpty(info.getSkill_describe())){
        			   List<String> skill = new ArrayList<String>();
        			   mEditInfo.setSkill_describe(info.getSkill_describe());
        			   String[] skill_describe = info.getSkill_describe().split("\\,");
        			  
        			   if(skill_describe!= null && skill_describe.length>0){
	        			   for (int i = 0; i < skill_describe.length; i++) {
	        				   if(!TextUtils.isEmpty(skill_describe[i])){
	        				   skill.add(skill_describe[i]);
	        				   }
						   }
        			   }
        			   abilitys.addAll(skill);
        		   }
        		   initAbility(abilitys);
        		   mEditInfo.setRole_ability(info.getRole_ability());
        		   mEditInfo.setSkill_describe(info.getSkill_describe());
        	   }else{
        		   if(!TextUtils.isEmpty(info.getSkill_describe())){
        			   List<String> abilitys = new ArrayList<String>();
        			   List<String> skill = new ArrayList<String>();
        			   mEditInfo.setSkill_describe(info.getSkill_describe());
        			   String[] skill_describe = info.getSkill_describe().split("\\,");
        			   if(skill_describe!= null && skill_describe.length>0){
	        			   for (int i = 0; i < skill_describe.length; i++) {
	        				   if(!TextUtils.isEmpty(skill_describe[i])){
	        				   skill.add(skill_describe[i]);
	        				   }
						   }
        			   }
        			   abilitys.addAll(skill);
        			   initAbility(abilitys);
        		   }
        		   mEditInfo.setRole_ability("");
        		   mEditInfo.setSkill_describe(info.getSkill_describe());
        	   }
        	   // industry is a "|"-separated list of 0-based indexes into PublicDataUtil's
        	   // industry list. Every selected entry becomes a tag, with no limit on the count.
        	   if(!TextUtils.isEmpty(info.getIndustry())){
        		   Log.e("getIndustry", info.getIndustry());
        		   List<String> list = PublicDataUtil.bean.getIndustry();
        		   String[] ability = info.getIndustry().split("\\|");
        		   List<String> industry = new ArrayList<String>();
        		   if(ability!= null && ability.length>0){
        			   for (int i = 0; i < ability.length; i++) {
        				   if(!TextUtils.isEmpty(ability[i])){
        				   industry.add(list.get(Integer.parseInt(ability[i])));
        				   Log.e("subIndustry i", ability[i]);
        				   }
					   }
        		   }
        		   initIndestry(industry);
        		   mEditInfo.setIndustry(info.getIndustry());
        	   }
        	   // new_user_info carries the project, work and school lists. Each init method shows
        	   // the first entry of its list and the list's size.
        	   if(info.getNew_user_info()!=null){
        		   UserEditInfoBean.MyInfo.NewUserInfo user = info.getNew_user_info();
        		   if(user!=null){
        			   initCaseDetail(user);
        			   initCompanyDetail(user);
        			   initSchoolDetail(user);
        		   }
        	   }
           }
    	   
       }

	/**
	 * Shows the first school entry and the number of schools. A null or empty list blanks every
	 * school field and shows "0". Years are used as raw strings, so start "2010" and end "2014"
	 * give "2010至2014", while a missing end gives "2010至".
	 */
	private void initSchoolDetail(UserEditInfoBean.MyInfo.NewUserInfo user) {
		if(user.getSchool_detail()!=null&&user.getSchool_detail().size()>0){
			 mSchoolList= user.getSchool_detail();
			   SchoolDetail project = user.getSchool_detail().get(0);
			   if(!TextUtils.isEmpty(project.getSchool_name())){
				   mSchoolName.setText(project.getSchool_name());
			   }
			   // The degree-and-major line is set only when both values are present. education is
			   // a 1-based index into highest_education, and a value of 0 leaves the degree empty
			   // before the four-space gap and the major.
			   if(!TextUtils.isEmpty(project.getMajor())&&!TextUtils.isEmpty(project.getEducation())){
				   List<String> mlist = PublicDataUtil.bean.getHighest_education();
				  String school = "";
				  if(Integer.parseInt(project.getEducation())>0){
					  school = mlist.get(Integer.parseInt(project.getEducation())-1);
				  }
				   mSchoolUserLevel.setText(school+"    "+project.getMajor());
			   }
			   String time = "";
			   if(!TextUtils.isEmpty(project.getStart_year())){
				   time = project.getStart_year();
			   }
			   if(!TextUtils.isEmpty(project.getEnd_year())){
				   time = time +"至"+project.getEnd_year();
			   }else{
				   time = time + "至";
			   }
			   
			    
			   mSchoolTime.setText(time);
			   mSchoolNum.setText(mSchoolList.size()+"");
		   }else{
			   mSchoolNum.setText("0");
			   mSchoolTime.setText("");
			   mSchoolUserLevel.setText("");
		   mSchoolName.setText("");
		   }
	}

	/**
	 * Shows the first job and the number of jobs; an empty list blanks the row and shows "0".
	 * in_time and out_time are multiplied by 1000 and formatted as year-month. The time text is
	 * rewritten only when both strings are non-empty. An out_time of "0" leaves end null, so the
	 * text ends with 至, which marks an open-ended job.
	 */
	private void initCompanyDetail(UserEditInfoBean.MyInfo.NewUserInfo user) {
		if(user.getCompany_detail()!=null&&user.getCompany_detail().size()>0){
			 mWorkList = user.getCompany_detail();
			   CompanyDetail project = user.getCompany_detail().get(0);
			   if(!TextUtils.isEmpty(project.getCompany_name())){
				   mWorkName.setText(project.getCompany_name());
			   }
			   if(!TextUtils.isEmpty(project.getPosition())){
				   mWorkLevel.setText(project.getPosition());
			   }
			   if(!TextUtils.isEmpty(project.getIn_time())&&!TextUtils.isEmpty(project.getOut_time())){
				   String begin = "";
				   String end = null;
				   if( Long.parseLong(project.getIn_time())>0){
					   begin =  DateUtils.longToData(Long.parseLong(project.getIn_time())*1000, "yyyy-MM");
					   Log.e("", begin);
				   }
					if(Long.parseLong(project.getOut_time())>0){
						end =  DateUtils.longToData(Long.parseLong(project.getOut_time())*1000, "yyyy-MM");
					}if(!TextUtils.isEmpty(begin)){
						
					}
					String time;
					if(!TextUtils.isEmpty(end)){
						time = begin +"至"+ end;
					}else{
						time = begin + "至";
					}
					
					mWorkTime.setText(time);
			   }
			   mWorkNum.setText(mWorkList.size()+"");
		   }else{
			   mWorkNum.setText("0");
			   mWorkTime.setText("");
			   mWorkLevel.setText("");
		   mWorkName.setText("");
		   }
	}


	/**
	 * Shows the first project and the number of projects; an empty list clears the row. case_role
	 * is a 1-based index into the case_role list. The role and time texts are cleared first, so a
	 * missing value shows blank, but a blank case name leaves the previous name text in place.
	 */
	private void initCaseDetail(UserEditInfoBean.MyInfo.NewUserInfo user) {
		if(user.getCases_detail()!=null&&user.getCases_detail().size()>0){
			   mProjectList = user.getCases_detail();
			   ProjectDetail project = user.getCases_detail().get(0);
			   if(!TextUtils.isEmpty(project.getCase_name())){
				   mProjectName.setText(project.getCase_name());
			   }
			   mUserLevel.setText("");
			   if(!TextUtils.isEmpty(project.getCase_role())){
				   List<String> roles = PublicDataUtil.bean.getCase_role();
				   mUserLevel.setText(roles.get(Integer.parseInt(project.getCase_role())-1));
			   }
			   mProjectTime.setText("");
			   if(!TextUtils.isEmpty(project.getStart_date())&&!TextUtils.isEmpty(project.getEnd_date())){
				   String begin = null;
				   String end = null;
					if(Long.parseLong(project.getStart_date())>0){
						begin =  DateUtils.longToData(Long.parseLong(project.getStart_date())*1000, "yyyy-MM");
					}
					if(Long.parseLong(project.getEnd_date())>0){
						end =  DateUtils.longToData(Long.parseLong(project.getEnd_date())*1000, "yyyy-MM");
					}if(!TextUtils.isEmpty(begin)&&!TextUtils.isEmpty(end)){
					String time = begin +"至"+ end;
					mProjectTime.setText(time);
					}
			   }
			   mProjectNum.setText(mProjectList.size()+"");
		   }else{
			   mProjectNum.setText("0");
			   mProjectName.setText("");
			   mUserLevel.setText("");
		   mProjectTime.setText("");
		   }
	}
	
	/**
	 * Rebuilds the ability tags and shows at most the first three, in white on the selected
	 * background. With five entries, three tags appear, while mEditInfo still holds all five.
	 */
	private void initAbility( List<String> abilitys){
		mFlowLayout.removeAllViews();
		int num;
		if(abilitys.size()>3){
			num = 3;
		}else{
			num = abilitys.size();
		}
		for (int i = 0; i <num; i++) {
			 TextView view = new TextView(EditUserInfoActivity.this);
			 view.setText(abilitys.get(i));
			 view.setTextColor(Color.WHITE);
			 view.setBackgroundResource(R.drawable.tag_bg_selected);
			 view.setGravity(Gravity.CENTER);
			 view.setPadding(5, 5, 5, 5);
			 mFlowLayout.addView(view,lp);
		}
		
	}
	
	/**
	 * Rebuilds the industry tags for every entry, in dark text on the default tag background, with
	 * no cap on the count.
	 */
	private void initIndestry( List<String> abilitys){
		mFlowLayout1.removeAllViews();
		for (int i = 0; i < abilitys.size(); i++) {
			 TextView view = new TextView(EditUserInfoActivity.this);
			 view.setText(abilitys.get(i));
			 view.setTextColor(getResources().getColor(R.color.text_main_light_black));
			 view.setBackgroundResource(R.drawable.tag_bg_default);
			 view.setGravity(Gravity.CENTER);
			 view.setPadding(5, 5, 5, 5);
			 mFlowLayout1.addView(view,lp);
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.myinfo_position_layout:
			if(!TextUtils.isEmpty(mEditInfo.getRole_type())){
			EditUserLevelActivity.startActivity(this,mEditInfo.getRole_type(), 2);
			}else{
				EditUserLevelActivity.startActivity(this,null, 2);
			}
			break;
		// Switching tabs swaps the indicator colours and shows only the chosen layout.
		case R.id.ll_left:
			mRedLineLeft.setBackgroundColor(getResources().getColor(R.color.backgroud_red));
			mRedLineRight.setBackgroundColor(getResources().getColor(R.color.backgroud_main));
			mLeftLayout.setVisibility(View.VISIBLE);
			mRightlayout.setVisibility(View.GONE);
			break;
		case R.id.ll_right:
			mRedLineLeft.setBackgroundColor(getResources().getColor(R.color.backgroud_main));
			mRedLineRight.setBackgroundColor(getResources().getColor(R.color.backgroud_red));
			mLeftLayout.setVisibility(View.GONE);
			mRightlayout.setVisibility(View.VISIBLE);
			break;
		case R.id.title_right_btn:
			upLoadData();
			break;
		case R.id.myinfo_content_layout:
			// The header editor receives the whole mEditInfo, so it can show the avatar, names,
			// gender and both locations together.
			EditUserHeaderActivity.startActivity(this, mEditInfo, 1);
			break;
		case R.id.real_name_layout:
			if(!TextUtils.isEmpty(mEditInfo.getReal_name())){
			EditUserRealNameActivity.startActivity(this,mEditInfo.getReal_name(), 3);
			}else{
				EditUserRealNameActivity.startActivity(this,null, 3);
			}
			break;
		case R.id.birth_day_layout:
			EditUserBirthAgeActivity.startActivity(this,mEditInfo.getBirth_day(), 4);
			break;
		case R.id.my_descrip_layout:
			if(!TextUtils.isEmpty(mEditInfo.getPre_achieve())){
			EditUserDesActivity.startActivity(this,mEditInfo.getPre_achieve(), 5);
			}else{
				EditUserDesActivity.startActivity(this,null, 5);
			}
			break;
		case R.id.my_project_layout:
			// The experience editors get the whole new_user_info bean, so they can edit the full
			// list, or null when nothing was loaded.
			if(mInfo!=null && mInfo.getNew_user_info()!=null){
				UserEditInfoBean.MyInfo.NewUserInfo newinfo = mInfo.getNew_user_info();
				EditUserProjectExperienceListActivity.startActivity(this,newinfo, 6);
			}else{
				EditUserProjectExperienceListActivity.startActivity(this,null, 6);
			}
			
			break;
		case R.id.qiye_status_layout:
			if(!TextUtils.isEmpty(mEditInfo.getCo_will())){
			EditUserCompanyStatusActivity.startActivity(this,mEditInfo.getCo_will(), 7);
			}else{
				EditUserCompanyStatusActivity.startActivity(this,null, 7);
			}
			break;
		case R.id.chuangye_layout:
			if(!TextUtils.isEmpty(mEditInfo.getInvestablity())){
			EditUserChuangYeChuZIActivity.startActivity(this,mEditInfo.getInvestablity(), 8);
			}else{
				EditUserChuangYeChuZIActivity.startActivity(this,null, 8);
			}
			break;
		case R.id.weichi_layout:
			if(!TextUtils.isEmpty(mEditInfo.getNo_charge_keep())){
			EditUserNoPayWeiChiActivity.startActivity(this,mEditInfo.getNo_charge_keep(), 9);
			}else{
				EditUserNoPayWeiChiActivity.startActivity(this,null, 9);
			}
			break;
		case R.id.baozhang_layout:
			if(!TextUtils.isEmpty(mEditInfo.getHope_repay())){
			EditUserHopeBaoZhangActivity.startActivity(this,mEditInfo.getHope_repay(), 10);
			}else{
				EditUserHopeBaoZhangActivity.startActivity(this,null, 10);
			}
			break;
		case R.id.my_work_layout:
			if(mInfo!=null && mInfo.getNew_user_info()!=null){
				UserEditInfoBean.MyInfo.NewUserInfo newinfo = mInfo.getNew_user_info();
				EditUserWorkExperienceListActivity.startActivity(this,newinfo, 11);
			}else{
				EditUserWorkExperienceListActivity.startActivity(this,null, 11);
			}
			
			break;
		case R.id.my_school_layout:
			if(mInfo!=null && mInfo.getNew_user_info()!=null){
				UserEditInfoBean.MyInfo.NewUserInfo newinfo = mInfo.getNew_user_info();
				EditUserSchoolExperienceListActivity.startActivity(this,newinfo, 12);
			}else{
				EditUserSchoolExperienceListActivity.startActivity(this,null, 12);
			}
			
			
			break;
		case R.id.my_shanchang_layout:
			// The ability and industry editors read the current selections from the mEditInfo
			// passed to them.
			EditUserBeGoodAtActivity.startActivity(this,mEditInfo, 13);
			break;
		case R.id.my_direction_layout:
			EditUserDirectChuangActivity.startActivity(this,mEditInfo, 14);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends every mEditInfo field as a form field named info[...], along with login_code. Action
	 * id 0 routes the reply to the save branch of requestListener. gender is set in this class
	 * only by the header editor result, and interest is never set here.
	 */
	private void upLoadData() {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("info[imagepath]", mEditInfo.getImage_path());
		params.put("info[birth_day]", mEditInfo.getBirth_day());
		params.put("info[name]", mEditInfo.getName());
		params.put("info[gender]", mEditInfo.getGender());
		params.put("info[realname]", mEditInfo.getReal_name());
		// An unset role_type is sent as "0". Parsing and re-formatting also normalise a value such
		// as "03" to "3".
		int tempInt = 0;
		if(!TextUtils.isEmpty(mEditInfo.getRole_type())){
			tempInt = Integer.parseInt(mEditInfo.getRole_type());
		}
		params.put("info[role_type]",  String.valueOf(tempInt));
		params.put("info[pre_achieve]", mEditInfo.getPre_achieve());
		params.put("info[city_id]", mEditInfo.getCity_id());
		params.put("info[state_id]", mEditInfo.getState_id());
		params.put("info[location_city_id]", mEditInfo.getLocation_city_id());
		params.put("info[location_state_id]", mEditInfo.getLocation_state_id());
		params.put("info[role_ability]", mEditInfo.getRole_ability());
		params.put("info[skill_describe]", mEditInfo.getSkill_describe());
		params.put("info[industry]", mEditInfo.getIndustry());
		params.put("info[interest]", mEditInfo.getInterest());
		params.put("info[co_will]", mEditInfo.getCo_will());
		params.put("info[investablity]", mEditInfo.getInvestablity());
		params.put("info[no_charge_keep]", mEditInfo.getNo_charge_keep());
		params.put("info[hope_repay]", mEditInfo.getHope_repay());
		String url = "https://api.partner-app.example/app_api/save_user_info";
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 0);
	}

	/**
	 * Action id 1 makes requestListener pass the parsed reply to AddData.
	 */
	private void loadEditUserData() {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("user_id", MyApplication.userId);
		String url = "https://api.partner-app.example/app_api/get_userinfo_edit";
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 1);
	}

	/**
	 * 回参
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled only for RESULT_OK. The base class still receives every result
		// afterwards.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				
				// The header editor returns a MyUserInfoEdit. Only its non-empty fields are
				// copied, so an empty field does not erase the current value.
				MyUserInfoEdit info =  (MyUserInfoEdit) data.getSerializableExtra("info");
				if(info!=null){
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.head)
					.showImageOnFail(R.drawable.head).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			           if(!TextUtils.isEmpty(info.getImage_path())){
			        	   ImageLoader.getInstance().displayImage(info.getImage_path(), mHeaderImg,options);
			        	   Log.e("info.getImage_path()=", info.getImage_path());
			        	   mEditInfo.setImage_path(info.getImage_path());
			           }
			           if(!TextUtils.isEmpty(info.getName())){
			        	   mUserName.setText(info.getName());
			        	   mEditInfo.setName(info.getName());	
			           }
			           if(!TextUtils.isEmpty(info.getState_id())&&!TextUtils.isEmpty(info.getCity_id())){
			        	   
			        	   String location = CityUtil.findStateCityById(info.getState_id(), info.getCity_id());
			        	   mLocation.setText(location);
			        	   mEditInfo.setCity_id(info.getCity_id());
			        	   mEditInfo.setState_id(info.getState_id());
			           }
			           if(!TextUtils.isEmpty(info.getLocation_state_id())&&!TextUtils.isEmpty(info.getLocation_city_id())){
			        	   mEditInfo.setLocation_city_id(info.getLocation_city_id());
			        	   mEditInfo.setLocation_state_id(info.getLocation_state_id());
			           }
			           if(!TextUtils.isEmpty(info.getGender())){
			        	   mEditInfo.setGender(info.getGender());
			           }
				}
				break;
			case 2:
				// The returned role_type uses the same 1-based indexing as AddData, so "1" selects
				// the first level and image.
				String role = data.getStringExtra("role_type");
				mInfoLocationTv.setText(EditUserInfo.userlevel[Integer.parseInt(role)-1]);
				mMyLoaction.setImageResource(EditUserInfo.imageIds[Integer.parseInt(role)-1]);
				mEditInfo.setRole_type(role);
				break;
			case 3:
				// An empty real name clears both the label and the stored value. The description
				// result in case 5 instead ignores an empty value.
				String name = data.getStringExtra("realname");
				if(!TextUtils.isEmpty(name)){
					mRealName.setText(name);
					mEditInfo.setReal_name(name);
				}else{
					mRealName.setText("");
					mEditInfo.setReal_name("");
				}
				break;
				
			case 4:

				// day carries the year text used for the bucket label, and birthday carries the
				// value that is stored. birth_day is replaced only when birthday is positive, and
				// a missing day ignores the whole result.
				String day = data.getStringExtra("day");
				long birthday = data.getLongExtra("birthday", 0);
				if(!TextUtils.isEmpty(day)){
					int year = Integer.parseInt(day);
					// Here each bucket's lower bound is inclusive and its upper bound exclusive,
					// as in AddData, so 1975 gives 75 and 1980 gives 80.
					if(year >= 1970&& year< 1975){
						year = Integer.parseInt("70");
					}else if(year >= 1975&& year< 1980){
						year = Integer.parseInt("75");
					}else if(year >= 1980&& year< 1985){
						year = Integer.parseInt("80");
					}else if(year >= 1985&& year< 1990){
						year = Integer.parseInt("85");
					}else if(year >= 1990&& year< 1995){
						year = Integer.parseInt("90");
					}else if(year >= 1995){
						year = Integer.parseInt("95");
					}
					mBirthAge.setText(new StringBuilder().append(year).append("后").toString());
					if(birthday > 0){
					 mEditInfo.setBirth_day(String.valueOf(birthday));
					}
				}
				break;
			case 5:
				
				String des = data.getStringExtra("des");
				if(!TextUtils.isEmpty(des)){
					mDescripte.setText(des);
					mEditInfo.setPre_achieve(des);
				}
				break;
			//项目经验
			case 6:
				// Replacing mInfo's new_user_info means the next opening of any of the three list
				// editors starts from this updated bean. Only the project section is redrawn.
				UserEditInfoBean.MyInfo.NewUserInfo newinfo = (UserEditInfoBean.MyInfo.NewUserInfo) data.getSerializableExtra("info");
				if(mInfo!=null){
					mInfo.setNew_user_info(newinfo);
				}
				initCaseDetail(newinfo);
				break;
			//企业状态
			case 7:
				// co_will is 1-based, so status 3 is looked up as id "2". The raw status is
				// stored, and a missing extra gives status 0 and the lookup id "-1".
				int status = data.getIntExtra("status", 0);
				String collwill = PublicDataUtil.getCoWillById(String.valueOf(status-1));
				if(!TextUtils.isEmpty(collwill)){
					mQiYeStatus.setText(collwill);
				}
				mEditInfo.setCo_will(String.valueOf(status));
				break;
			//创业出资
			case 8:
				int statu = data.getIntExtra("status", 0);
				// investablity is 0-based, so status is looked up unchanged, matching AddData.
				String investablity = PublicDataUtil.getInvestablityById(String.valueOf(statu));
				if(!TextUtils.isEmpty(investablity)){
					mChuangYeTv.setText(investablity);
				}
				mEditInfo.setInvestablity(String.valueOf(statu));
				break;
			//临时维持
			case 9:
				int stat = data.getIntExtra("status", 0);
				// no_charge_keep follows the 1-based rule of co_will: the lookup uses status minus
				// one, and the raw status is stored.
				String nocharge = PublicDataUtil.getNoChargeKeepById(String.valueOf(stat-1));
				if(!TextUtils.isEmpty(nocharge)){
					mWeichiTv.setText(nocharge);
				}
				mEditInfo.setNo_charge_keep(String.valueOf(stat));
				break;
			//期望报酬
			case 10:
				int sta = data.getIntExtra("status", 0);
				// hope_repay follows the same 1-based rule: the lookup uses status minus one, and
				// the raw status is stored.
				String hoperepay = PublicDataUtil.getHopeRepayById(String.valueOf(sta-1));
				if(!TextUtils.isEmpty(hoperepay)){
					mQiWangBaozhang.setText(hoperepay);
				}
				mEditInfo.setHope_repay(String.valueOf(sta));
				break;
			//工作经验
			case 11:
				// Same flow as case 6, but only the work section is redrawn.
				UserEditInfoBean.MyInfo.NewUserInfo in = (UserEditInfoBean.MyInfo.NewUserInfo) data.getSerializableExtra("info");
				if(mInfo!=null){
					mInfo.setNew_user_info(in);
				}
				 initCompanyDetail(in);
				break;
			//学校履历
			case 12:
				 // Same flow as case 6, but only the school section is redrawn.
				 UserEditInfoBean.MyInfo.NewUserInfo s = (UserEditInfoBean.MyInfo.NewUserInfo) data.getSerializableExtra("info");
				 if(mInfo!=null){
					 mInfo.setNew_user_info(s);
				 }
				initSchoolDetail(s);
				break;
			//擅长
			case 13:
				// Rebuilds the ability tags the same way AddData does. Role abilities come first,
				// then the comma-separated skills. Empty results are stored as "", so the next
				// save clears those fields on the server.
				String role_ability = data.getStringExtra("ability");
				String skill_describe = data.getStringExtra("skill_describe");
				 List<List<String>> list = PublicDataUtil.bean.getRole_ability();
        		  List<String> abilitys = new ArrayList<String>();
				if(!TextUtils.isEmpty(role_ability)){
        		  // Ability indices are resolved against the list for the current role_type, which
        		  // therefore must already be set when abilities are returned.
        		  List<String> ab = list.get(Integer.parseInt(mEditInfo.getRole_type())-1);
					
					  String[] ability = role_ability.split("\\|");
					  for (int i = 0; i < ability.length; i++) {
						  if(!TextUtils.isEmpty(ability[i])){
							  abilitys.add(ab.get(Integer.parseInt(ability[i])));
						  }
					   }
					  mEditInfo.setRole_ability(role_ability);
				}else{
					mEditInfo.setRole_ability("");
				}
				if(!TextUtils.isEmpty(skill_describe)){
					String[] skillability = skill_describe.split("\\,");
					for (int i = 0; i < skillability.length; i++) {
						  if(!TextUtils.isEmpty(skillability[i])){
							  abilitys.add(skillability[i]);
						  }
					}
					mEditInfo.setSkill_describe(skill_describe);
				}else{
					mEditInfo.setSkill_describe("");
				}
					  initAbility(abilitys);
				break;
			case 14:
				String industry = data.getStringExtra("industry");
				// An empty industry result leaves both the tags and the stored value unchanged.
				if(!TextUtils.isEmpty(industry)){
					Log.e("getIndustry", industry);
					List<String> listin = PublicDataUtil.bean.getIndustry();
					  String[] ability_in = industry.split("\\|");
					  List<String> abilitys_in = new ArrayList<String>();
					  
					  for (int i = 0; i < ability_in.length; i++) {
						  if(!TextUtils.isEmpty(ability_in[i])){
							  abilitys_in.add(listin.get(Integer.parseInt(ability_in[i])));
						  }
						  					   }
					  mEditInfo.setIndustry(industry);
					  initIndestry(abilitys_in);
				}
					 
				break;

			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 网络请求监听
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String result, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", OnSucess!\n"
					+ result);
			// The overlay is hidden for every successful reply, whichever request it answers.
			fl_progressbar.setVisibility(View.GONE);
			// 返回为JSON
			if (actionId == 0) {
				// A status of "1" shows the server message, or a default success text, then
				// returns RESULT_OK and closes the screen. Any other status shows the message and
				// stays open. A reply with no bean or no status shows nothing.
				BaseRequestResultBean bean = JSON.parseObject(result,
						BaseRequestResultBean.class);
				if (bean != null && bean.getStatus() != null) {

					if ("1".equals(bean.getStatus())) {
						// 保存成功
						if (bean.getMsg() != null) {
							ToastUtils.showToast(EditUserInfoActivity.this, bean.getMsg());
						} else {
							ToastUtils.showToast(EditUserInfoActivity.this, "更新成功！");
						}
						setResult(RESULT_OK);
						EditUserInfoActivity.this.finish();
					} else {
						// 不成功
						if (bean.getMsg() != null) {
							ToastUtils.showToast(EditUserInfoActivity.this, bean.getMsg());
						} else {
							ToastUtils.showToast(EditUserInfoActivity.this, "更新失败！");
						}
					}
				}

			}else if (actionId == 1) {
				fl_progressbar.setVisibility(View.GONE);
				// The load reply is parsed with fastjson, and a non-null bean is passed to
				// AddData.
				UserEditInfoBean partnerDetailModle = JSONObject.parseObject(result,
						UserEditInfoBean.class);
				if (partnerDetailModle != null) {
					AddData(partnerDetailModle);
				}
			}

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!\n"
					+ errorMsg);
			
			fl_progressbar.setVisibility(View.GONE);
			ToastUtils.showToast(EditUserInfoActivity.this, "提交失败！");
		}

		@Override
		public void onRequest() {
			fl_progressbar.setVisibility(View.VISIBLE);
			System.out.println("request send...");
		}
	};
	
	@Override
	public void onBackPressed() {
		final PublicDialog dialog = new PublicDialog(this, "是否放弃资料修改？", R.string.dialog_btn_continuedit, R.string.dialog_btn_fangqi);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

			@Override
			public void onRightClick() {
				dialog.dismiss();
				if (null != mLoadControler) {
					mLoadControler.cancel();
				}
				setResult(RESULT_OK);
				EditUserInfoActivity.this.finish();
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
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
}
