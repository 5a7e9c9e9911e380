/*
 * Shows the signed-in user's personal tab. Each resume posts a request for the user's info, and
 * the listener parses the JSON response into a MyInfoBean, keeps it in mMyInfoBean, publishes it
 * on MyApplication and hands it to setDataToView, which fills the counters, avatar, project
 * thumbnails and feed preview. Two observers are registered in initContentView and unregistered in
 * onDestroy: one forces the feed row hidden after a deletion event until an add event clears it,
 * and the other raises the follow badge. A "pushCount" preferences file holds the follow badge
 * count and a havepro flag, and onClick sends each tapped view to its own screen, several of them
 * reading the last parsed bean.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpersonal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;
import com.peltevex.yuanchuangpai.beans.MyInfoFeed;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.FeedBackActivity;
import com.peltevex.yuanchuangpai.ui.activitys.IWantKnowActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyHideActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyProjectListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.NewVisterListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.SettingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.MyFeedListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.InvitedRecordFragment;
import com.peltevex.yuanchuangpai.ui.activitys.lightpartner.IwantInvitActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCreateActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgWantKnowmeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CreateProject;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;
import com.peltevex.yuanchuangpai.ui.fragment.BaseFragment;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;

import java.util.List;

/**
 * Passing this to setOnClickListener requires the fragment to be a View.OnClickListener. Every
 * tappable view wired in initView reaches onClick below, which dispatches on the view id.
 */
public class TabPersonalFragment extends BaseFragment {
	/**
	 * Page label sent to MobclickAgent in onResume and onPause, so the two calls stay paired under
	 * the same name.
	 */
	private String pagename = "TabPersonalFragment";
	private CircleImageView mHeaderImage;
	private ImageView mNewRedTip, follow_newtip;
	private ImageView mUserLevel;

	private TextView mUserName;
	private TextView mInfoWanZhengDu;
	private TextView mFellowHe;
	private TextView mHisFellow;
	private TextView mContrats;
	private TextView mNewVisterNum;
	private TextView mMyHideProjects;
	private TextView mMyProjects, my_order_num;
	private ImageView mSettingNew, myProjectPublic, myProjectNoPublic;
	private ImageView myProjectShowOrHidden;
	private ImageView mFeedImage;
	private TextView mProjectFirsrLettet_n;
	private TextView mProjectFirsrLettet_r;
	private RelativeLayout mInfoProjectPublicLayout;
	private RelativeLayout mInfoProjectNoPublicLayout;
	private RelativeLayout mInfoProjectListlayout;
	private TextView mFeedCount;
	private TextView mFeedContent;
	private TextView my_invited_num, my_tv_want_num;
	/**
	 * Handle of the latest my_info request, null until the first loadData; goBack uses it to
	 * cancel.
	 */
	private LoadControler mLoadControler = null;
	private Context mContext;
	private RelativeLayout mUserInfoLayout;
	private RelativeLayout mFeedLayout;
	private RelativeLayout mRequest;
	private LinearLayout mWantToKnowMe, ll_my_server_layout;
	private RelativeLayout mInfoFeedLayout;
	private FrameLayout mTip;
	private FrameLayout fl_progressbar;
	private View want_invite_line;
	private LinearLayout ll_link;
	private LinearLayout ll_edit_info;
	private RelativeLayout become_lightparnter, rl_order, rl_invited_order, rl_myinfo_server_layout;
	/**
	 * The "pushCount" preferences: followCount decides the follow badge and is reset to 0 when the
	 * follow row is tapped, and havepro is written as "y" or "n" from the project count.
	 */
	SharedPreferences sp;
	private RelativeLayout rl_tips;
	private int MyHideProjectNum;
	private boolean mSettingIsNew;

	@Override
	protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached context is used later for preferences, dp-to-px conversion, toasts and
		// starting the activity screen.
		mContext = getActivity();
		View view = inflater.inflate(R.layout.home_tab_personal, null);
		fl_progressbar = (FrameLayout) view.findViewById(R.id.fl_progressbar);
		rl_tips = (RelativeLayout) view.findViewById(R.id.rl_tips);
		// The progress frame stays visible from creation until the listener's onSuccess or onError
		// hides it.
		fl_progressbar.setVisibility(View.VISIBLE);
		sp = MyApplication.context.getSharedPreferences("pushCount", Context.MODE_PRIVATE);
		mTip = (FrameLayout) view.findViewById(R.id.tv_tips);
		myProjectShowOrHidden = (ImageView) view.findViewById(R.id.myinfo_project_released_tip);
		ll_link = (LinearLayout) view.findViewById(R.id.ll_link);
		mProjectFirsrLettet_r = (TextView) view.findViewById(R.id.myinfo_project_r_first_letter);
		mProjectFirsrLettet_n = (TextView) view.findViewById(R.id.myinfo_project_n_first_letter);
		// The listener objects are field initializers, so they exist before this runs. Each
		// registration has a matching unregister in onDestroy, so the observer stops calling into
		// this fragment once it is destroyed.
		MyApplication.getInstance().getInfoChangeObserver()
				.register(InfoChangeObserver.RegType.pushnotify, ImChangeInfo);
		MyApplication.getInstance().getInfoChangeObserver().register(InfoChangeObserver.RegType.feed, IChangeInfo);
		// initView must run before getshareSp, because getshareSp touches follow_newtip, which
		// initView assigns; reversed, getshareSp would throw a NullPointerException.
		initView(view);
		getshareSp();
		return view;

	}

	/**
	 * Any non-zero stored count shows the badge, for example 3 gives VISIBLE; a missing key reads
	 * as 0 and hides it.
	 */
	private void getshareSp() {
		int followCount = sp.getInt("followCount", 0);
		if (followCount != 0) {
			follow_newtip.setVisibility(View.VISIBLE);
		} else {
			follow_newtip.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText(R.string.home_tab_project);
		mTitleLeftImageBtn.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		MyApplication.getInstance().getInfoChangeObserver()
				.unregister(InfoChangeObserver.RegType.feed, IChangeInfo);
		MyApplication.getInstance().getInfoChangeObserver()
				.unregister(InfoChangeObserver.RegType.pushnotify, ImChangeInfo);
		super.onDestroy();
	}

	private void initView(View view) {

		@SuppressWarnings("deprecation")
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head).showImageOnFail(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ll_edit_info = (LinearLayout) view.findViewById(R.id.ll_edit_info);
		mHeaderImage = (CircleImageView) view.findViewById(R.id.myinfo_head_img);
		mNewRedTip = (ImageView) view.findViewById(R.id.myinfo_newtip);
		follow_newtip = (ImageView) view.findViewById(R.id.follow_newtip);
		mUserLevel = (ImageView) view.findViewById(R.id.myinfo_top_level);

		mUserName = (TextView) view.findViewById(R.id.myinfo_username);
		mInfoWanZhengDu = (TextView) view.findViewById(R.id.myinfo_userinfo_wanzhengdu);
		mFellowHe = (TextView) view.findViewById(R.id.myinfo_follow_he_num);
		mHisFellow = (TextView) view.findViewById(R.id.myinfo_his_follow_num);
		mContrats = (TextView) view.findViewById(R.id.myinfo_his_contact_num);
		mNewVisterNum = (TextView) view.findViewById(R.id.myinfo_new_vister_num);
		mMyHideProjects = (TextView) view.findViewById(R.id.myinfo_myhide_num);
		mMyProjects = (TextView) view.findViewById(R.id.myinfo_myproject_num);
		mSettingNew = (ImageView) view.findViewById(R.id.myinfo_new_setting);
		myProjectPublic = (ImageView) view.findViewById(R.id.myinfo_project_released);
		myProjectNoPublic = (ImageView) view.findViewById(R.id.myinfo_project_no_released);
		mInfoProjectPublicLayout = (RelativeLayout) view
				.findViewById(R.id.myinfo_project_released_layout);
		mInfoProjectNoPublicLayout = (RelativeLayout) view
				.findViewById(R.id.myinfo_project_no_released_layout);
		rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
		become_lightparnter = (RelativeLayout) view.findViewById(R.id.become_lightparnter);
		rl_invited_order = (RelativeLayout) view.findViewById(R.id.rl_invited_order);
		ll_my_server_layout = (LinearLayout) view.findViewById(R.id.ll_my_server_layout);
		rl_myinfo_server_layout = (RelativeLayout) view.findViewById(R.id.myinfo_server_layout);
		mFeedImage = (ImageView) view.findViewById(R.id.myinfo_feed_content_img);
		mFeedCount = (TextView) view.findViewById(R.id.myinfo_feed_content_num);
		mFeedContent = (TextView) view.findViewById(R.id.myinfo_feed_content_tv);
		my_invited_num = (TextView) view.findViewById(R.id.my_invited_num);
		my_order_num = (TextView) view.findViewById(R.id.my_order_num);

		my_tv_want_num = (TextView) view.findViewById(R.id.my_tv_want_num);
		want_invite_line = view.findViewById(R.id.want_invite_line);

		// The listeners all go to this fragment; onClick tells the views apart by id.
		view.findViewById(R.id.rl_tips).setOnClickListener(this);
		view.findViewById(R.id.ll_edit_info).setOnClickListener(this);
		view.findViewById(R.id.myinfo_content_layout).setOnClickListener(this);
		view.findViewById(R.id.myinfo_project_list).setOnClickListener(this);
		view.findViewById(R.id.myinfo_vister_layout).setOnClickListener(this);
		view.findViewById(R.id.myinfo_myhide_layout).setOnClickListener(this);

		view.findViewById(R.id.myinfo_feedback_layout).setOnClickListener(this);
		view.findViewById(R.id.myinfo_set_layout).setOnClickListener(this);
		view.findViewById(R.id.follow_he_layout).setOnClickListener(this);
		view.findViewById(R.id.his_follow_layout).setOnClickListener(this);
		view.findViewById(R.id.rl_want_invite).setOnClickListener(this);
		view.findViewById(R.id.myinfo_add_project).setOnClickListener(this);

		mFeedImage.setOnClickListener(this);
		rl_myinfo_server_layout.setOnClickListener(this);
		ll_my_server_layout.setOnClickListener(this);
		mInfoFeedLayout = (RelativeLayout) view.findViewById(R.id.myinfo_feed_content_layout);
		mFeedLayout = (RelativeLayout) view.findViewById(R.id.myinfo_feed_layout);
		mFeedLayout.setOnClickListener(this);
		// Both project rows start hidden, and setDataToView reveals them only when the server
		// count or a local draft calls for it.
		mInfoProjectPublicLayout.setVisibility(View.GONE);
		mInfoProjectNoPublicLayout.setVisibility(View.GONE);

		rl_order.setOnClickListener(this);
		become_lightparnter.setOnClickListener(this);
		rl_invited_order.setOnClickListener(this);
	}

	/**
	 * Posts the login code, channel and version code (sent under both app_version and version)
	 * with action id 0, the only id onSuccess parses.
	 */
	private void loadData() {
		String url = "https://service.platform.example/user/my_info";
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("app_version", String.valueOf(ActivityUtils.getAppVersionCode(getActivity())));
		params.put("channel", ActivityUtils.getChannel(getActivity()));

		params.put("version", String.valueOf(ActivityUtils
				.getAppVersionCode(getActivity())));
		// Each call replaces the stored handle, so goBack cancels only the most recent request.
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 0);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume makes changes made in screens opened from this tab show up on
		// return.
		loadData();
		MobclickAgent.onPageStart(pagename); // 统计页面
		MobclickAgent.onResume(getActivity());

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pagename);
		MobclickAgent.onPause(getActivity());
	}

	private MyInfoBean mMyInfoBean;

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// Only action id 0, the request sent by loadData, hides the progress frame and the tip
			// and parses the body.
			if (actionId == 0) {
				fl_progressbar.setVisibility(View.GONE);
				mTip.setVisibility(View.GONE);
				// The parsed bean is kept in a field because onClick later reads its id and
				// activity URL.
				mMyInfoBean = JSON.parseObject(response, MyInfoBean.class);
				setDataToView(mMyInfoBean);
				MyApplication.getInstance().setMyinfo(mMyInfoBean);
			}
			// Runs after setDataToView, for any action id. If setDataToView hid the feed row
			// because there was no feed data, isAllowFeed can show it again here. Only a true
			// feedlayout_isshow keeps the row as it is.
			if (!feedlayout_isshow) {
				mFeedLayout.setVisibility(ActivityUtils.isAllowFeed(getActivity()) ? View.VISIBLE
						: View.GONE);
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Any failure ends the loading state and shows the same network toast, whatever the
			// cause.
			System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);
			fl_progressbar.setVisibility(View.GONE);
			mTip.setVisibility(View.GONE);
			ToastCustom
					.makeText(
							MyApplication.context,
							1,
							MyApplication.context.getResources().getString(
									R.string.network_not_available),
							MyApplication.context.getResources().getString(
									R.string.network_available_setting)).show();
		}

		@Override
		public void onRequest() {
			// Called as the request starts: the progress frame shows and the tip frame stays
			// hidden.
			fl_progressbar.setVisibility(View.VISIBLE);
			mTip.setVisibility(View.GONE);
			System.out.println("request send...");
		}
	};
	/**
	 * True means the feed row is kept hidden. IChangeInfo sets it on a deletion event and clears
	 * it on an add event, and onSuccess reads it.
	 */
	boolean feedlayout_isshow = false;

	/**
	 * 个人数据的缓存更新
	 */
	InfoChangeObserver.IOnChanged IChangeInfo = new InfoChangeObserver.IOnChanged() {

		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {

			// Events are accepted whenever they carry any userId; it is not compared with the
			// current user. The flags are Boolean wrappers, so they are null-checked before
			// unboxing. If one event carries both is_pro_del and add_pro as true, the flag ends
			// false but the row stays hidden until the next successful load.
			String userId = (String) changedInfo.get("userId");
			if (userId != null) {
				Boolean isdelComment = (Boolean) changedInfo.get("is_pro_del");
				Boolean addpro = (Boolean) changedInfo.get("add_pro");
				if (isdelComment != null && isdelComment) {
					feedlayout_isshow = true;
					mFeedLayout.setVisibility(View.GONE);
				}
				if (addpro != null && addpro)
					feedlayout_isshow = false;
			}
		}
	};

	InfoChangeObserver.IOnChanged ImChangeInfo = new InfoChangeObserver.IOnChanged() {

		@Override
		public void onChanged(InfoChangeObserver.ChangedInfo changedInfo) {

			// Only events for the signed-in user count. A true is_follow shows the badge; this
			// listener never hides it, which happens only through the stored count or a tap on the
			// follow row.
			String uid = (String) changedInfo.get("uid");
			if (uid != null && uid.equals(MyApplication.userId)) {
				Boolean is_follow = (Boolean) changedInfo.get("is_follow");
				if (is_follow != null && is_follow)
					follow_newtip.setVisibility(View.VISIBLE);
			}
		}
	};

	private void setDataToView(MyInfoBean bean) {
		// Status "1" fills the views, and status "0" shows the server message. A null bean or any
		// other status changes nothing.
		if (bean != null && "1".equals(bean.getStatus())) {
			MyInfoBean.MyInfo info = bean.getData();
			if (info != null) {
				/**
				 * 接单数、邀请接单数
				 */
				String my_order = bean.getData().getMy_order();
				String my_invited = bean.getData().getBe_order();
				String is_expert = bean.getData().getIs_expert();
				int meet_expert_count = bean.getData().getMeet_expert_count();

				// Empty counts leave the previous text in place rather than clearing it.
				if (!StringUtils.isEmpty(my_order)) {
					my_order_num.setText(my_order);
				}

				my_tv_want_num.setText(meet_expert_count + "");

				// The invited-order row and its divider appear only for a non-empty value other
				// than "0": for example "3" shows both with that text, and "0" hides both.
				if (!StringUtils.isEmpty(my_invited) && !my_invited.equals("0")) {
					rl_invited_order.setVisibility(View.VISIBLE);
					want_invite_line.setVisibility(View.VISIBLE);
					my_invited_num.setText(my_invited);
				} else {
					rl_invited_order.setVisibility(View.GONE);
					want_invite_line.setVisibility(View.GONE);
				}

				// For "0", "1", "2" and "10" the apply row is hidden; any other value, or null,
				// leaves its visibility as it was.
				if (is_expert != null) {
					if (is_expert.equals("0")) {
						become_lightparnter.setVisibility(View.GONE);
					} else if (is_expert.equals("1")) {
						become_lightparnter.setVisibility(View.GONE);
					} else if (is_expert.equals("2")) {
						become_lightparnter.setVisibility(View.GONE);
					} else if (is_expert.equals("10")) {
						become_lightparnter.setVisibility(View.GONE);
					}
				}

				// The status is also stored under "hasService" in the default preferences. "0"
				// hides the activity entry, any other non-empty value shows it, and an empty value
				// changes nothing.
				if (!StringUtils.isEmpty(info.getActivity_bar_status())) {
					PreferenceManager.getDefaultSharedPreferences(mContext).edit()
							.putString("hasService", info.getActivity_bar_status()).commit();
					if (info.getActivity_bar_status().equals("0")) {
						ll_my_server_layout.setVisibility(View.GONE);
					} else {
						ll_my_server_layout.setVisibility(View.VISIBLE);
					}
				}

				// Only exactly "0" hides the service row; null or any other value shows it.
				if ("0".equals(info.getService_bar_status())) {
					rl_myinfo_server_layout.setVisibility(View.GONE);

				} else {
					rl_myinfo_server_layout.setVisibility(View.VISIBLE);
				}

				// Loading, failure and an empty URI all show the placeholder that AppUtil returns
				// for the current user id.
				DisplayImageOptions option = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								AppUtil.getHeadImagNomalBig(MyApplication.userId))
						.showImageOnFail(
								AppUtil.getHeadImagNomalBig(MyApplication.userId))
						.showImageForEmptyUri(
								AppUtil.getHeadImagNomalBig(MyApplication.userId))
						.cacheInMemory(true).cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				ImageLoader.getInstance().displayImage(info.getImagepath(), mHeaderImage, option);

				if (!TextUtils.isEmpty(info.getName())) {
					// Names of six or more characters get "..." appended to the whole name, so a
					// six-character name shows as nine characters.
					if (info.getName().length() >= 6) {
						mUserName.setText(info.getName() + "...");
					} else {
						mUserName.setText(info.getName());
					}
				}

				if (!TextUtils.isEmpty(info.getDegree())) {
					mInfoWanZhengDu.setText("个人资料完成度为" + info.getDegree() + "%");
				}
				// The degree must be integer text, or Integer.parseInt throws
				// NumberFormatException. Below 80 shows the tips banner: "75" shows it, while "80"
				// or an empty value hides it.
				if (!TextUtils.isEmpty(info.getDegree()) && Integer.parseInt(info.getDegree()) < 80) {
					rl_tips.setVisibility(View.VISIBLE);
				} else {
					rl_tips.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.getFollow_nums()))
					mHisFellow.setText(info.getFollow_nums());
				if (!TextUtils.isEmpty(info.getHis_follow_num()))
					mFellowHe.setText(info.getHis_follow_num());
				if (!TextUtils.isEmpty(info.getUser_connections()))
					mContrats.setText(info.getUser_connections());
				if (!TextUtils.isEmpty(info.getViewme_count())) {
					mNewVisterNum.setText(info.getViewme_count());
				}
				// The count is parsed into MyHideProjectNum; "0" is handled without parsing.
				if (!TextUtils.isEmpty(info.getFollow_project_cnt())) {
					if ("0".equals(info.getFollow_project_cnt())) {
						MyHideProjectNum = 0;
						mMyHideProjects.setText("0");
					} else {
						MyHideProjectNum = Integer.parseInt(info.getFollow_project_cnt());
						mMyHideProjects.setText(info.getFollow_project_cnt());
					}
				}
				// The visitor dot shows only for a parsed count above 0; an empty count hides it.
				if (!TextUtils.isEmpty(info.getViewme_count()) && Integer.parseInt(info.getViewme_count()) > 0) {
					mNewRedTip.setVisibility(View.VISIBLE);
				} else {
					mNewRedTip.setVisibility(View.GONE);
				}
				List<ProjectInfor> projectinfo = info.getMy_project_image();

				DisplayImageOptions options;
				// Only the first entry of the list drives the published project thumbnail.
				if (projectinfo != null && projectinfo.size() > 0) {

					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.icon_project_defaut)
							.showImageForEmptyUri(R.drawable.icon_project_defaut)
							.showImageOnFail(R.drawable.icon_project_defaut)
							.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.displayer(new RoundedBitmapDisplayer(10))
							.considerExifParams(true).build();

					if (!TextUtils.isEmpty(projectinfo.get(0).getImage_path())) {
						mProjectFirsrLettet_r.setVisibility(View.GONE);
						// The image-service query asks for a webp scaled to the pixel size
						// DeviceInfoUtils gives for 120 dp, both width and height.
						ImageLoader.getInstance().displayImage(
								projectinfo.get(0).getImage_path() + "?imageView2/0/w/"
										+ DeviceInfoUtils.fromDipToPx(mContext, 120) + "/h/"
										+ DeviceInfoUtils.fromDipToPx(mContext, 120) + "/format/webp", myProjectPublic,
								options);
					} else {
						myProjectPublic.setImageResource(R.drawable.icon_project_defaut);
						mProjectFirsrLettet_r.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(projectinfo.get(0).getTitle())) {
							// With no image, the first character of the title is shown over the
							// default icon; the empty check keeps substring(0, 1) from throwing on
							// "".
							mProjectFirsrLettet_r.setText(projectinfo.get(0).getTitle()
									.substring(0, 1));
						}
					}
				}

				else {
					// 没有已发布
					mInfoProjectPublicLayout.setVisibility(View.GONE);
				}

				// The count, not the thumbnail list, decides the published row's final visibility,
				// because this block runs afterwards and overrides it. For example "2" shows the
				// row and stores havepro "y", while "0" hides it and stores "n".
				if (!TextUtils.isEmpty(info.getMy_project_cnt())) {
					mMyProjects.setText(info.getMy_project_cnt());
					if (Integer.parseInt(info.getMy_project_cnt()) > 0) {
						mInfoProjectPublicLayout.setVisibility(View.VISIBLE);
						myProjectShowOrHidden.setImageResource(R.drawable.myinfo_projects_released);
						sp.edit().putString("havepro", "y").commit();
					} else {
						sp.edit().putString("havepro", "n").commit();
						mInfoProjectPublicLayout.setVisibility(View.GONE);
					}
				}

				// Unpublished projects come from local storage for the current user, not from the
				// response; only the first one is shown.
				CreateProject createProject = new CreateProject(getActivity());
				List<ProjectDetailInfo> list = createProject
						.getAllMyNoPublicProject(MyApplication.userId);

				if (list != null && list.size() > 0) {

					ProjectDetailInfo project = list.get(0);
					if (project != null) {
						options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.icon_project_defaut)
								.showImageForEmptyUri(R.drawable.icon_project_defaut)
								.showImageOnFail(R.drawable.icon_project_defaut)
								.resetViewBeforeLoading(true).cacheInMemory(true)
								.cacheOnDisc(true)
								.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
								.displayer(new RoundedBitmapDisplayer(10))
								.considerExifParams(true).build();

						// 有未发布
						mInfoProjectNoPublicLayout.setVisibility(View.VISIBLE);

						if (!TextUtils.isEmpty(project.getImage_path())) {
							mProjectFirsrLettet_n.setVisibility(View.GONE);

							ImageLoader.getInstance().displayImage(
									project.getImage_path() + "?imageView2/0/w/"
											+ DeviceInfoUtils.fromDipToPx(mContext, 120) + "/h/"
											+ DeviceInfoUtils.fromDipToPx(mContext, 120)
											+ "/format/webp", myProjectNoPublic, options);
						} else {
							myProjectNoPublic.setImageResource(R.drawable.icon_project_defaut);
							mProjectFirsrLettet_n.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(project.getTitle())) {
								mProjectFirsrLettet_n
										.setText(project.getTitle().substring(0, 1));
							}
						}
					} else {
						// 没有未发布
						mInfoProjectNoPublicLayout.setVisibility(View.GONE);
					}
				} else {
					// 没有未发布
					mInfoProjectNoPublicLayout.setVisibility(View.GONE);
				}
				// The level icon appears only for a parsed level above 10; empty hides it.
				if (!TextUtils.isEmpty(info.getValue_level())) {
					if (Integer.parseInt(info.getValue_level()) > 10) {
						mUserLevel.setVisibility(View.VISIBLE);
					} else {
						mUserLevel.setVisibility(View.GONE);
					}
				} else {
					mUserLevel.setVisibility(View.GONE);
				}

				// The settings dot shows only when need_updated parses to exactly 1.
				if (!TextUtils.isEmpty(info.getNeed_updated())) {
					if (Integer.parseInt(info.getNeed_updated()) == 1) {
						mSettingNew.setVisibility(View.VISIBLE);
					} else {
						mSettingNew.setVisibility(View.GONE);
					}
				} else {
					mSettingNew.setVisibility(View.GONE);
				}

				MyInfoFeed feed = info.getFeed_data();
				// A feed counts as present only when its count text is non-empty; otherwise the
				// else branch shows the empty state.
				if (feed != null && feed.getFeedCount() != null
						&& !TextUtils.isEmpty(feed.getFeedCount())) {

					mFeedCount.setText(feed.getFeedCount());
					if (!TextUtils.isEmpty(feed.getContent())) {
						mFeedContent.setText(feed.getContent());
					} else
						mFeedContent.setText("");

					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.feed_default_bg)
							.showImageForEmptyUri(R.drawable.icon_feed_default)
							.showImageOnFail(R.drawable.feed_default_bg)
							.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.displayer(new RoundedBitmapDisplayer(10))
							.considerExifParams(true).build();
					if (!TextUtils.isEmpty(feed.getImagePath())) {
						mInfoFeedLayout.setVisibility(View.VISIBLE);

						ImageLoader.getInstance().displayImage(
								feed.getImagePath() + "?imageView2/0/w/"
										+ DeviceInfoUtils.fromDipToPx(mContext, 50) + "/h/"
										+ DeviceInfoUtils.fromDipToPx(mContext, 50) + "/format/webp", mFeedImage,
								options);
					} else {
						mInfoFeedLayout.setVisibility(View.VISIBLE);
						// An empty URI makes the loader show the showImageForEmptyUri drawable,
						// icon_feed_default.
						ImageLoader.getInstance().displayImage("", mFeedImage, options);
					}
					// With a feed present, the image ignores taps and the row's own click opens
					// the feed list.
					mFeedImage.setClickable(false);
				} else {
					// Hiding the row here can be undone by onSuccess right after, through
					// isAllowFeed.
					mFeedLayout.setVisibility(View.GONE);
					mFeedCount.setText("0");
					mFeedContent.setText("");
					// In the empty state the image is clickable, so tapping it reaches the
					// myinfo_feed_content_img case in onClick.
					mFeedImage.setClickable(true);
					DisplayImageOptions options1 = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.myinfo_add_projects)
							.showImageForEmptyUri(R.drawable.myinfo_add_projects)
							.showImageOnFail(R.drawable.myinfo_add_projects).resetViewBeforeLoading(true)
							.cacheInMemory(true).cacheOnDisc(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.displayer(new RoundedBitmapDisplayer(10))
							.considerExifParams(true).build();
					// The empty URI makes the loader show the myinfo_add_projects drawable as the
					// prompt.
					ImageLoader.getInstance().displayImage("", mFeedImage, options1);
				}
			}
		} else if (bean != null && "0".equals(bean.getStatus())) {
			// Without a server message, a fixed fallback text is shown.
			if (TextUtils.isEmpty(bean.getMsg())) {
				ToastCustom.makeText(getActivity(), 2, null, "加载失败，请重试")
						.show();
			} else {
				ToastCustom.makeText(getActivity(), 2, null, bean.getMsg())
						.show();
			}
		}
	}

	@Override
	public void goBack() {
		super.goBack();
		// Cancels the last request so its listener does not update views after leaving.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.myinfo_content_layout:
			// Tapping does nothing until a response with a positive user id has been parsed.
			if (mMyInfoBean != null && mMyInfoBean.getData() != null
					&& mMyInfoBean.getData().getId() > 0) {
				Intent intentUser = new Intent(getActivity(), PartnerDetailActivity.class);
				intentUser.putExtra("user_id", String.valueOf(mMyInfoBean.getData().getId()));
				startActivity(intentUser);
			}
			break;

		// Both the edit row and the tips banner open the same editor.
		case R.id.ll_edit_info:
		case R.id.rl_tips:
			Intent intentEdit = new Intent(getActivity(), PersonalInfoEditingActivity.class);
			startActivity(intentEdit);
			break;
		case R.id.follow_he_layout: {
			// The stored count is cleared first, so getshareSp keeps the badge hidden on the next
			// view creation.
			sp.edit().putInt("followCount", 0).commit();
			follow_newtip.setVisibility(View.GONE);
			MsgWantKnowmeActivity.startActivity(getActivity());
		}
			break;
		case R.id.his_follow_layout:
			IWantKnowActivity.startActivity(getActivity());
			break;
		case R.id.myinfo_project_list:
			MyProjectListActivity.startActivity(getActivity());
			break;
		case R.id.myinfo_add_project:
			Intent intentadd = new Intent(getActivity(), ProjectCreateActivity.class);
			startActivity(intentadd);
			break;
		case R.id.myinfo_feed_layout:
			MyFeedListActivity.startActivity(getActivity(), MyApplication.userId, null, "0");
			break;
		case R.id.myinfo_feed_content_img: {
			Intent intentz = new Intent(getActivity(), UserReleaseActivity.class);

			startActivity(intentz);

		}
			break;
		case R.id.rl_order: {
			Intent orderin = new Intent(getActivity(), InvitedRecordFragment.class);
			// orderState 0 here and 1 in the invited case choose which list the same target shows.
			orderin.putExtra("orderState", 0);
			startActivity(orderin);

		}
			break;
		case R.id.rl_invited_order:
			Intent invalidin = new Intent(getActivity(), InvitedRecordFragment.class);
			invalidin.putExtra("orderState", 1);
			startActivity(invalidin);

			break;

		case R.id.rl_want_invite:
			Intent intentall = new Intent(getActivity(), IwantInvitActivity.class);
			startActivity(intentall);

			break;
		case R.id.become_lightparnter:
			Intent intentf = new Intent(getActivity(), MyServerActivity.class);
			// A fixed URL and title are passed as extras.
			intentf.putExtra("url",
					"http://q.platform.example/lightPartner/toLightPartner");
			intentf.putExtra("title", "星桥轻合伙人申请");
			startActivity(intentf);
			break;
		case R.id.myinfo_myhide_layout:
			MyHideActivity.startActivity(getActivity());
			break;
		case R.id.myinfo_vister_layout:
			MobclickAgent.onEvent(getActivity(), "recentvisit_enter");
			NewVisterListActivity.startActivity(getActivity());
			break;
		case R.id.myinfo_server_layout:
			MyServerActivity.startActivity(getActivity());
			break;
		case R.id.ll_my_server_layout:
			// Checks the connection first, then needs an activity URL from the last parsed bean;
			// if either is missing, a toast is shown and nothing is opened.
			if (!NetUtils.isConnect(getActivity())) {
				ToastCustom
						.makeText(
								MyApplication.context,
								1,
								MyApplication.context.getResources().getString(
										R.string.network_not_available),
								MyApplication.context.getResources().getString(
										R.string.network_available_setting)).show();
				return;
			}

			if (mMyInfoBean == null || mMyInfoBean.getData() == null
					|| StringUtils.isEmpty(mMyInfoBean.getData().getActivity_bar_url())) {
				ToastCustom.makeText(mContext, 2, null,
						"暂时没有活动呦,下次再来吧 ^_^").show();
				return;
			}

			Intent it = new Intent();
			it.putExtra("url", mMyInfoBean.getData().getActivity_bar_url());
			it.putExtra("title", "我的活动");
			// Started through the cached context with the URL and title from the bean.
			it.setClass(mContext, MyServerActivity.class);
			mContext.startActivity(it);
			break;
		case R.id.myinfo_feedback_layout:
			FeedBackActivity.startActivity(getActivity());
			break;
		case R.id.myinfo_set_layout:
			Intent ints = new Intent();
			ints.setClass(getActivity(), SettingActivity.class);
			startActivity(ints);
			break;
		}
	}
}
