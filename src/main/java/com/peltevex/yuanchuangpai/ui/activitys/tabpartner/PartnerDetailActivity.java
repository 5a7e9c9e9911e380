/*
 * Shows a person's profile page and acts as the view side of a DetailPresenter. onCreate binds
 * every view, wires click listeners and then calls process(), which builds the image options,
 * creates the presenter with this activity as its view and hands it the launching intent. The
 * IDetailView methods below fill the page, and most of them go through setTextView or
 * setView_isShow so that sections with no data are hidden. A scroll listener recolours and fades
 * the title bar, while EventBus events and returning activities ask the presenter to reload,
 * report or refresh the follow state.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.PostType;
import com.peltevex.yuanchuangpai.beans.response.RecommendPeople;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.adapters.RecommendPeopleAdapter;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Serves both as the presenter's IDetailView and as the click listener for most views; the follow
 * button alone goes through oneOffClickListener instead of onClick.
 */
public class PartnerDetailActivity extends BasePageActivity implements IDetailView,
		View.OnClickListener {

	/** 所有View视图 */
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private TextView tv_edit;
	private TextView tv_title;
	private View view_line_top;
	private ImageView iv_share;
	private StickyScrollView scrollView;
	private RelativeLayout rl_container;
	private LinearLayout ll_container;
	private LinearLayout ll_bottom;
	private View view_bottom_line;
	private View view_line_bottom2;
	private TextView tv_bottom_attention;
	private TextView tv_bottom_contact;
	private RelativeLayout rl_head;
	private ImageView iv_user_icon;
	private TextView tv_fans_count;
	private TextView tv_attention_count;
	private TextView tv_project_certification_name;
	private TextView tv_project_certification_role;
	private RelativeLayout rl_project;
	private TextView tv_project_num;
	private ImageView iv_project_icon;
	private TextView tv_default_name;
	private TextView tv_project_name;
	private TextView tv_project_desc;
	private RelativeLayout rl_project_dynamic;
	private TextView tv_project_dynamic_num;
	private ImageView iv_project_dynamic_icon;
	private TextView tv_project_dynamic_desc;
	private RelativeLayout rl_origin_address;
	private TextView tv_origin_address;
	private RelativeLayout rl_person_desc;
	private TextView tv_person_desc;
	private LinearLayout ll_work_experience;
	private TextView tv_work_experience_count;
	private LinearLayout ll_work_container;
	private LinearLayout ll_school_experience;
	private TextView tv_school_experience_count;
	private LinearLayout ll_school_container;
	private LinearLayout ll_goods;
	private FlowLayout flowlayout_good_container;
	private View view_goods_line;
	private RelativeLayout rl_roletype;
	private TextView tv_roletype;
	private RelativeLayout rl_birthday;
	private TextView tv_birthday;
	private RelativeLayout rl_sex;
	private TextView tv_sex;
	private RelativeLayout rl_hometown_address;
	private TextView tv_hometown_address;
	private FrameLayout fl_progressbar;
	/**
	 * The white, black and divider base colours are read once in process() and then reused on
	 * every scroll event to build colours with alpha.
	 */
	private int baseColor_white;
	private int baseColor_black;
	private int lineBaseColor;
	private ViewFinder mFinder;
	/**
	 * options1 is used for the 80dp project icon and options2 for the 120dp dynamic icon; both use
	 * rounded corners of radius 10 and cache on disk but not in memory.
	 */
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	// 推荐的人
	private ArrayList<RecommendPeople> listRecommend;
	// 适配器
	private RecommendPeopleAdapter adapter;
	/**
	 * Created in process(), so every click, result and event handler that calls the presenter
	 * relies on onCreate having already run process().
	 */
	private DetailPresenter presenter;

	/** 用户的粉丝数量 */
	private String mFansCount = "";
	/** 头像的image */
	private ImageView image;
	/** 人脉的提示text */
	private TextView m_text;
	/**
	 * people_division and people_grid hold the recommended-people section; the presenter reaches
	 * them through getRlLayout and getMyGridView.
	 */
	private RelativeLayout people_division;
	private MyGrideView people_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, because Android throws once the
		// content has been added.
		setContentView(R.layout.activity_partner_detail);
		// EventBus throws if the same subscriber is registered twice, so registration is guarded;
		// onDestroy unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Puts this activity in the shared list that a type 3 PostType event walks to finish every
		// screen except HomeActivity.
		MyApplication.activitys.add(this);
		mFinder = new ViewFinder(this);
		// 初始化View视图
		initViews();
		// 设置监听
		setViewsLinister();
		// 执行逻辑流程
		process();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		scrollView = mFinder.find(R.id.scrollView);
		people_division = mFinder.find(R.id.people_division);
		people_grid = mFinder.find(R.id.people_grid);
		// image and iv_user_icon are both looked up by R.id.iv_user_icon, so they point to the
		// same ImageView.
		image = mFinder.find(R.id.iv_user_icon);
		m_text = mFinder.find(R.id.m_text);
		rl_top = mFinder.find(R.id.rl_top);
		iv_back = mFinder.find(R.id.iv_back);
		tv_edit = mFinder.find(R.id.tv_edit);
		tv_title = mFinder.find(R.id.tv_title);
		view_line_top = mFinder.find(R.id.view_line_top);
		// The share/more icon is found under R.id.iv_publish, and onClick matches that same id to
		// call presenter.share().
		iv_share = mFinder.find(R.id.iv_publish);

		rl_container = mFinder.find(R.id.rl_container);
		ll_container = mFinder.find(R.id.ll_container);
		ll_bottom = mFinder.find(R.id.ll_bottom);
		view_bottom_line = mFinder.find(R.id.view_bottom_line);
		view_line_bottom2 = mFinder.find(R.id.view_line_bottom2);
		tv_bottom_attention = mFinder.find(R.id.tv_bottom_attention);
		tv_bottom_contact = mFinder.find(R.id.tv_bottom_contact);
		
		rl_head = mFinder.find(R.id.rl_head);
		iv_user_icon = mFinder.find(R.id.iv_user_icon);
		tv_fans_count = mFinder.find(R.id.tv_fans_count);
		tv_attention_count = mFinder.find(R.id.tv_attention_count);
		tv_project_certification_name = mFinder
				.find(R.id.tv_project_certification_name);
		tv_project_certification_role = mFinder
				.find(R.id.tv_project_certification_role);
		rl_project = mFinder.find(R.id.rl_project);
		tv_project_num = mFinder.find(R.id.tv_project_num);
		iv_project_icon = mFinder.find(R.id.iv_project_icon);
		tv_default_name = mFinder.find(R.id.tv_default_name);
		tv_project_name = mFinder.find(R.id.tv_project_name);
		tv_project_desc = mFinder.find(R.id.tv_project_desc);
		rl_project_dynamic = mFinder.find(R.id.rl_project_dynamic);
		tv_project_dynamic_num = mFinder.find(R.id.tv_project_dynamic_num);
		iv_project_dynamic_icon = mFinder.find(R.id.iv_project_dynamic_icon);
		tv_project_dynamic_desc = mFinder.find(R.id.tv_project_dynamic_desc);
		rl_origin_address = mFinder.find(R.id.rl_origin_address);
		tv_origin_address = mFinder.find(R.id.tv_origin_address);
		rl_person_desc = mFinder.find(R.id.rl_person_desc);
		tv_person_desc = mFinder.find(R.id.tv_person_desc);
		ll_work_experience = mFinder.find(R.id.ll_work_experience);
		tv_work_experience_count = mFinder.find(R.id.tv_work_experience_count);
		ll_work_container = mFinder.find(R.id.ll_work_container);
		ll_school_experience = mFinder.find(R.id.ll_school_experience);
		tv_school_experience_count = mFinder
				.find(R.id.tv_school_experience_count);
		ll_school_container = mFinder.find(R.id.ll_school_container);
		ll_goods = mFinder.find(R.id.ll_goods);
		flowlayout_good_container = mFinder.find(R.id.flowlayout_good_container);
		view_goods_line = mFinder.find(R.id.view_goods_line);
		rl_roletype = mFinder.find(R.id.rl_roletype);
		rl_birthday = mFinder.find(R.id.rl_birthday);
		tv_roletype = mFinder.find(R.id.tv_roletype);
		tv_birthday = mFinder.find(R.id.tv_birthday);
		rl_sex = mFinder.find(R.id.rl_sex);
		tv_sex = mFinder.find(R.id.tv_sex);
		rl_hometown_address = mFinder.find(R.id.rl_hometown_address);
		tv_hometown_address = mFinder.find(R.id.tv_hometown_address);
		fl_progressbar = mFinder.find(R.id.fl_progressbar);
	}

	/**
	 * 设置视图的监听
	 */
	private void setViewsLinister() {
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		// The follow button gets the separate OnOneOffClickListener rather than this, so its click
		// does not pass through onClick.
		tv_bottom_attention.setOnClickListener(oneOffClickListener);
		tv_bottom_contact.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
		rl_project.setOnClickListener(this);
		rl_project_dynamic.setOnClickListener(this);
		rl_person_desc.setOnClickListener(this);
		tv_fans_count.setOnClickListener(this);
		tv_attention_count.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void process() {
		// Uses the project default drawable while loading, when the URI is empty and when loading
		// fails, and resets the view before each load so an old image is not left showing.
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_project_defaut)
				.showImageForEmptyUri(R.drawable.icon_project_defaut)
				.showImageOnFail(R.drawable.icon_project_defaut)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(10))
				.considerExifParams(true).build();
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_feed_default)
				.showImageForEmptyUri(R.drawable.icon_feed_default)
				.showImageOnFail(R.drawable.icon_feed_default)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(10))
				.considerExifParams(true).build();
		// 设置背景
		baseColor_white = getResources().getColor(android.R.color.white);
		// The bar starts as black at 20% alpha over the header, which matches the state the scroll
		// listener returns to when scrolled fully to the top.
		baseColor_black = getResources().getColor(android.R.color.black);
		rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.2f,
				baseColor_black));

		// 设置分割线颜色
		lineBaseColor = getResources().getColor(R.color.divide__h_line_color);
		// The divider under the bar starts fully transparent and only fades in as the page
		// scrolls.
		view_line_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.0f,
				lineBaseColor));

		// The null check keeps one presenter per activity; init then reads whatever the intent
		// carries so the presenter can load the page.
		if (presenter == null) {
			presenter = new DetailPresenter(this, this);
		}
		presenter.init(getIntent());
		
		// 推荐的人
		listRecommend= new ArrayList<RecommendPeople>();
		// 实例化适配器
		adapter = new RecommendPeopleAdapter(listRecommend,
				PartnerDetailActivity.this);
		// The list and adapter are handed to the presenter through getListRecommend and
		// getAdapter, so these same objects must stay in place for the grid to show what the
		// presenter fills in.
		people_grid.setAdapter(adapter);
		
		scrollView
				.setOnScrollChangedListener(new StickyScrollView.OnScrollChangedListener() {

					@Override
					public void onScrollChanged(int l, int t, int oldl, int oldt) {
						// Compares the screen y of the bar and the avatar. Once the avatar's top
						// has moved above the bar's top, the bar switches to a visible divider,
						// black icons and black text; otherwise it uses white icons and text with
						// no divider.
						int[] location = new int[2];
						rl_top.getLocationOnScreen(location);
						int topLocation = location[1];

						int[] location2 = new int[2];
						iv_user_icon.getLocationOnScreen(location2);
						int iconLocation = location2[1];
						if (iconLocation < topLocation) {
							view_line_top.setVisibility(View.VISIBLE);
							iv_back.setImageResource(R.drawable.back_black);
							iv_share.setImageResource(R.drawable.icon_more_black);
							tv_title.setTextColor(getResources().getColor(
									android.R.color.black));
							tv_edit.setTextColor(getResources().getColor(
									android.R.color.black));
						} else {
							view_line_top.setVisibility(View.GONE);
							iv_back.setImageResource(R.drawable.back_white);
							iv_share.setImageResource(R.drawable.icon_more_white);
							tv_title.setTextColor(getResources().getColor(
									android.R.color.white));
							tv_edit.setTextColor(getResources().getColor(
									android.R.color.white));
						}

						// 根据滚动距离计算标题栏的透明度
						int topAllHeight = rl_top.getHeight()
								+ rl_head.getHeight() + topLocation;
						// alpha is the scroll offset divided by bar height plus header height plus
						// the bar's screen y, capped at 1. For example, a 150px bar, a 600px
						// header and y 50 give 800, so t = 400 yields 0.5 white and t = 1000
						// yields 1.
						float alpha = Math.min(1, (float) t / topAllHeight);
						// alpha is exactly 0 when t is 0, which means scrolled to the very top;
						// the bar then goes back to the 20% black tint and not fully transparent
						// white.
						if (alpha == 0) {
							alpha = 0.2f;
							rl_top.setBackgroundColor(ScrollUtils
									.getColorWithAlpha(alpha, baseColor_black));
						} else {
							rl_top.setBackgroundColor(ScrollUtils
									.getColorWithAlpha(alpha, baseColor_white));
						}
						// The divider uses the same alpha as the bar, so at the top it sits at 0.2
						// while the bar's own tint is black.
						view_line_top.setBackgroundColor(ScrollUtils
								.getColorWithAlpha(alpha, lineBaseColor));
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Sends each clickable view's id to the matching presenter action; ids that are not listed
		// do nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Calling overridePendingTransition right after finish sets the exit animation;
			// onBackPressed does the same so both ways out look alike.
			overridePendingTransition(R.anim.scale_big_in,
					R.anim.push_right_out);
			break;
		case R.id.iv_user_icon:
			// 显示大头像
			presenter.goShowBigPohto();
			break;
		case R.id.tv_bottom_contact:
			// 联系TA
			presenter.goContact();
			break;
		case R.id.tv_fans_count: {
			// 进入认识我的
			presenter.goKnowMyActivity();
		}
			break;
		case R.id.tv_attention_count: {
			// 进入我认识的
			presenter.goMyKnowActivity();
		}
			break;
		case R.id.rl_project: {
			// 进入项目的主页
			presenter.goPersonProjectListPage();
		}
			break;
		case R.id.rl_person_desc:
			presenter.goPersonDescPage();
			break;
		case R.id.rl_project_dynamic: {
			// 进入项目的最近动态
			presenter.goUserFeedListActivity();
		}
			break;
		case R.id.iv_publish: {
			presenter.share();
		}
			break;
		case R.id.tv_edit:
			presenter.goEditorPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 2 and 3 reload the page only when the child returned RESULT_OK; any other
		// request code is ignored in this switch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2: {
				// 更新界面
				presenter.requestData();
			}
				break;
			case 3: {
				// 刷新界面
				presenter.requestData();
			}
				break;
			default:
				break;
			}
		}
		// Result_personINfo is checked against the result code alone, whatever the request code. Besides
		// reloading the page it also re-reads the connection degree.
		if (resultCode == PersonInfoEdPresenter.Result_personINfo) {
			// 更新整个界面
			presenter.requestData();

			// 重新读取人脉程度
			presenter.requestPersonalDegree();
		}
	}

	@Override
	public void setMoreOrEditView_isShow(boolean isShow) {
		// The edit text and the share/more icon are mutually exclusive: exactly one of them is
		// visible.
		if (isShow) {
			tv_edit.setVisibility(View.VISIBLE);
			iv_share.setVisibility(View.GONE);
		} else {
			iv_share.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUser_Name(String name) {
		// Null or empty names become an empty title instead of leaving the previous text in place.
		name = TextUtils.isEmpty(name) ? "" : name;
		tv_title.setText(name);
	}

	@Override
	public void setUser_icon(String icon_str) {
		// With a URL, the image comes from the URL plus a query asking for a 200x200 webp, and the
		// per-user default head from AppUtil serves as placeholder, empty and failure image. A
		// second loadImage fetches the plain URL with no target view. Without a URL, the default
		// head is set straight away.
		if (!TextUtils.isEmpty(icon_str)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							AppUtil.getHeadImagNomalBig(presenter.user_id))
					.showImageForEmptyUri(
							AppUtil.getHeadImagNomalBig(presenter.user_id))
					.showImageOnFail(
							AppUtil.getHeadImagNomalBig(presenter.user_id))
					.resetViewBeforeLoading(true).cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true).build();
			ImageLoader
					.getInstance()
					.displayImage(
							icon_str + "?imageView2/0/w/" + 200 + "/h/" + 200
									+ "/format/webp", iv_user_icon, options,
							new SimpleImageLoadingListener());
			//异步下载图片
			ImageLoader.getInstance().loadImage(icon_str,
					new SimpleImageLoadingListener());
		} else {
			iv_user_icon
					.setImageResource(AppUtil.getHeadImagNomalBig(presenter.user_id));
		}
	}

	@Override
	public void setUser_info(String user_info) {
		
	}

	@Override
	public void setFansCount(String count) {
		// The raw count string is kept so handFansCount can later add to it; an empty count shows
		// the zero-follower text.
		this.mFansCount = count;
		tv_fans_count.setText(TextUtils.isEmpty(count) ? "被0人关注" : ("被" + count
				+ "人关注"));
	}

	@Override
	public void setAttentionCount(String count) {
		tv_attention_count.setText(TextUtils.isEmpty(count) ? "已关注0人"
				: ("已关注" + count + "人"));
	}

	@Override
	public void setContactCount(String count) {
		
	}

	@Override
	public void setProjectCertification_isShow(boolean isShow) {
		
	}

	@Override
	public void setProjectCertification_name(String projectCertification_name) {
		// Passing the same TextView as both arguments to setTextView hides only that text when the
		// value is empty, not a surrounding row.
		setTextView(tv_project_certification_name,
				tv_project_certification_name, projectCertification_name);
	}

	@Override
	public void setProjectCertification_role(String projectCertification_role) {
		setTextView(tv_project_certification_role,
				tv_project_certification_role, projectCertification_role);
	}

	@Override
	public void setProject_isShow(boolean isShow) {
		// Shows or hides the whole project row, which is also the click target that opens the
		// person's project list.
		setView_isShow(rl_project, isShow);
	}

	@Override
	public void setProjectNum(String project_count) {
		setTextView(tv_project_num, tv_project_num, project_count);
	}

	@Override
	public void setProjectIcon(String project_icon, String name) {
		// With an icon URL, the letter fallback is hidden and the image is requested at 80dp
		// converted to pixels for this device. Without a URL, the first character of the name is
		// shown; if the name is also empty, tv_default_name is made visible but keeps whatever
		// text it had before.
		if (!TextUtils.isEmpty(project_icon)) {
			tv_default_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					project_icon + "?imageView2/0/w/"
							+ DeviceInfoUtils.fromDipToPx(this, 80) + "/h/"
							+ DeviceInfoUtils.fromDipToPx(this, 80)
							+ "/format/webp", iv_project_icon, options1,
					new SimpleImageLoadingListener());
		} else {
			tv_default_name.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(name)) {
				tv_default_name.setText(name.substring(0, 1));
			}
		}
	}

	@Override
	public void setProjectName(String project_name) {
		setTextView(tv_project_name, tv_project_name, project_name);
	}

	@Override
	public void setProjectDesc(String project_desc) {
		setTextView(tv_project_desc, tv_project_desc, project_desc);
	}

	@Override
	public void setRoleType(String roleType) {
		setTextView(tv_roletype, rl_roletype, roleType);
	}

	@Override
	public void setBirthday(String birthday) {
		setTextView(tv_birthday, rl_birthday, birthday);
	}

	@Override
	public void setSex(String sex) {
		setTextView(tv_sex, rl_sex, sex);
	}

	@Override
	public void setHomeTown(String sex) {
		setTextView(tv_hometown_address, rl_hometown_address, sex);
	}

	@Override
	public void setProjectDynamic_isShow(boolean isShow) {
		setView_isShow(rl_project_dynamic, isShow);
	}

	@Override
	public void setProjectDynamicNum(String projectDynamic_count) {
		setTextView(tv_project_dynamic_num, tv_project_dynamic_num,
				projectDynamic_count);
	}

	@Override
	public void setProjectDynamicIcon(String projectDynamic_icon) {
		// The icon view is always made visible; when the URL is empty no image is loaded into it
		// here.
		iv_project_dynamic_icon.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(projectDynamic_icon)) {
			// The requested size is 120dp converted to pixels for this device, as a webp through
			// the same query form used for the other images.
			ImageLoader.getInstance().displayImage(
					projectDynamic_icon + "?imageView2/0/w/"
							+ DeviceInfoUtils.fromDipToPx(this, 120) + "/h/"
							+ DeviceInfoUtils.fromDipToPx(this, 120)
							+ "/format/webp", iv_project_dynamic_icon, options2,
					new SimpleImageLoadingListener());
		}
	}

	@Override
	public void setProjectDynamicDesc(String projectDynamic_desc) {
		projectDynamic_desc = projectDynamic_desc;
		setTextView(tv_project_dynamic_desc, tv_project_dynamic_desc,
				projectDynamic_desc);
	}

	@Override
	public void setCurrent_address(String current_address) {
		
	}

	@Override
	public void setOrigin_address(String origin_address) {
		// Here the row and the text are different views, so an empty address hides the whole
		// origin-address row.
		setTextView(tv_origin_address, rl_origin_address, origin_address);
	}

	@Override
	public void setUser_personDesc(String personDesc) {
		String tag_str = personDesc;
		if (!TextUtils.isEmpty(tag_str)) {
			setTextView(tv_person_desc, rl_person_desc, tag_str);
		} else {
			setTextView(tv_person_desc, rl_person_desc, tag_str);
		}
	}

	@Override
	public void setAllWorkExperienceView_isShow(boolean isShow) {
		// Existing rows are cleared on every call, so this must run before the presenter adds new
		// rows through getWorkExperience_container, or those rows are removed.
		ll_work_container.removeAllViews();
		setView_isShow(ll_work_experience, isShow);
	}

	@Override
	public void setWorkExperience_count(String count) {
		setTextView(tv_work_experience_count, tv_work_experience_count, count);
	}

	@Override
	public LinearLayout getWorkExperience_container() {
		return ll_work_container;
	}

	@Override
	public void setAllSchoolExperienceView_isShow(boolean isShow) {
		// Same rule as for work experience: call this before filling
		// getSchoolExperience_container.
		ll_school_container.removeAllViews();
		setView_isShow(ll_school_experience, isShow);
	}

	@Override
	public void setSchoolExperience_count(String count) {
		setTextView(tv_school_experience_count, tv_school_experience_count,
				count);
	}

	@Override
	public LinearLayout getSchoolExperience_container() {
		return ll_school_container;
	}

	@Override
	public void setAllGoodsView_isShow(boolean isShow) {
		// Clears the old tag views, then shows or hides both the goods block and its divider line
		// together.
		flowlayout_good_container.removeAllViews();
		setView_isShow(ll_goods, isShow);
		setView_isShow(view_goods_line, isShow);
	}

	@Override
	public FlowLayout getGoods_container() {
		return flowlayout_good_container;
	}

	@Override
	public void setProgressbar_isShow(boolean isShow) {
		setView_isShow(fl_progressbar, isShow);
	}

	@Override
	public void setBottom_attentionStr(String str) {
		// "1" shows followed, "2" shows mutual follow, and anything else, null included, shows the
		// plain follow label.
		if (!TextUtils.isEmpty(str) && TextUtils.equals(str, "1")) {
			tv_bottom_attention.setText("已关注");
		} else if (!TextUtils.isEmpty(str) && TextUtils.equals(str, "2")) {
			tv_bottom_attention.setText("互相关注");
		} else {
			tv_bottom_attention.setText("关注");
		}
	}

	@Override
	public void setBottomAttentionView_isShow(boolean isShow) {
		// The follow button and its separator line are toggled together so the separator never
		// stays on its own.
		setView_isShow(tv_bottom_attention, isShow);
		setView_isShow(view_bottom_line, isShow);
	}

	@Override
	public void setRegisterTime(String time) {
		
	}

	@Override
	public void setBottomAllView_isShow(boolean isShow) {
		// Hides or shows the whole bottom bar together with the line above it.
		setView_isShow(ll_bottom, isShow);
		setView_isShow(view_line_bottom2, isShow);
	}

	@Override
	public void setTextView(TextView textView, View view, String str) {
		if (TextUtils.isEmpty(str)) {
			textView.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			textView.setText(str);
		}
	}

	@Override
	public void setView_isShow(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Delivered on the main thread by EventBus. Type 3 finishes every tracked activity except
	 * HomeActivity, this one included. Type 4 opens the report dialog, and any other type asks the
	 * presenter to refresh the follow state.
	 */
	public void onEventMainThread(PostType object) {
		if (object.getType() == 3) {
			for (Activity acti : MyApplication.activitys) {
				if (!(acti instanceof HomeActivity)) {
					acti.finish();
				}
			}
		}else if (object.getType()==4){
			reportSort();
		}else {
			presenter.requestKnow();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreate so the bus stops delivering to this finished
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/** 举报的类型 */
	private void reportSort() {
		String[] item = new String[] { "广告", "不实消息", "其他" };
		// The label the user picks is passed unchanged as the report reason to
		// presenter.requestReport.
		Dialog.showListDialog(this, "操作", item,
				new Dialog.DialogItemClickListener() {
					@Override
					public void confirm(String result) {
						presenter.requestReport(result);
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}

	@Override
	public void handFansCount(int count) {
		// Adds the signed change to the stored count and clamps it at 0: "5" with -1 gives 4, and
		// "0" with -1 gives 0. With no stored count, a zero or negative change shows 0. A stored
		// count that is not decimal integer text makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(mFansCount)) {
			int parseInt = Integer.parseInt(mFansCount);
			int temp = parseInt + count;
			if (temp < 0) {
				temp = 0;
			}
			setFansCount(String.valueOf(temp));
		} else {
			setFansCount(String.valueOf(count <= 0 ? 0 : count));
		}
	}

	@Override
	public void handAttentionCount(int count) {
	}

	/**
	 * These getters hand the containers, the bottom bar, the grid, its list and its adapter to the
	 * presenter, which fills or adjusts them itself.
	 */
	@Override
	public LinearLayout getLLContainer() {
		return ll_container;
	}

	@Override
	public RelativeLayout getRLContainer() {
		return rl_container;
	}

	@Override
	public LinearLayout getBottomView() {
		return ll_bottom;
	}

	@Override
	public MyGrideView getMyGridView() {
		return people_grid;
	}

	@Override
	public RelativeLayout getRlLayout() {
		return people_division;
	}

	@Override
	public ArrayList<RecommendPeople> getListRecommend() {
		return listRecommend;
	}

	@Override
	public RecommendPeopleAdapter getAdapter() {
		return adapter;
	}
	
	
	/** 设置点击关注按钮之后的处理 */
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			// Only the follow button is handled; it calls requestKnow, the same call a PostType
			// event other than 3 or 4 makes.
			switch (v.getId()) {
			case R.id.tv_bottom_attention: {
				presenter.requestKnow();
			}
				break;

			default:
				break;
			}
		}
	};
}
