/*
 * Presents a partner's profile detail screen, fetching it and filling a passive IDetailView. init
 * reads the target user id from the Intent and calls requestData, whose success path runs
 * handResponse. handResponse caches the fields that the later navigation, share, follow and report
 * methods read, renders each section, and finally asks for recommended partners using the role
 * code it has just stored. Follow state lives in attentionType and type, which the follow request
 * and its callback keep in step. A stored profile-completeness degree, written by
 * requestPersonalDegree, decides whether contacting the user first prompts for profile editing.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.beans.response.Company;
import com.peltevex.yuanchuangpai.beans.response.PartnerDetailData;
import com.peltevex.yuanchuangpai.beans.response.PartnerDetailModle;
import com.peltevex.yuanchuangpai.beans.response.Project;
import com.peltevex.yuanchuangpai.beans.response.RecommendModle;
import com.peltevex.yuanchuangpai.beans.response.RecommendPeople;
import com.peltevex.yuanchuangpai.beans.response.School;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.IWantKnowActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.MyFeedListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgWantKnowmeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ShareUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailPresenter {
	/**
	 * Passive view that receives every rendered value and exposes the containers this presenter
	 * appends rows to.
	 */
	private IDetailView detailView;
	private Activity activity;
	/**
	 * Id of the profile being shown, read from the launching Intent in init; empty or null until
	 * then, which the goKnowMyActivity and goMyKnowActivity guards check.
	 */
	public String user_id;
	private String url;
	/**
	 * Full-size avatar path; handResponse also copies it into smallImgpath whenever it is
	 * non-empty.
	 */
	private String normal_image;
	private String smallImgpath;
	private String user_name;
	private String current_address;
	private String user_person_desc;
	private Project project;
	/**
	 * Project count from the last detail response; goPersonProjectListPage opens the project list
	 * only when it is above 1.
	 */
	private int proCount;
	/**
	 * Role code from the last detail response, sent as the parameter of the recommendation
	 * request.
	 */
	private int roleTypeCode;
	public final static int EDITER_INFO = 2;
	public final static int REQUEST_EDIT_INFO = 3;
	/**
	 * Follow state from the server: 0 or 3 shows the follow button, any other value counts as
	 * already followed; sendKnowRequest moves 0 to 1, 3 to 2, 1 to 0 and any other followed value
	 * to 3.
	 */
	private int attentionType;
	private RequestQueue newRequestQueue;
	private static RequestQueue sharedRequestQueue;
	/**
	 * Dimensions converted once from dp to pixels in the constructor, used for row padding and
	 * divider height.
	 */
	private int px_1;
	private int px_10;
	private int px_8;
	/**
	 * Value sent as the type parameter of the follow request: 1 while the follow button is shown,
	 * 0 once followed, kept in step with attentionType by addBottomBarView and the follow
	 * callback.
	 */
	private int type;
	/**
	 * Last successful detail payload; goEditorPage refuses to navigate while it is null and
	 * requestReport reads its id.
	 */
	private PartnerDetailData data;
	/**
	 * Preferences file shared between the degree listener, which writes the degree key, and
	 * goContact, which reads it with a default of 0.
	 */
	private SharedPreferences sp;

	/**
	 * Needs a live Activity, because dimension conversion and every later inflation and navigation
	 * use it.
	 */
	public DetailPresenter(IDetailView detailView, Activity activity) {
		this.detailView = detailView;
		this.newRequestQueue = getSharedRequestQueue(activity);
		this.activity = activity;
		px_1 = ActivityUtils.dip2px(activity, 1);
		px_10 = ActivityUtils.dip2px(activity, 10);
		px_8 = ActivityUtils.dip2px(activity, 8);
		sp = MyApplication.context.getSharedPreferences("personalDegree", Context.MODE_PRIVATE);
	}

	/**
	 * Lazily creates one Volley queue for all instances, synchronized so concurrent first calls
	 * create only one; it is built on the application context so the queue does not keep any
	 * single Activity alive.
	 */
	private static synchronized RequestQueue getSharedRequestQueue(Context context) {
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedRequestQueue;
	}

	/**
	 * Must run before the other public methods, since they read user_id. When the id equals the
	 * logged-in user's id, the edit or more control is shown and the bottom action bar is hidden;
	 * otherwise the reverse.
	 */
	public void init(Intent intent) {
		user_id = intent.getStringExtra("user_id");
		if (TextUtils.equals(user_id, MyApplication.userId)) {
			detailView.setMoreOrEditView_isShow(true);
			detailView.setBottomAllView_isShow(false);
		} else {
			detailView.setMoreOrEditView_isShow(false);
			detailView.setBottomAllView_isShow(true);
		}
		// Fixed before requestData, which posts to this field rather than to a local.
		url = "https://service.partnerapp.example/user/findView";
		requestData();
	}

	/**
	 * 请求推荐数据
	 */
	private void requestRecommendData() {
		String url = "https://service.partnerapp.example/project/get_recommend_partner";
		RequestManager.getInstance().post(url, Params.getParnterRecommedParams(activity, user_id, roleTypeCode + ""), new RequestManager.RequestListener() {
			@Override
			public void onRequest() {
			}

			@Override
			public void onSuccess(String msg, String url, int actionId) {
				RecommendModle partnerModle = JSONObject.parseObject(msg, RecommendModle.class);
				if (partnerModle == null || partnerModle.getStatus() != 1) {
					return;
				}
				ArrayList<RecommendPeople> data = partnerModle.getData();
				if (data != null && data.size() > 0) {
					detailView.getRlLayout().setVisibility(View.VISIBLE);
					detailView.getListRecommend().clear();
					detailView.getListRecommend().addAll(data);
					detailView.getAdapter().notifyDataSetChanged();
				} else {
					detailView.getRlLayout().setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
			}
		}, 0);
	}

	/**
	 * Shows the progress bar and hides it again on both success and error. Status 1 with data
	 * hands off to handResponse, status 1 without data shows a not-found toast, status -9 swaps
	 * the content and bottom bar for the alternative container, and other statuses toast the
	 * server message, where concatenating with an empty string turns a null message into the text
	 * null.
	 */
	public void requestData() {
		detailView.setProgressbar_isShow(true);
		RequestManager.getInstance().post(url, Params.getParnterDetailParams(activity, user_id), new RequestManager.RequestListener() {

			@Override
			public void onSuccess(String msg, String url, int actionId) {
				detailView.setProgressbar_isShow(false);
				PartnerDetailModle partnerDetailModle = JSONObject.parseObject(msg, PartnerDetailModle.class);
				if (partnerDetailModle != null) {
					int status = partnerDetailModle.getStatus();
					if (status == 1) {
						data = partnerDetailModle.getData();
						if (data != null) {
							handResponse(data);
						} else {
							ToastCustom.makeText(activity, 2, null, "内容不存在").show();
						}
					} else if (status == -9) {
						detailView.getLLContainer().setVisibility(View.GONE);
						detailView.getBottomView().setVisibility(View.GONE);
						detailView.getRLContainer().setVisibility(View.VISIBLE);
					} else {
						ToastCustom.makeText(activity, 2, null, partnerDetailModle.getMsg() + "").show();
					}
				} else {
					ToastCustom.makeText(activity, 2, null, "功能暂时无法完成").show();
				}
			}

			@Override
			public void onRequest() {
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				detailView.setProgressbar_isShow(false);
				Log.i("TTT", "errorMsg   " + errorMsg);
				ToastCustom.makeText(activity, 2, null, "请求失败").show();
			}
		}, 0);

	}

	/**
	 * Posts the login code, app version and channel; the reply is handled by requestListener under
	 * action id 0.
	 */
	public void requestPersonalDegree() {
		String url = "https://service.partnerapp.example/user/my_info";
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("app_version", String.valueOf(ActivityUtils.getAppVersionCode(activity)));
		params.put("channel", ActivityUtils.getChannel(activity));
		params.put("version", ActivityUtils.getAppVersionCode(activity) + "");
		RequestManager.getInstance().post(url, params, requestListener, 0);
	}

	/**
	 * Shared listener whose switch acts only on action id 0. A non-empty degree string is parsed
	 * to an int and committed synchronously under the degree key that goContact reads.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {

		}

		@Override
		public void onSuccess(String result, String url, int actionId) {
			switch (actionId) {
			case 0:
				MyInfoBean mMyInfoBean = JSON.parseObject(result, MyInfoBean.class);
				if (mMyInfoBean != null) {
					if (mMyInfoBean.getData() != null) {
						String degree = mMyInfoBean.getData().getDegree();
						if (!TextUtils.isEmpty(degree)) {
							int degreeParseInt = Integer.parseInt(degree);
							sp.edit().putInt("degree", degreeParseInt).commit();
						}

					}
				}
				break;
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {

		}
	};

	/**
	 * 处理请求的结果返回
	 * 
	 * @param data
	 */
	@SuppressWarnings("deprecation")
	protected void handResponse(PartnerDetailData data) {
		smallImgpath = data.getSmallImgpath();
		normal_image = data.getImagepath();
		if (!TextUtils.isEmpty(normal_image)) {
			if (TextUtils.isEmpty(smallImgpath) || !normal_image.equals(smallImgpath)) {
				smallImgpath = normal_image;
			}
		}
		user_name = data.getName();
		current_address = data.getStateCity();
		user_person_desc = data.getPreAchieve();
		// 名字
		detailView.setUser_Name(user_name);
		// 头像
		detailView.setUser_icon(smallImgpath);

		// user_info
		String lastLogin = data.getLastLogin();
		String birthday = data.getBirthday();
		String roleType = data.getRoleType();
		roleTypeCode = data.getRoleTypeCode();
		String gender = data.getGender();
		addUserInfo(lastLogin, birthday, roleType, gender);
		// 粉丝数，关注数，联系人数
		String fansCount = data.getFansCount();
		String attentionCount = data.getAttentionCount();
		String connectionCount = data.getConnectionCount();
		detailView.setFansCount(fansCount);
		detailView.setAttentionCount(attentionCount);
		detailView.setContactCount(connectionCount);
		// 项目认证
		String certificationProjectName = data.getCertificationProjectName();
		String userProRelation = data.getUserProRelation();
		addCertificationProject(certificationProjectName, userProRelation);
		// 项目个数
		proCount = data.getProCount();
		// A zero count passes null instead of the text 0, e.g. 0 gives null and 4 gives the string
		// 4.
		detailView.setProjectNum(proCount == 0 ? null : proCount + "");
		// 项目
		project = data.getProject();
		addProjectView(project, proCount);
		// 项目动态个数
		int feedCount = data.getFeedCount();

		detailView.setProjectDynamicNum(String.valueOf(feedCount));
		// 项目动态
		PartnerDetailData.Feed feed = data.getFeed();
		addProjectDynamicView(feed, feedCount);
		// 信息
		String homeStateCity = data.getHomeStateCity();
		detailView.setOrigin_address(current_address);
		detailView.setUser_personDesc(user_person_desc);
		String comCount = data.getComCount();
		detailView.setWorkExperience_count(comCount);
		List<Company> companys = data.getCompanys();
		addWorksView(companys);
		String schCount = data.getSchCount();
		detailView.setSchoolExperience_count(schCount);
		List<School> schools = data.getSchools();
		addSchoolView(schools);
		List<String> goodTags = data.getSkillDescribe();
		addGoodView(goodTags);

		// 注册时间
		String regTime = data.getRegTime();
		detailView.setRegisterTime(regTime);

		// 修改后需要回传的参数
		detailView.setRoleType(roleType);
		detailView.setBirthday(birthday);
		detailView.setSex(gender);
		detailView.setHomeTown(homeStateCity);

		attentionType = data.getAttentionType();
		addBottomBarView(attentionType);
		// Issued only after a successful detail load, so no recommendations are requested when the
		// detail fails.
		requestRecommendData();

	}

	/**
	 * Takes the state to render rather than reading the field, so the follow callback can render
	 * the new state before storing it.
	 */
	private void addBottomBarView(int attentionType) {

		if (attentionType == 0 || attentionType == 3) {
			// 未关注：显示关注按钮
			detailView.setBottomAttentionView_isShow(true);
			detailView.setBottom_attentionStr("关注");
			type = 1;
		} else {
			// 已关注：隐藏关注按钮
			type = 0;
			detailView.setBottomAttentionView_isShow(false);
		}
	}

	/**
	 * The section is shown when either the project name or the relation is non-empty, and both
	 * values are passed even if one of them is empty.
	 */
	private void addCertificationProject(String certificationProjectName, String userProRelation) {
		if (TextUtils.isEmpty(certificationProjectName) && TextUtils.isEmpty(userProRelation)) {
			detailView.setProjectCertification_isShow(false);
		} else {
			detailView.setProjectCertification_isShow(true);
			detailView.setProjectCertification_name(certificationProjectName);
			detailView.setProjectCertification_role(userProRelation);
		}

	}

	/**
	 * Joins the non-empty parts with a slash separator, and gender is appended to the role with no
	 * separator, only when the role is present. Example: L, B, R, G gives L / B / RG; with only a
	 * gender the result stays null and null is passed to the view.
	 */
	private void addUserInfo(String lastLogin, String birthday, String roleType, String gender) {
		String userInfo = null;
		if (!TextUtils.isEmpty(lastLogin)) {
			userInfo = lastLogin;
		}
		if (!TextUtils.isEmpty(birthday)) {
			if (!TextUtils.isEmpty(userInfo)) {
				userInfo = userInfo + " / " + birthday;
			} else {
				userInfo = birthday;
			}
		}
		if (!TextUtils.isEmpty(roleType)) {
			if (!TextUtils.isEmpty(userInfo)) {
				userInfo = userInfo + " / " + roleType + (TextUtils.isEmpty(gender) ? "" : gender);
			} else {
				userInfo = roleType + (TextUtils.isEmpty(gender) ? "" : gender);
			}
		}

		detailView.setUser_info(userInfo);

	}

	/**
	 * A zero count hides the section regardless of the feed; a positive count with a null feed
	 * still shows the section with a null image and description.
	 */
	private void addProjectDynamicView(PartnerDetailData.Feed feed, int feedCount) {
		if (feedCount == 0) {
			detailView.setProjectDynamic_isShow(false);
		} else {
			detailView.setProjectDynamic_isShow(true);
			String displayImage = null;
			String desc = null;
			if (feed != null&&!TextUtils.isEmpty(feed.toString())) {
				displayImage = feed.getFeedImage();
				desc = feed.getContent();
			}
			detailView.setProjectDynamicIcon(displayImage);
			detailView.setProjectDynamicDesc(desc);
		}
	}

	/**
	 * Visibility depends on proCount, not on project, so a positive count with no project shows
	 * the section with null name, icon and description.
	 */
	private void addProjectView(Project project, int proCount) {

		if (proCount == 0) {
			detailView.setProject_isShow(false);
		} else {
			detailView.setProject_isShow(true);
			String name = null;
			String icon = null;
			String desc = null;
			if (project != null&&!TextUtils.isEmpty(project.toString())) {
				name = project.getTitle();
				icon = project.getImage_path();
				desc = project.getS_description();
			}
			detailView.setProjectIcon(icon, name);
			detailView.setProjectName(name);
			detailView.setProjectDesc(desc);
		}
	}

	/**
	 * 增加用户工作经验
	 * 
	 * @param companys
	 */
	private void addWorksView(List<Company> companys) {

		if (companys == null || companys.size() <= 0) {
			detailView.setAllWorkExperienceView_isShow(false);
			return;
		}
		detailView.setAllWorkExperienceView_isShow(true);
		for (int i = 0; i < companys.size(); i++) {
			Company company = companys.get(i);
			if (company != null) {
			} else {
				continue;
			}
			View view = View.inflate(activity, R.layout.view_works_item, null);
			TextView tv_work_name = (TextView) view.findViewById(R.id.tv_work_name);
			TextView tv_work_role = (TextView) view.findViewById(R.id.tv_work_role);
			TextView tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);

			detailView.setTextView(tv_work_name, tv_work_name, company.getCompany());
			detailView.setTextView(tv_work_role, tv_work_role, company.getPosition());
			detailView.setTextView(tv_work_time, tv_work_time, company.getWorkYearNum());
			if (i != 0) {
				tv_work_name.setPadding(0, px_10, 0, 0);
			}
			// A one-pixel-high divider follows every row, including the last.
			detailView.getWorkExperience_container().addView(view);

			// 添加横隔线
			View line = new View(activity);
			detailView.getWorkExperience_container().addView(line);
			LayoutParams linePrams = new LayoutParams(LayoutParams.MATCH_PARENT, px_1);
			line.setLayoutParams(linePrams);
			line.setBackgroundColor(activity.getResources().getColor(R.color.activity_bg));
		}

	}

	/**
	 * 添加教育经验视图
	 * 
	 * @param schools
	 */
	private void addSchoolView(List<School> schools) {

		if (schools == null || schools.size() <= 0) {
			detailView.setAllSchoolExperienceView_isShow(false);
			return;
		}
		detailView.setAllSchoolExperienceView_isShow(true);
		for (int i = 0; i < schools.size(); i++) {
			School school = schools.get(i);
			if (school != null) {
			} else {
				continue;
			}
			View view = View.inflate(activity, R.layout.view_works_item, null);
			TextView tv_work_name = (TextView) view.findViewById(R.id.tv_work_name);
			TextView tv_work_role = (TextView) view.findViewById(R.id.tv_work_role);
			TextView tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);

			detailView.setTextView(tv_work_name, tv_work_name, school.getSchoolName());
			String education = school.getEducation();
			String major = school.getMajor();
			String personInfo = null;
			if (!TextUtils.isEmpty(education)) {
				personInfo = education;
			}
			if (!TextUtils.isEmpty(major)) {
				if (!TextUtils.isEmpty(personInfo)) {
					personInfo = personInfo + " " + major;
				} else {
					personInfo = major;
				}
			}
			detailView.setTextView(tv_work_role, tv_work_role, personInfo);

			detailView.setTextView(tv_work_time, tv_work_time, school.getYearLimit());

			if (i != 0) {
				tv_work_name.setPadding(0, px_10, 0, 0);
			}
			detailView.getSchoolExperience_container().addView(view);

			// 添加横隔线
			View line = new View(activity);

			// The divider gets its layout params before being added here, whereas the work rows
			// add the line first; both end with the same one-dp-high, full-width line.
			LayoutParams linePrams = new LayoutParams(LayoutParams.MATCH_PARENT, px_1);
			line.setLayoutParams(linePrams);
			line.setBackgroundColor(activity.getResources().getColor(R.color.divide__h_line_color));
			detailView.getSchoolExperience_container().addView(line);
		}

	}

	/**
	 * 用户擅长添加
	 * 
	 * @param goodTags
	 */
	private void addGoodView(List<String> goodTags) {
		if (goodTags == null || goodTags.size() <= 0) {
			detailView.setAllGoodsView_isShow(false);
			return;
		}
		detailView.setAllGoodsView_isShow(true);
		for (String tags : goodTags) {
			LinearLayout.LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView tv;
			tv = new TextView(activity);
			lparams.setMargins(10, 10, 10, 10);
			tv.setLayoutParams(lparams);
			tv.setText(tags);
			tv.setTextSize(13);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xffacacac);
			tv.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
			detailView.getGoods_container().addView(tv);
		}
	}

	/**
	 * Opens the description page only when at least one of image, name, address or description is
	 * non-empty, so before a successful load it does nothing.
	 */
	public void goPersonDescPage() {
		if (!TextUtils.isEmpty(normal_image) || !TextUtils.isEmpty(user_name) || !TextUtils.isEmpty(current_address) || !TextUtils.isEmpty(user_person_desc)) {
			Intent intent = new Intent(activity, PersonDescActivity.class);
			intent.putExtra("large_image", normal_image);
			intent.putExtra("user_icon", smallImgpath);
			intent.putExtra("user_name", user_name);
			intent.putExtra("user_address", current_address);
			intent.putExtra("user_person_desc", user_person_desc);

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
		}
	}

	/**
	 * Does nothing until a project has been loaded; with more than one project it opens the
	 * partner's project list by user id, otherwise the single project's detail page by project id.
	 */
	public void goPersonProjectListPage() {
		if (project == null) {
			return;
		} else {
			Intent intent;
			if (project != null && proCount > 1) {
				intent = new Intent(activity, PartnerProjectsActivity.class);
				intent.putExtra("user_id", user_id);
			} else {
				intent = new Intent(activity, ProjectDetailNewActivity.class);
				intent.putExtra("projectid", project.getId());
			}

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
		}

	}

	/**
	 * Following needs no confirmation, but unfollowing asks first: the left button dismisses and
	 * sends, the right button only dismisses.
	 */
	public void requestKnow() {
		if (attentionType != 0 && attentionType != 3) {
			final PublicDialog dialog = new PublicDialog(activity, "确定取消关注此人？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
			dialog.show();
			dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
				@Override
				public void onRightClick() {
					dialog.dismiss();
				}

				@Override
				public void onLeftClick() {
					dialog.dismiss();
					sendKnowRequest();
				}
			});
			return;
		}
		sendKnowRequest();
	}

	/**
	 * The sign string repeats the parameters in the same order and values as the map, then appends
	 * the constant key; its lowercase MD5 is 32 hex characters, and substring 4 to 24 keeps the 20
	 * characters from index 4 to 23.
	 */
	private void sendKnowRequest() {
		String url = "https://service.partnerapp.example/user/user_follow";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", "" + MyApplication.login_code);
		params.put("user_id", "" + user_id);
		params.put("channel", "" + ActivityUtils.getChannel(activity));
		params.put("version", "" + ActivityUtils.getAppVersionCode(activity));
		params.put("type", "" + type);

		String sign = "platform=" + 2 + "&login_code=" + MyApplication.login_code + "&user_id=" + user_id + "&channel=" + ActivityUtils.getChannel(activity) + "&version="
				+ ActivityUtils.getAppVersionCode(activity);
		sign += "&type=" + type + Constant.SECRET_KEY;
		sign = MD5.getDigesttoLowerCase(sign).substring(4, 24);
		params.put("sign", sign);
		RequestManager.getInstance().post(url, params, new RequestManager.RequestListener() {
			@Override
			public void onRequest() {
			}

			@Override
			public void onSuccess(String msg, String url, int actionId) {
				// On status 1 the branch is chosen from the pre-request state: 0 and 3 are follows
				// that add one fan, any other state is an unfollow that removes one. A non-1
				// status picks the failure toast from the same unchanged state, and a transport
				// error is only logged.
				BaseVo baseVo = JSONObject.parseObject(msg, BaseVo.class);
				if (baseVo != null) {
					int status = baseVo.getStatus();
					if (status == 1) {
						// 请求成功
						if (attentionType == 0) {// 表示没有关注，需要关注后更改下状态
							addBottomBarView(1);
							type = 0;
							attentionType = 1;
							ToastCustom.makeTextTip(activity, "关注成功", Toast.LENGTH_SHORT).show();
							detailView.handFansCount(1);
						} else if (attentionType == 3) {
							type = 0;
							addBottomBarView(2);
							attentionType = 2;
							detailView.handFansCount(1);
							ToastCustom.makeTextTip(activity, "关注成功", Toast.LENGTH_SHORT).show();
						} else {
							// The unfollow was confirmed before the request was sent, so the
							// local state, type and fans count follow the server here.
									
									detailView.handFansCount(-1);
									if(attentionType==1){
										addBottomBarView(0);
										attentionType = 0;
										type =1;
									}else{
										addBottomBarView(3);
										attentionType = 3;
										type =1;
									}
									ToastCustom.makeTextTip(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (attentionType != 0 && attentionType != 3) {
							ToastCustom.makeTextTip(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
						} else {
							ToastCustom.makeTextTip(activity, "关注对方失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					ToastCustom.makeText(activity, 2, null, "请求失败").show();
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				Log.i("TTT", "errorMsg   " + errorMsg);
			}
		}, 0);
	}

	/**
	 * Below 80, including when no degree has been stored and the default 0 is read, the
	 * completeness dialog is shown instead of opening the chat directly.
	 */
	public void goContact() {
		if (sp.getInt("degree", 0) < 80) {
			isContinusDialog();
		} else {
			goToRongIMChat();
		}
	}

	/**
	 * 联系人开始沟通
	 */
	private void goToRongIMChat() {
		// Chat needs the IM instance, the app's IM context and the IM client all present;
		// otherwise a not-connected toast is shown.
		if (RongIM.getInstance() == null || RongContexts.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(activity, activity.getResources().getString(R.string.rongim_not_connect));
		} else {
			// A missing name also stops the chat, silently, so it does nothing before the detail
			// has loaded.
			if (user_id != null && !StringUtils.isEmpty(user_name)) {
				RongIM.getInstance().startPrivateChat(activity, user_id + "", user_name);
			}
		}
	}

	/**
	 * The right button still opens the chat; the left opens profile editing with request code 100,
	 * but only when both login code and user id are set, and the dialog is dismissed either way.
	 */
	private void isContinusDialog() {
		final PublicDialog dialog = new PublicDialog(activity, "您的资料完整度不足80%，先完善信息，对方会更愿意沟通", R.string.dialog_btn_go_perfect, R.string.dialog_btn_wait);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

			@Override
			public void onRightClick() {
				goToRongIMChat();
				dialog.dismiss();

			}

			@Override
			public void onLeftClick() {
				Intent intent = new Intent(activity, PersonalInfoEditingActivity.class);
				if (MyApplication.login_code != null && MyApplication.userId != null) {
					activity.startActivityForResult(intent, 100);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Passes a single-image list holding the full-size path, which is null if no detail has
	 * loaded.
	 */
	public void goShowBigPohto() {
		Intent intent = new Intent(activity, PictureViewer.class);
		ArrayList<String> listimg = new ArrayList<String>();
		listimg.add(normal_image);
		intent.putExtra("images", listimg);
		intent.putExtra("user_id", user_id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.timeline_pic_fade_in, R.anim.scale_small_out);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Opens editing with no payload under EDITER_INFO, unlike goEditorPage, which sends the loaded
	 * detail under REQUEST_EDIT_INFO.
	 */
	public void goEditUserPage() {
		Intent intent = new Intent(activity, PersonalInfoEditingActivity.class);
		activity.startActivityForResult(intent, EDITER_INFO);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}

	public void goUserFeedListActivity() {
		Intent intent = new Intent(activity, MyFeedListActivity.class);
		intent.putExtra("id", user_id);
		intent.putExtra("type", "1");
		intent.putExtra("name", "" + user_name);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}

	/**
	 * The image URL is concatenated with an empty string, so a null path becomes the text null.
	 * States 1 and 2 show the board in mode 1 with an unfollow label, any other state mode 3 with
	 * a home label.
	 */
	public void share() {
		String imageUrl = smallImgpath + "";
		String targetUrl = "http://m.partnerapp.example/h5/home/user_info/u_" + user_id;
		String shareContent = "我在示例社区上发现一个很棒的创业者:" + this.user_name + ",你也看看";

		String shareSina = user_name + "的示例社区个人主页，来看看，说不定是你合适的创业合伙人" + "（分享自 @示例社区）" + targetUrl;

		ShareUtils share = new ShareUtils(activity, imageUrl, shareContent, targetUrl, 2, shareSina, "");

		if (attentionType == 1 || attentionType == 2) {
			share.showShareBoard(1, "取消关注");
		} else {
			share.showShareBoard(3, "返回首页");
		}

	}

	/**
	 * An empty user_id means init has not run or the Intent had no id, so a loading toast is shown
	 * instead.
	 */
	public void goKnowMyActivity() {
		if (TextUtils.isEmpty(user_id)) {
			ToastCustom.makeText(activity, 2, null, "页面加载中...").show();
		} else {
			Intent intent = new Intent(activity, MsgWantKnowmeActivity.class);
			intent.putExtra("user_id", user_id);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
		}

	}

	public void goMyKnowActivity() {

		if (TextUtils.isEmpty(user_id)) {
			ToastCustom.makeText(activity, 2, null, "页面加载中...").show();
		} else {
			Intent intent = new Intent(activity, IWantKnowActivity.class);
			intent.putExtra("user_id", user_id);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
		}

	}

	/**
	 * Refuses to open until a detail has loaded, because the loaded data is passed to the editor.
	 */
	public void goEditorPage() {
		if (data == null) {
			ToastCustom.makeText(activity, 2, null, "跳转失败").show();
			return;
		} else {
			Intent intent = new Intent(activity, PersonalInfoEditingActivity.class);
			intent.putExtra("data", data);
			activity.startActivityForResult(intent, REQUEST_EDIT_INFO);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
		}
	}

	/**
	 * 举报网络请求
	 * 
	 * @param result
	 */
	public void requestReport(String result) {
		String url = "https://service.partnerapp.example/report/user";
		// Needs a loaded detail, because data is read here for the reported id. The report goes
		// through a Volley queue shared by this class, not RequestManager.
		MyRequest<BaseRequestResultBean> myRequest = new MyRequest<BaseRequestResultBean>(Request.Method.POST, url, Params.getReportParams(activity, "", result, data.getId()),
				BaseRequestResultBean.class, new Response.Listener<BaseRequestResultBean>() {

					@Override
					public void onResponse(BaseRequestResultBean bean) {

						if (bean == null) {
							ToastCustom.makeText(activity.getApplicationContext(), 2, null, "数据异常").show();
						} else {
							String status = bean.getStatus();
							if ("1".equals(status)) {
								ToastCustom.makeText(activity.getApplicationContext(), 2, null, activity.getResources().getString(R.string.report_txt)).show();

							} else {
								ToastCustom.makeText(activity.getApplicationContext(), 2, null, bean.getMsg()).show();

							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (volleyError instanceof ServerError) {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						} else if (volleyError instanceof ParseError) {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting)).show();

						} else {
							ToastCustom.makeText(MyApplication.context, 1,
									MyApplication.context.getResources().getString(R.string.network_not_available),
									MyApplication.context.getResources().getString(R.string.network_available_setting)).show();

						}
					}

				});

		newRequestQueue.add(myRequest);
	}
}
