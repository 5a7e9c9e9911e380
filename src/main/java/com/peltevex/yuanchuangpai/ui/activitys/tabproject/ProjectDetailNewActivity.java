/*
 * Shows one project's detail page. It fetches the project record by id, builds a scrollable header
 * from it (title, tags, info grid, pictures, members, recruiting roles, product links,
 * descriptions), and then loads the project's feed into a footer list. A TBLayout joins the header
 * scroll view and the footer list. Pulling from one to the other is switched on only when the feed
 * has entries; otherwise the header is stretched to fill the screen. Follow, share, download,
 * chat, report and member management are click handlers that call the API and keep the local
 * follow state in step. Screens opened for result trigger a reload, the post-publish sheet or a
 * refresh of the profile-completeness value.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.android.http.RequestMap;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.StickyScrollView.OnScrollChangedListener;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.FeedListBean;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;
import com.peltevex.yuanchuangpai.beans.RecommendProject;
import com.peltevex.yuanchuangpai.beans.common.PostType;
import com.peltevex.yuanchuangpai.beans.response.RecommendProjectModle;
import com.peltevex.yuanchuangpai.beans.response.VentureInfo;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.PersonalInfoEditingActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity;
import com.peltevex.yuanchuangpai.ui.activitys.home.VentureListAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.member.ManagerMemberActivity;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ExtendProjectActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PersonInfoEdPresenter;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailInfor.GroupInfo;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailInfor.GroupInfo.MemberInfo;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectUpdateActivity;
import com.peltevex.yuanchuangpai.ui.adapters.GridViewAdapter2;
import com.peltevex.yuanchuangpai.ui.adapters.RecommendProjectAdapter;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog.OnButtonClickListener;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.CustomShareBoard;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.Dialog.DialogItemClickListener;
import com.peltevex.yuanchuangpai.utils.ProjectUtils;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;
import com.peltevex.yuanchuangpai.utils.StretchedListView;
import com.ypy.eventbus.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TBLayout pull callbacks let the header/footer switch ask whether each side has reached its
 * edge. The share board action callback receives the owner's edit choice and the follower's
 * unfollow choice.
 */
@SuppressLint("InflateParams")
public class ProjectDetailNewActivity extends BasePageActivity implements
		TBLayout.OnPullListener, TBLayout.OnPageChangedListener,
		OnClickListener, OnPageChangeListener,
		CustomShareBoard.OnActionSheetSelected {

	/**
	 * Scroll view in the footer area; footerHeadReached reports whether it is scrolled to its top.
	 */
	private StickyScrollView bottomScrollView;
	/**
	 * Scroll view holding the whole project header. Its first child becomes mHeaderContent, which
	 * is used to tell when the header has been scrolled to its bottom.
	 */
	private StickyScrollView mHeader;
	/**
	 * Footer list of feed entries. It is hidden whenever the project has no feed.
	 */
	private StretchedListView mFooter;
	private LinearLayout mHeaderContent;
	/**
	 * Read from the "projectid" intent extra in initView, and sent with the detail, feed, share
	 * and member requests.
	 */
	private String projectId;
	/**
	 * Detail endpoint assigned in onCreate. onActivityResult reuses it to reload after edits or
	 * member changes.
	 */
	private String url;
	private MyGrideView mGridView1, myGridView, mGridView2, project_grid_footer;

	/**
	 * Null until the first detail response with status "1". Most click handlers read it, so they
	 * only work once requestDate has filled it.
	 */
	private ProjectDetailInfor projectDetailInfor = null;
	private View project_desc;
	/**
	 * Shared image options: the same placeholder for loading, empty and failed images, memory and
	 * disk caching, and 20 px rounded corners. Used for the header picture and the partner heads.
	 */
	DisplayImageOptions options;
	// 宣传照和详情页
	private ArrayList<View> views;
	// 首页信息流部分//
	private VentureListAdapter adapters;
	/**
	 * Backing list of the feed adapter; it holds at most four entries.
	 */
	private ArrayList<VentureInfo> list_new;
	private RequestQueue newRequestQueue;
	private ImageView iv_headpic,iv_apple,iv_android,iv_pc;
	private TextView tv_desc_short, tv_default_name;
	private TextView topTitle, tv_ceo_introduce; // 顶部的标题
	private ImageView imgBack, shareProject, downProject; // 左上角和右上角的图片
	private TBLayout mLayout;
	private FrameLayout fl_progressbar;
	private RelativeLayout rl_project_desc, rl_top,rl_product;
	private LinearLayout ll_container,recruit_gallery;
	private RelativeLayout rl_container;
	private RelativeLayout rl_feed, rl_recruit, rl_division, rl_recommend,
			rl_recommend_footer, rl_friend, rl_pic, rl_light_spot;
	private LinearLayout ll_headlogo;
	private TextView tv_friend_count, tv_members_num, tv_feed_num, tv_recruit_num; // 群友数量
	private TextView tv_feed_desc, tv_pic_count;

	private TextView tv_product_apple,tv_product_android,tv_product_pc;
	/**
	 * Preferences file "personalDegree". Its "degree" key stores the profile completeness percent
	 * that is checked before starting a chat.
	 */
	private SharedPreferences sp;
	private ImageView[] points; // 装点的小点的数组
	private int currentIndex; // 当前的页面
	private int baseColor_black, baseColor_white;
	private FlowLayout projectHighlights, projectDetaiLayout;
	private LinearLayout projectButtom;
	private View projectDetailView;
	private LinearLayout ll_acttention, members_gallery;
	private ImageView iv_acttention, iv_feed_icon;
	private LinearLayout ll_bottom_contact;
	/**
	 * Copied from the "fromType" intent extra. The value 1 makes onCreate open the post-publish
	 * action sheet.
	 */
	private int fromType;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_new_project_detail);
		images = new ArrayList<String>();
		// Stretched, rounded images with a single placeholder, cached in memory and on disk.
		// Partner heads and the header picture use these options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_load).
				showImageForEmptyUri(R.drawable.project_load).
				showImageOnFail(R.drawable.project_load)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.considerExifParams(true).build();

		// A Volley queue owned by this activity for the report and invite requests. onDestroy
		// stops it.
		newRequestQueue = Volley.newRequestQueue(this);

		// EventBus rejects a second registration of the same subscriber, so registration is
		// guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Adding the activity to the app-wide list lets a type 3 PostType event finish it along
		// with every other tracked screen except HomeActivity.
		MyApplication.activitys.add(this);

		// 初始化视图
		initView();
		// initView must run before this request: it reads projectId and fromType from the intent
		// and binds the views that the response callbacks touch.
		url = "https://api.startup.example/project/project_info";
		requestDate(url);
		// opened right after publishing: offer to complete the project, post about it or look around
		if (fromType == 1) {
			makePop();
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted PostType. Type 3 finishes every
	 * tracked activity that is not a HomeActivity, this one included. Type 4 opens the report
	 * dialog. Any other type is ignored.
	 */
	public void onEventMainThread(PostType postType) {
		if (postType.getType() == 3) {
			for (Activity acti : MyApplication.activitys) {
				if (acti instanceof HomeActivity) {
				} else {
					acti.finish();
				}
			}
		} else if (postType.getType() == 4) {
			reportSort();
		}
	}

	/**
	 * Shows three report categories in a list dialog and sends the chosen label as the report
	 * reason.
	 */
	private void reportSort() {
		String[] item = { "广告", "不实消息", "其他" };
		Dialog.showListDialog(this, "操作", item,
				new DialogItemClickListener() {
					@Override
					public void confirm(String result) {
						// 举报请求
						requestReport(result);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering leaves the bus without a reference to this destroyed screen. Stopping the
		// queue keeps pending report or invite responses from arriving afterwards.
		EventBus.getDefault().unregister(this);
		newRequestQueue.stop();

	}

	/**
	 * Posts a report against the project owner with the chosen reason. projectDetailInfor must
	 * already be loaded, because the params include its owner id.
	 */
	private void requestReport(String result) {
		String url = "https://api.startup.example/report/user";
		MyRequest<BaseRequestResultBean> myRequest = null;
		myRequest = new MyRequest<BaseRequestResultBean>(Request.Method.POST,
				url, Params.getReportParams(this, "", result, projectDetailInfor.getOwner_id()),
				BaseRequestResultBean.class,
				new Response.Listener<BaseRequestResultBean>() {
					@Override
					public void onResponse(BaseRequestResultBean bean) {

						// A null bean means the body could not be mapped. Status "1" shows the
						// thank-you text; any other status shows the server's message.
						if (bean == null) {
							ToastCustom.makeText(
									mActivity.getApplicationContext(),
									2, null, "数据异常")
									.show();
						} else {
							if ("1".equals(bean.getStatus())) {

								ToastCustom.makeText(
										mActivity.getApplicationContext(),
										2, null, mActivity
												.getResources().getString(
														R.string.report_txt))
										.show();
							} else {
								ToastCustom.makeText(
										mActivity.getApplicationContext(),
										2, null,
										bean.getMsg()).show();

							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Server errors, parse errors and every other Volley error all end in the
						// same network-unavailable toast.
						if (volleyError instanceof ServerError) {
							ToastCustom
									.makeText(
											MyApplication.context,
											1,
											MyApplication
													.context
													.getResources()
													.getString(
															R.string.network_not_available),
											MyApplication
													.context
													.getResources()
													.getString(
															R.string.network_available_setting))
									.show();
						} else if (volleyError instanceof ParseError) {
							ToastCustom
									.makeText(
											MyApplication.context,
											1,
											MyApplication
													.context
													.getResources()
													.getString(
															R.string.network_not_available),
											MyApplication
													.context
													.getResources()
													.getString(
															R.string.network_available_setting))
									.show();
						} else {
							ToastCustom
									.makeText(
											MyApplication.context,
											1,
											MyApplication
													.context
													.getResources()
													.getString(
															R.string.network_not_available),
											MyApplication
													.context
													.getResources()
													.getString(
															R.string.network_available_setting))
									.show();
						}
					}
				});
		newRequestQueue.add(myRequest);
	}

	/**
	 * Asks the server to notify the owner, sending the project id, the owner id and a fixed type
	 * "4". Status 1 confirms the invitation was sent; any other status, 201 included, shows the
	 * server's message.
	 */
	private void requestNotifyFriendOwener() {
		MyRequest<BaseRequestBean> requestHeader = null;
		requestHeader = new MyRequest<BaseRequestBean>(Request.Method.POST,
				"https://api.startup.example/group/group_notify",Params.sendInvert(this, "", projectDetailInfor.getId(), projectDetailInfor.getOwner_id(), "4"),
				BaseRequestBean.class,
				new Response.Listener<BaseRequestBean>() {
					@Override
					public void onResponse(BaseRequestBean result) {

						if (result.getStatus() == 1) {
							ToastCustom.makeText(MyApplication.context,
									2, null, "已经发出邀请")
									.show();
						} else if (result.getStatus() == 201) {
							ToastCustom.makeText(MyApplication.context,
									1, null,
									result.getMsg()).show();
						} else {
							ToastCustom.makeText(MyApplication.context,
									1, null,
									result.getMsg()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastCustom.makeText(MyApplication.context,
								1, null, "服务器异常，请稍后重试")
								.show();
					}
				});

		newRequestQueue.add(requestHeader);
	}

	/**
	 * Loads the project record. On status "1" it parses "data" into projectDetailInfor, fills the
	 * page and then loads the feed. On any other status it shows the empty container, hides the
	 * bottom bar, turns pulling off and makes the header full size. Success and error both hide
	 * the progress overlay.
	 */
	public void requestDate(String url) {
		RequestManager.getInstance().post(url,
				Params.getProDetailParams(this, projectId), new RequestListener() {
					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						ToastCustom.makeText(mActivity,		2, null, "请求数据失败").show();
						fl_progressbar.setVisibility(View.GONE);
					}

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						// The overlay is hidden before parsing, so it goes away even when the JSON
						// turns out to be malformed.
						fl_progressbar.setVisibility(View.GONE);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getString("status").equals("1")) {
								projectDetailInfor = JSON.parseObject(
										json.getString("data"),
										ProjectDetailInfor.class);

								// The feed load must follow initProjectData. The feed listener and
								// the recommend requests it starts read projectDetailInfor and
								// views that initProjectData has just set up.
								initProjectData();
								loadData(projectId, String.valueOf(pageIdx));
							} else {
								rl_container.setVisibility(View.VISIBLE);
								ll_container.setVisibility(View.GONE);
								projectButtom.setVisibility(View.GONE);
								mLayout.setOnPullListener(null);
								mLayout.setOnContentChangeListener(null);
								// With no footer to reveal, the header takes the full screen.
								LayoutParams lParams = new LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT);
								mHeader.setLayoutParams(lParams);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastCustom.makeText(mActivity,	2, null, "数据转换错误").show();
						}
					}
				}, 0);
	}

	private int baseBlack;
	/**
	 * Binds every header section from projectDetailInfor. The method runs again on each reload, so
	 * every dynamic container is emptied with removeAllViews before it is refilled. Sections
	 * without data are set to GONE.
	 */
	@SuppressLint("CutPasteId")
	private void initProjectData() {

		// 设置标题
		topTitle.setText(projectDetailInfor.getTitle());
		topTitle.setTextColor(getResources().getColor(R.color.white));
		// The download button is hidden only when the iOS, Android and web links are all empty.
		if (TextUtils.isEmpty(projectDetailInfor.getAndroid_site()) && TextUtils.isEmpty(projectDetailInfor.getIos_site()) && TextUtils.isEmpty(projectDetailInfor.getWeb_site())) {
			downProject.setVisibility(View.GONE);
		}
		downProject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 下载
				CustomDownLoad.showSheet(mActivity,
						projectDetailInfor.getIos_site(),
						projectDetailInfor.getAndroid_site(),
						projectDetailInfor.getWeb_site());
			}
		});

		// The share board mode depends on the viewer: the owner gets mode 2 with an edit entry, a
		// non-follower gets mode 3, and a follower gets mode 1 with an unfollow entry. The chosen
		// action comes back through onClick(int).
		shareProject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 分享
				ShareForProject shareForProject = new ShareForProject(mActivity,
						projectDetailInfor.getImage_path(), "我在示例社区上发现了一个很棒的创业项目:"+ projectDetailInfor.getTitle()+",你也看看？", "http://m.startup.example/h5/home/pro_msg/p_"+ projectId, 1, "我在示例社区上发现了一个很棒的创业项目:《"
								+ projectDetailInfor.getTitle() + "》,创业想法很不错，可以关注下哦~（分享自 @示例社区）http://m.startup.example/h5/home/pro_msg/p_"+ projectId, mActivity);
				
				if (projectDetailInfor.getOwner_id().equals(MyApplication.userId)) {
					shareForProject.showProjectShareBoard(mActivity,
							2,"项目编辑", mActivity);
				} else {
					if (projectDetailInfor.getIs_follow().equals("0")) {
						shareForProject.showProjectShareBoard(mActivity,
								3,	"", mActivity);
					} else {
						shareForProject.showProjectShareBoard(mActivity,1, "取消关注", mActivity);
					}
				}
			}
		});
		
		// Owners get no bottom bar, so they cannot follow or message their own project.
		if (projectDetailInfor.getOwner_id().equals(MyApplication.userId)) {
			projectButtom.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(projectDetailInfor.getStart_time_text())) {
			if (TextUtils.isEmpty(projectDetailInfor.getIndustry_type()))
				;
			else

				;
		} else {
			if (TextUtils.isEmpty(projectDetailInfor.getIndustry_type()))
				;
			else

		

				;
			
		}

		// ---------------------------项目标签

		String string = projectDetailInfor.getBetter_point();
		// Highlights come from the comma-separated better_point string, one tag per entry. For
		// example, "A,B,C" produces three tags, each with 10 px margins.
		projectHighlights.removeAllViews();

		if (!TextUtils.isEmpty(string)) {
			String point[] = string.split(",");
			for (int i = 0; i < point.length; i++) {
				TextView tv_tag = new TextView(mActivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				tv_tag.setText(point[i]);
				tv_tag.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.msg_parnter_sort_bg));
				tv_tag.setTextColor(0xff494949);
				tv_tag.setTextSize(14);
				projectHighlights.addView(tv_tag, params);
			}
		} else {
			// An empty highlight string hides both the section title and the tag layout.
			rl_light_spot.setVisibility(View.GONE);
			projectHighlights.setVisibility(View.GONE);
		}

		// 项目信息部分
		projectDetaiLayout.removeAllViews();

		// Six info cells in a fixed order: industry, start time, city, full-time status, cash type
		// and update time. Every value is added even when it is empty.
		List<String> list = new ArrayList<String>();
		list.add(projectDetailInfor.getIndustry_type());
		list.add(projectDetailInfor.getStart_time_text());
		list.add(projectDetailInfor.getState_city());
		list.add(projectDetailInfor.getFull_time_text());
		list.add(projectDetailInfor.getCash_type_text());
		list.add(projectDetailInfor.getUpdate_time_text());

		mGridView1.setAdapter(new GridViewForProject(this, list, ""));

		// --------------宣传照-----
		String[] picArray = projectDetailInfor.getPic();
		final List<String> listPic = new ArrayList<String>();
		// Each picture URL gets a resize query asking the image host for a height of 190 dp,
		// converted to pixels, in webp format.
		for (int i = 0; i < picArray.length; i++) {
			listPic.add(picArray[i] + "?imageView2/0/h/"
					+ DeviceInfoUtils.fromDipToPx(this, 190) + "/format/webp");
		}

		mGridView2.setAdapter(new GridViewAdapter2(this, listPic));
		
		// The picture section is hidden when there are no pictures; otherwise it shows their
		// count.
		if (listPic.size() == 0) {
			rl_pic.setVisibility(View.GONE);
		}else{
			rl_pic.setVisibility(View.VISIBLE);
			tv_pic_count.setText(""+listPic.size());
		}
		
		// Opens the full-screen viewer on the tapped picture. The grid position is used directly
		// as the index into listPic.
		mGridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mActivity, PictureViewer.class);
				intent.putStringArrayListExtra("images",
						(ArrayList<String>) listPic);
				intent.putExtra("index", arg2);
				startActivity(intent);
				overridePendingTransition(R.anim.timeline_pic_fade_in,
						R.anim.scale_small_out);

			}
		});

		// --feed信息流--
		if (projectDetailInfor.getProject_feed() != null
				&& !projectDetailInfor.getProject_feed_count().equals("0")) {
			// This branch is reached only when a latest feed entry exists and the feed count is
			// not "0". The count string is shown exactly as the server sent it.
			tv_feed_num.setText(projectDetailInfor.getProject_feed_count());
			if (projectDetailInfor.getProject_feed().getContent() == null
					|| TextUtils.isEmpty(projectDetailInfor.getProject_feed()
							.getContent()))
				tv_feed_desc.setVisibility(View.GONE);
			else
				tv_feed_desc.setText(projectDetailInfor.getProject_feed()
						.getContent());

			// The feed icon uses its own placeholder and no rounded corners, unlike the shared
			// options.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pro_icon_feed)
					.showImageForEmptyUri(R.drawable.pro_icon_feed)
					.showImageOnFail(R.drawable.pro_icon_feed)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			String urlIcon = projectDetailInfor.getProject_feed().getFeedImage() +
					"?imageView2/0/w/" + DeviceInfoUtils.fromDipToPx(this, 120)
					+ "/h/"
					+ DeviceInfoUtils.fromDipToPx(this, 120) + "/format/webp";

				ImageLoader.getInstance().displayImage(urlIcon, iv_feed_icon,
						options, new SimpleImageLoadingListener());
			
			// Tapping the feed teaser switches the top bar to its light style and jumps down to
			// the footer list.
			rl_feed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					topTitle.setTextColor(getResources().getColor(R.color.text_main_light_black));
					imgBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_icon_bac_b));

					shareProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_icon_more_b));
					downProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.pro_icon_download_b));
					rl_top.setBackgroundColor(getResources().getColor(R.color.text_white));

					// The scroll is posted so it runs on a later pass of the main loop, after the
					// click has finished. fullScroll takes the header to its bottom, and
					// toScrollDynamicView then moves the TBLayout by the height of
					// projectDetailView.
					final Handler handler = new Handler();
					handler.post(new Runnable() {
						public void run() {
							mHeader.fullScroll(View.FOCUS_DOWN);
							mLayout.toScrollDynamicView(projectDetailView.getHeight());
						}
					});
					
				}
			});
		} else {
			// With no feed, the teaser, the divider and the footer list are hidden, pulling is
			// turned off, and the header fills the screen.
			rl_feed.setVisibility(View.GONE);
			rl_division.setVisibility(View.GONE);
			mFooter.setVisibility(View.GONE);
			mLayout.setOnPullListener(null);
			mLayout.setOnContentChangeListener(null);
			LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mHeader.setLayoutParams(lParams);
		}

		// ---------------------首部成员部分-------------------------------------
		final List<PartnerBean> listPartnerBeans = projectDetailInfor.getPartner() != null
				? projectDetailInfor.getPartner() : new ArrayList<PartnerBean>();

		// A null partner field falls back to an empty list, so the founder tile can still be added
		// to it below.
		members_gallery.removeAllViews();

		// The count is taken before the founder is inserted and adds one for the founder. For
		// example, two partners show "3" and no partners show "1".
		if (listPartnerBeans == null || listPartnerBeans.size() == 0) {
			tv_members_num.setText("1");
		} else {
			tv_members_num.setText(listPartnerBeans.size() + 1 + "");
		}

		// group_info is kept in a field for the circle click handler. Group heads are drawn only
		// when the group lists at least one member; otherwise the circle row is hidden.
		group_info = projectDetailInfor.getGroup_info();
		if (group_info != null) {
			String group_member_count = group_info.getGroup_member_count();
			tv_friend_count.setText(group_member_count);
			ArrayList<MemberInfo> group_members_info = group_info
					.getGroup_members_info();
			if (group_members_info != null && group_members_info.size() > 0) {
				addViewHeadView(group_members_info);
			} else {
				rl_friend.setVisibility(View.GONE);
			}
		} else {
			rl_friend.setVisibility(View.GONE);
		}
		// The founder tile is inserted at index 0 for every viewer; only the owner also gets the
		// trailing manage tile. For an owner with two partners, the row is the founder, the two
		// partners, then the manage tile.
		if (TextUtils.equals(MyApplication.userId, projectDetailInfor.getOwner_id())) {
			PartnerBean partnerBean = new PartnerBean();
			partnerBean.setUser_id(projectDetailInfor.getUserinfo().getId());
			partnerBean.setImagepath(projectDetailInfor.getUserinfo().getImagepath());
			partnerBean.setPartner_type("0");
			if (partnerBean != null) {
				listPartnerBeans.add(0, partnerBean);
			}
			// the founder's tile that opens member management (type 8)
			PartnerBean manageBean = new PartnerBean();
			manageBean.setPartner_type("8");
			listPartnerBeans.add(manageBean);

		} else {

			PartnerBean partnerBean = new PartnerBean();
			partnerBean.setUser_id(projectDetailInfor.getUserinfo().getId());
			partnerBean.setImagepath(projectDetailInfor.getUserinfo().getImagepath());
			partnerBean.setPartner_type("0");
			if (partnerBean != null) {
				listPartnerBeans.add(0, partnerBean);
			}

		}

		for (int i = 0; i < listPartnerBeans.size(); i++) {
			final PartnerBean bean = listPartnerBeans.get(i);
			View view = LayoutInflater.from(mActivity).inflate(	R.layout.partner_item, null, false);
			ImageView head_image = (ImageView) view
					.findViewById(R.id.head_image);
			TextView partnerTextView = (TextView) view
					.findViewById(R.id.partnerType);
			TextView tv_ceo_name = (TextView) view.findViewById(R.id.tv_ceo_name);

			// partner_type must be a numeric string. 0 is the founder and shows the name, 1 to 7
			// are partners, and 8 is the manage tile, which keeps the inflated layout without an
			// image or label.
			final int roleTypeState = Integer.parseInt(bean.getPartner_type());
			switch (roleTypeState) {
			case 0:
				tv_ceo_name.setVisibility(View.VISIBLE);
				tv_ceo_name.setText(projectDetailInfor.getUserinfo().getName());
				ImageLoader
						.getInstance()
						.displayImage(
								bean.getImagepath() + "?imageView2/0/w/" + DeviceInfoUtils.fromDipToPx(this, 120) + "/h/"
										+ DeviceInfoUtils.fromDipToPx(this, 120)+ "/format/webp", 	head_image, options,
								new SimpleImageLoadingListener());
				partnerTextView.setText("创始人");
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				tv_ceo_name.setVisibility(View.GONE);
				ImageLoader
						.getInstance()
						.displayImage(
								bean.getImagepath() + "?imageView2/0/w/" + DeviceInfoUtils.fromDipToPx(this, 120) + "/h/" + DeviceInfoUtils.fromDipToPx(this, 120) + "/format/webp", 
									head_image, options, new SimpleImageLoadingListener());
				partnerTextView.setText("合伙人");
				break;
			case 8:
				break;
			}

			// Every tile except the first gets a 20 px left gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if (i != 0) {
				params.leftMargin = 20;
			}

			view.setLayoutParams(params);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The manage tile opens member management with request code 5, and
					// onActivityResult reloads the page when it returns. Any other tile opens that
					// user's partner detail.
					if (roleTypeState == 8) {// 管理成员
						Intent intent = new Intent(mActivity,ManagerMemberActivity.class);
						intent.putExtra("project_id", projectId);
						intent.putExtra("founding_id", projectDetailInfor.getOwner_id());
						mActivity.startActivityForResult(intent, 5);
						mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
					} else {
						Intent intent = new Intent(mActivity, PartnerDetailActivity.class);
						intent.putExtra("user_id", bean.getUser_id());
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
					}
				}
			});
			members_gallery.addView(view);
		}

		// ---------------------拥有项目简介--------------------
		if (!TextUtils.isEmpty(ProjectUtils.replaceBlank(projectDetailInfor.getDescription()))) {
			// The short description uses the text with blanks stripped, and the section is hidden
			// when nothing remains. The full description below is set unchanged.
			tv_desc_short = (TextView) project_desc .findViewById(R.id.tv_desc_short);
			String content = ProjectUtils.replaceBlank(projectDetailInfor.getDescription());
			tv_desc_short.setText(content);
		} else {
			rl_project_desc.setVisibility(View.GONE);
		}
		
		tv_introduce_content.setText(projectDetailInfor.getDescription());
		tv_ceo_introduce.setText(projectDetailInfor.getUserinfo().getPre_achieve());
		tv_pro_description.setText(projectDetailInfor.getS_description());
		
		 // The product section is hidden when all three links are empty. Otherwise each platform
		 // icon is shown only for a non-empty link, and the link texts open through the listeners
		 // set in initSetListener.
		 if (TextUtils.isEmpty(projectDetailInfor.getIos_site()) &&
		 TextUtils.isEmpty(projectDetailInfor.getAndroid_site()) &&
		 TextUtils.isEmpty(projectDetailInfor.getWeb_site())) {
			 rl_product.setVisibility(View.GONE);
		 }else{
			 rl_product.setVisibility(View.VISIBLE);
			mIosStr = projectDetailInfor.getIos_site();
			mAndroidStr = projectDetailInfor.getAndroid_site();
			mWebsiteStr = projectDetailInfor.getWeb_site();
			tv_product_apple.setText(mIosStr);
			tv_product_android.setText(mAndroidStr);
			tv_product_pc.setText(mWebsiteStr);
			setIsShow(projectDetailInfor.getIos_site(), iv_apple);
			setIsShow(projectDetailInfor.getAndroid_site(), iv_android);
			setIsShow(projectDetailInfor.getWeb_site(), iv_pc);
		 }

		// images feeds the header picture viewer and is cleared first so a reload does not stack
		// URLs. A path that already contains a query string is used as is; any other path gets the
		// 190 dp height webp suffix.
		images.clear();
		if (!TextUtils.isEmpty(projectDetailInfor.getImage_path())) {
			if (projectDetailInfor.getImage_path().contains("?")) {
				ImageLoader.getInstance().displayImage(projectDetailInfor.getImage_path(), iv_headpic, options, 	new SimpleImageLoadingListener());
							images.add(projectDetailInfor.getImage_path());
			} else {
				ImageLoader.getInstance().displayImage(projectDetailInfor.getImage_path()
								+ "?imageView2/0/h/"
								+ DeviceInfoUtils.fromDipToPx(this, 190)
								+ "/format/webp",
						iv_headpic, options, new SimpleImageLoadingListener());
				images.add(projectDetailInfor.getImage_path()
								+ "?imageView2/0/h/"
								+ DeviceInfoUtils.fromDipToPx(this, 190)
								+ "/format/webp");
			}
		} else {
			// With no picture, a default image chosen by project id is shown, along with the first
			// character of the title.
			tv_default_name.setVisibility(View.VISIBLE);
			iv_headpic.setImageResource(AppUtil.getHeadProImagNomalBig(projectId));
			tv_default_name.setText(TextUtils.isEmpty(projectDetailInfor.getTitle()) ? "" : projectDetailInfor.getTitle().substring(0, 1));
		}
		// --------招募人员部分-----
		String summonPartner = projectDetailInfor.getRole_type_text();
		// Recruiting roles are split on "|" after trimming; for example, two roles give a count of
		// 2 and two tiles. Each tile's icon is chosen by the first keyword its label contains, in
		// the order tech, design, product, marketing, operations, other. A label with none of them
		// keeps the layout's own image.
		recruit_gallery.removeAllViews();
		if (!TextUtils.isEmpty(summonPartner)) {
			String summonpartner[] = summonPartner.trim().split("\\|");
			tv_recruit_num.setText(summonpartner.length+"");
			for (int i = 0; i < summonpartner.length; i++) {
				String partnerTypeString = summonpartner[i];
				View view = LayoutInflater.from(mActivity).inflate(R.layout.partner_item_recruit,null, false);
				TextView partnerId = (TextView) view.findViewById(R.id.partnerType);
				ImageView head_image = (ImageView) view.findViewById(R.id.head_image);
				partnerId.setText(partnerTypeString);
				if(partnerTypeString.contains("技术")){
					head_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon2));
				}else if(partnerTypeString.contains("设计")){
					head_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon5));
				}else if(partnerTypeString.contains("产品")){
					head_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon6));
				}else if(partnerTypeString.contains("营销")){
					head_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon3));
				}else if(partnerTypeString.contains("运营")){
					head_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon4));
				}else if(partnerTypeString.contains("其它")){
					head_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon7));
				}
				

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

				if (i != 0) {
					params.leftMargin = 10;
				}else{
					params.leftMargin = 0;
				}

				view.setLayoutParams(params);

				recruit_gallery.addView(view);
			}
		} else {
			rl_recruit.setVisibility(View.GONE);
		}

		// The pager pages are rebuilt on each bind, so the old views are dropped first.
		if (views != null && views.size() != 0) {
			views.clear();
		}

		LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// pics holds the cover first and then each picture, so it has one more entry than there
		// are pictures. At most seven entries become pages. For example, ten pictures give eleven
		// entries, and only the cover view and six images are built.
		final String projectPhoto[] = projectDetailInfor.getPic();
		pics = new String[projectPhoto.length + 1];
		pics[0] = projectDetailInfor.getImage_path();
		for (int i = 0; i < projectPhoto.length; i++) {
			pics[i + 1] = projectPhoto[i];
		}
		final ArrayList<String> imagesList = new ArrayList<String>();
		int imageCounts = pics.length;
		imageCounts = imageCounts >= 7 ? 7 : imageCounts;
		for (int i = 0; i < imageCounts; i++) {
			// Page 0 is the cover view. It falls back to the default image and the title's first
			// character when the project has no picture.
			if (i == 0) {
				View firView = LayoutInflater.from(mActivity).inflate(
						R.layout.project_first_image, null);
				ImageView firstImageView = (ImageView) firView
						.findViewById(R.id.projectPhoto);

				TextView tv_default_name = (TextView) firView
						.findViewById(R.id.tv_default_name);

				if (!TextUtils.isEmpty(projectDetailInfor.getImage_path())
						&& projectDetailInfor.getImage_path().length() > 0) {
					tv_default_name.setVisibility(View.GONE);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.head_back)
							.showImageForEmptyUri(R.drawable.head_back)
							.showImageOnFail(R.drawable.head_back)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
							.displayer(new RoundedBitmapDisplayer(10)).build();

					ImageLoader
							.getInstance()
							.displayImage(
									projectDetailInfor.getImage_path()
											+ "?imageView2/0/w/"
											+ DeviceInfoUtils.fromDipToPx(this,
													120)
											+ "/h/"
											+ DeviceInfoUtils.fromDipToPx(this,
													120) + "/format/webp",
									firstImageView, options,
									new SimpleImageLoadingListener());
				} else {
					tv_default_name.setVisibility(View.VISIBLE);
					firstImageView
							.setImageResource(R.drawable.icon_project_defaut);
					tv_default_name.setText(TextUtils.isEmpty(projectDetailInfor.getTitle()) ? "" : projectDetailInfor.getTitle()
							.substring(0, 1));
				}

				views.add(firView);
			} else {
				// imagesList holds only the non-cover pages that were built, so indexOf(imgUrl)
				// gives the viewer index. A repeated URL maps to its first occurrence.
				imagesList.add(pics[i]);
				ImageView iv = new ImageView(this);
				iv.setBackgroundColor(Color.BLACK);
				iv.setLayoutParams(mParams);

				final String imgUrl = pics[i];
				ImageLoader.getInstance().displayImage(
						imgUrl + "?imageView2/0/w/"
								+ DeviceInfoUtils.fromDipToPx(this, 120)
								+ "/h/"
								+ DeviceInfoUtils.fromDipToPx(this, 120)
								+ "/format/webp", iv);
				views.add(iv);

				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								PictureViewer.class);
						intent.putExtra("images", imagesList);
						intent.putExtra("index",
								imagesList.indexOf(imgUrl));
						startActivity(intent);
						overridePendingTransition(R.anim.timeline_pic_fade_in,
								R.anim.scale_small_out);
					}
				});
			}
		}

		// type is the action the next tap requests. "1" means follow (not yet followed); "0" means
		// unfollow after confirmation. For example, is_follow "0" gives type "1" and the plain
		// icon, and a successful request flips both.
		if (projectDetailInfor.getIs_follow().equals("0")) {
			type = "1";
			iv_acttention.setImageResource(R.drawable.attention_nomal);
		} else {
			type = "0";
			iv_acttention.setImageResource(R.drawable.attention_sel);
		}
		ll_acttention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unfollow asks for confirmation first and never runs for the owner. Follow posts
				// immediately with type "1".
				if (type.equals("0")) {
					if (!projectDetailInfor.getOwner_id().equals(
							MyApplication.userId)) {
						toCancleAttention();
					}
				} else {

					toRequestFlow("https://api.startup.example/project/project_attention", type);
				}
			}
		});
		ll_bottom_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A completeness below 80, including an unset value that reads as 0, shows the
				// completion prompt before chatting. 80 or more goes straight to chat.
				if ((sp.getInt("degree", 0)) < 80) {
					isContinusDialog();
				} else {
					goToRongIM();
				}

			}
		});

		// --------------项目圈-----------
		rl_friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the project circle only when the record carried group info with an id.
				if (group_info != null && group_info.getGroup_id() != null) {
					Intent intent = new Intent(ProjectDetailNewActivity.this,GroupHomePageActivity.class);
					intent.putExtra("group_id", group_info.getGroup_id());
					startActivity(intent);
				}
			}
		});
	}

	private static String pics[];

	/**
	 * Shows at most five circle heads of group members. For example, eight members give five heads
	 * and three members give three. Taps on the heads do nothing.
	 */
	private void addViewHeadView(ArrayList<MemberInfo> list) {
		int my_size = 5;
		int index = list.size();

		int jsonListSize = 0;
		ll_headlogo.removeAllViews();

		if (index <= 5) {
			jsonListSize = index;
		} else {
			jsonListSize = my_size;
		}

		for (int i = 0; i < jsonListSize; i++) {
			MemberInfo bean = list.get(i);
			View convertView = View.inflate(ProjectDetailNewActivity.this,
					R.layout.praise_headeview, null);
			CircleImageView iv_headview = (CircleImageView) convertView
					.findViewById(R.id.iv_headview);
			String user_head_image = bean.getImagepath();
			setHeadviewImage(iv_headview, user_head_image, "4");
			iv_headview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			ll_headlogo.addView(convertView);
		}
	}

	/**
	 * Loads a head image resized to 120 dp square in webp, with placeholders from AppUtil keyed by
	 * uid. An empty path shows that placeholder directly. RGB_565 uses two bytes per pixel instead
	 * of four.
	 */
	public void setHeadviewImage(CircleImageView headview, String imagePath,
			String uid) {
		if (!TextUtils.isEmpty(imagePath)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(uid))
					.showImageOnFail(AppUtil.getHeadImagNomalBig(uid))
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader
					.getInstance()
					.displayImage(
							imagePath
									+ "?imageView2/0/w/"
									+ ActivityUtils.dip2px(this, 120f) + "/h/"
									+ ActivityUtils.dip2px(this, 120f)
									+ "/format/webp", headview, options);

		} else {
			headview.setImageResource(AppUtil.getHeadImagNomalBig(uid));
		}
	}

	/**
	 * Shows the platform icon only when its link is non-empty.
	 */
	private void setIsShow(String str, ImageView icon) {
		if (TextUtils.isEmpty(str)) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Group data from the last bind, read later by the circle row's click handler.
	 */
	private GroupInfo group_info;
	/**
	 * Product links copied from the record when the product section is shown. They start empty.
	 */
	private String mWebsiteStr = "", mAndroidStr = "", mIosStr = "";
	/**
	 * Pending follow action: "1" means follow, "0" means unfollow. initProjectData and
	 * toRequestFlow keep it in step with is_follow.
	 */
	private String type = "1";

	private TextView tv_introduce_content, tv_pro_description;
	private ArrayList<RecommendProject> recommendProjectList;
	private RecommendProjectAdapter recommendProjectAdapter;
	/**
	 * URLs handed to the viewer when the header picture is tapped. It holds at most one entry per
	 * bind.
	 */
	private ArrayList<String> images;

	/**
	 * Opens a private chat with the project owner. If the chat SDK instance, the app's
	 * RongContexts or the client is missing, it only shows a not-connected toast. The chat starts
	 * only when the owner id and name are both present, but the transition animation runs either
	 * way.
	 */
	private void goToRongIM() {
		String user_id = projectDetailInfor.getUserinfo().getId();
		if (RongIM.getInstance() == null
				|| RongContexts.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			ToastUtils.showToast(this, getResources().getString(R.string.rongim_not_connect));
		} else {
			if (user_id != null && !StringUtils.isEmpty(projectDetailInfor.getUserinfo().getName()))
				RongIM.getInstance().startPrivateChat(mActivity, user_id, projectDetailInfor.getUserinfo().getName());
			mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.scale_small_out);
		}
	}

	/**
	 * Prompts the user to complete their profile. The right button chats anyway. The left button
	 * opens profile editing with request code 190, but only when a login code and user id exist.
	 */
	private void isContinusDialog() {
		final PublicDialog dialog = new PublicDialog(this,
				"您的资料完整度不足80%，先完善信息，对方会更愿意沟通",
				R.string.dialog_btn_go_perfect, R.string.dialog_btn_wait);
		dialog.show();
		dialog.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onRightClick() {

				goToRongIM();
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				Intent intent = new Intent(ProjectDetailNewActivity.this,
						PersonalInfoEditingActivity.class);
				if (MyApplication.login_code != null
						&& MyApplication.userId != null) {
					startActivityForResult(intent, 190);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Confirmation dialog before inviting the founder to open the circle. Only the left button
	 * sends the invitation.
	 */
	private void notify_founder() {
		final PublicDialog dialog = new PublicDialog(this,
				"项目创友圈尚未开启，邀请创始人开启创友圈？",
				R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
		dialog.show();
		dialog.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				requestNotifyFriendOwener();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts follow or unfollow with platform, login code, project id, channel, version and the
	 * given type. On status 1 it flips the local type, is_follow and icon according to the type
	 * field, then sets RESULT_OK with project_id and attentionType so the caller sees the new
	 * state. For example, type "1" yields attentionType "1" and leaves type "0". Any other status
	 * shows the server's message.
	 */
	private void toRequestFlow(String shoucangUrl, String mtype) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code + "");
		params.put("project_id", projectDetailInfor.getId());
		params.put("channel", ActivityUtils.getChannel(mActivity));
		params.put("version", ActivityUtils.getAppVersionCode(mActivity) + "");
		params.put("type", "0".equals(mtype) ? "0" : mtype);

		RequestManager.getInstance().post(shoucangUrl, params,
				new RequestListener() {
					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("status").equals("1")) {
								ToastCustom.makeTextTip(mActivity,jsonObject.getString("msg"), 0).show();
								Intent intnet = new Intent();
								intnet.putExtra("project_id", projectId);
								if (type.equals("1")) {
									intnet.putExtra("attentionType", "1");
									iv_acttention.setImageResource(R.drawable.attention_sel);
									type = "0";
									projectDetailInfor.setIs_follow("1");
								} else {
									intnet.putExtra("attentionType", "0");
									type = "1";
									projectDetailInfor.setIs_follow("0");
									iv_acttention.setImageResource(R.drawable.attention_nomal);
								}
								
								setResult(RESULT_OK,
										intnet);
							} else {
								ToastCustom.makeTextTip(mActivity, jsonObject.getString("msg"), 1).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRequest() {
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						ToastCustom.makeText(ProjectDetailNewActivity.this.getApplicationContext(),
								1, "操作失败", getResources().getString(R.string.network_anomaly)).show();
					}
				}, 0);

	}

	/**
	 * Set to this in initView. Callbacks use it as the context and as the TBLayout listener.
	 */
	private ProjectDetailNewActivity mActivity;
			
	/**
	 * Feed listener used by loadData. It fills the footer list and decides whether pulling to the
	 * footer is enabled.
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			FeedListBean bean = JSON.parseObject(response, FeedListBean.class);

			if (bean != null && bean.getStatus().equals("1")) {
				// Clearing and notifying first removes stale entries from an earlier load before
				// the new ones arrive.
				list_new.clear();
				adapters.notifyDataSetChanged();
				if (!TextUtils.isEmpty(bean.getData().toString())) {
					List<VentureInfo> info = bean.getData();
					int sizelist = info.size();
					int limit = 3;
					List<VentureInfo> subList2 = new ArrayList<VentureInfo>();
					// More than three entries: only the first four are shown. One to three
					// entries: all are shown. For example, ten entries show four and two entries
					// show two. In both cases the footer recommendation request follows.
					if (sizelist != 0 && sizelist > limit) {

						List<VentureInfo> subList = info.subList(0, 4);
						list_new.addAll(subList);
						adapters.notifyDataSetChanged();
						requestToRecommends();

					} else if (sizelist != 0 && sizelist <= limit) {
						List<VentureInfo> subList = info.subList(0,sizelist);
						list_new.addAll(subList);
						adapters.notifyDataSetChanged();
						requestToRecommends();

					}

				}

				// An empty feed hides the feed parts, turns pulling off and loads recommendations
				// into the header section instead.
				if (list_new.size() == 0) {
					rl_feed.setVisibility(View.GONE);
					rl_division.setVisibility(View.GONE);
					mFooter.setVisibility(View.GONE);
					mLayout.setOnPullListener(null);
					mLayout.setOnContentChangeListener(null);
					requestRecommend();

				} else {
					// With feed entries, the activity is attached as the pull and content-change
					// listener so the footer can be reached.
					mLayout.setOnPullListener(ProjectDetailNewActivity.this.mActivity);
					mLayout.setOnContentChangeListener(ProjectDetailNewActivity.this.mActivity);
				}

			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			ToastCustom.makeText(mActivity, 2, null,
					"加载数据错误").show();
			// A failed load steps the page index back, but never below 0.
			if (pageIdx > 0)
				pageIdx--;
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};
	/**
	 * Feed page index passed by requestDate to loadData; it starts at 0.
	 */
	int pageIdx = 0;

	/**
	 * Binds the views, reads the intent extras and wires the listeners that do not need project
	 * data. It runs once, from onCreate.
	 */
	private void initView() {
		MyApplication.activitys.add(this);
		
		// Same preferences file that requestPersonalDegree writes the completeness value to.
		sp = MyApplication.context.getSharedPreferences("personalDegree", MODE_PRIVATE);

		mActivity = this;
		// A missing "fromType" extra defaults to 0, which means no post-publish sheet.
		projectId = getIntent().getStringExtra("projectid");
		fromType = getIntent().getIntExtra("fromType", 0);
		
		tv_pic_count = (TextView)  findViewById(R.id.tv_pic_count);
		ll_headlogo = (LinearLayout) findViewById(R.id.ll_headlogo);
		tv_friend_count = (TextView) findViewById(R.id.tv_friend_count);
		rl_friend = (RelativeLayout) findViewById(R.id.rl_friend);
		rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
		iv_apple = (ImageView) findViewById(R.id.iv_apple);
		iv_android = (ImageView) findViewById(R.id.iv_android);
		iv_pc = (ImageView) findViewById(R.id.iv_pc);
		rl_light_spot = (RelativeLayout) findViewById(R.id.rl_light_spot);
		rl_product = (RelativeLayout) findViewById(R.id.rl_product);
		mGridView1 = (MyGrideView)	findViewById(R.id.gridView1);
		mGridView2 = (MyGrideView) findViewById(R.id.gridView2);
		iv_headpic = (ImageView) findViewById(R.id.iv_headpic);
		tv_default_name = (TextView) findViewById(R.id.tv_default_name);
		tv_introduce_content = (TextView) findViewById(R.id.tv_introduce_content);
		tv_pro_description = (TextView) findViewById(R.id.tv_pro_description);
		tv_product_apple = (TextView) findViewById(R.id.tv_product_apple);
		tv_product_android = (TextView) findViewById(R.id.tv_product_android);
		tv_product_pc = (TextView) findViewById(R.id.tv_product_pc);
		
		// Must come after the three product texts and iv_headpic are found, because it sets
		// listeners on them.
		initSetListener();
		tv_ceo_introduce = (TextView) findViewById(R.id.tv_ceo_introduce);

		mLayout = (TBLayout) findViewById(R.id.tblayout);
		mHeader = (StickyScrollView) findViewById(R.id.headers);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		baseColor_black = getResources().getColor(android.R.color.black);
		baseColor_white = getResources().getColor(android.R.color.white);

		// The top bar starts as 20% black over the header picture. The scroll listener changes it
		// later.
		rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.2f, baseColor_black));

		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);

		fl_progressbar.setVisibility(View.VISIBLE);

		imgBack = (ImageView) findViewById(R.id.tv_back);

		// Back finishes the screen and then clears the callbacks of the title bar drawables.
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				getResources().getDrawable(R.drawable.bg_person_tag)
						.setCallback(null);
				getResources().getDrawable(R.drawable.pro_icon_download_b)
						.setCallback(null);
				getResources().getDrawable(R.drawable.pro_icon_download_w)
						.setCallback(null);
				getResources().getDrawable(R.drawable.titlebar_icon_more_a)
						.setCallback(null);
				getResources().getDrawable(R.drawable.titlebar_icon_more_b)
						.setCallback(null);
				getResources().getDrawable(R.drawable.project_btn_back)
						.setCallback(null);
				getResources().getDrawable(R.drawable.titlebar_icon_bac_b)
						.setCallback(null);
			}
		});

		topTitle = (TextView) findViewById(R.id.project_name);
		shareProject = (ImageView) findViewById(R.id.shareProject);
		downProject = (ImageView) findViewById(R.id.downProject);

		projectDetailView = findViewById(R.id.project_detail);
		projectHighlights = (FlowLayout) projectDetailView
				.findViewById(R.id.projectHighlights);
		projectDetaiLayout = (FlowLayout) projectDetailView
				.findViewById(R.id.flowlayout_items);
		rl_feed = (RelativeLayout) projectDetailView.findViewById(R.id.rl_feed);
		tv_feed_num = (TextView) projectDetailView
				.findViewById(R.id.tv_feed_num);
		iv_feed_icon = (ImageView) projectDetailView
				.findViewById(R.id.iv_feed_icon);
		tv_feed_desc = (TextView) projectDetailView
				.findViewById(R.id.tv_feed_desc);
		tv_members_num = (TextView) projectDetailView
				.findViewById(R.id.tv_members_num);
		members_gallery = (LinearLayout) projectDetailView
				.findViewById(R.id.members_gallery);

		rl_project_desc = (RelativeLayout) projectDetailView
				.findViewById(R.id.rl_project_desc);
		project_desc = projectDetailView
				.findViewById(R.id.project_desc);

		rl_recruit = (RelativeLayout) projectDetailView
				.findViewById(R.id.rl_recruit);
		tv_recruit_num = (TextView) projectDetailView
				.findViewById(R.id.tv_recruit_num);
		recruit_gallery = (LinearLayout) projectDetailView
				.findViewById(R.id.recruit_gallery);

		rl_division = (RelativeLayout) projectDetailView
				.findViewById(R.id.rl_division);

		rl_recommend = (RelativeLayout) projectDetailView
				.findViewById(R.id.rl_recommend);

		// One list and one adapter back both recommendation grids, in the header and in the
		// footer. Whichever section is made visible shows the data.
		myGridView = (MyGrideView) projectDetailView
				.findViewById(R.id.project_grid);
		recommendProjectList = new ArrayList<RecommendProject>();
		recommendProjectAdapter = new RecommendProjectAdapter(
				recommendProjectList, mActivity);
		myGridView.setAdapter(recommendProjectAdapter);

		rl_recommend_footer = (RelativeLayout) findViewById(R.id.rl_recommend_footer);

		project_grid_footer = (MyGrideView) findViewById(R.id.project_grid_footer);
		project_grid_footer.setAdapter(recommendProjectAdapter);

		ll_acttention = (LinearLayout) findViewById(R.id.ll_acttention);

		iv_acttention = (ImageView) findViewById(R.id.iv_acttention);

		projectButtom = (LinearLayout) findViewById(R.id.projectButtom);
		ll_bottom_contact = (LinearLayout) findViewById(R.id.ll_bottom_contact);

		// 设置监听
		toSetHeaderScrollListener();

		views = new ArrayList<View>();

		bottomScrollView = (StickyScrollView) findViewById(R.id.footers);
		mFooter = (StretchedListView) findViewById(R.id.feed_list);
		// The header's single content child; headerFootReached compares the scroll position
		// against its height.
		mHeaderContent = (LinearLayout) mHeader.getChildAt(0);
		list_new = new ArrayList<VentureInfo>();
		adapters = new VentureListAdapter(mActivity, list_new);
		mFooter.setAdapter(adapters, projectId);

		// Opens the feed detail for the tapped entry, but only when that entry has an id.
		mFooter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VentureInfo info = (VentureInfo) adapters.getItem(position);
					if (info != null && !TextUtils.isEmpty(info.getId())) {
						Intent intent = new Intent(mActivity, FeedDetailNewActivity.class);
						intent.putExtra("feed_info", info);
						startActivity(intent);
					}
			}
			
		});
	}

	/**
	 * The product links open in MyServerActivity with the link as the "url" extra. They read
	 * projectDetailInfor at click time, so they rely on a loaded record. The header picture opens
	 * the viewer only when a loaded record has a picture.
	 */
	private void initSetListener() {
		tv_product_apple.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProjectDetailNewActivity.this,MyServerActivity.class);
				intent.putExtra("url", projectDetailInfor.getIos_site());
				startActivity(intent);
			}
		});
		
		tv_product_android.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProjectDetailNewActivity.this,MyServerActivity.class);
				intent.putExtra("url", projectDetailInfor.getAndroid_site());
				startActivity(intent);
			}
		});
		
		tv_product_pc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProjectDetailNewActivity.this,MyServerActivity.class);
				intent.putExtra("url", projectDetailInfor.getWeb_site());
				startActivity(intent);
			}
		});
		
		iv_headpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (projectDetailInfor != null
						&& !TextUtils.isEmpty(projectDetailInfor.getImage_path())) {
					Intent intent = new Intent(ProjectDetailNewActivity.this,PictureViewer.class);
					intent.putExtra("images", images);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Fades the top bar as the header scrolls, and uses light icons only while the header is at
	 * its very top.
	 */
	private void toSetHeaderScrollListener() {

		mHeader.setOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

				int[] location = new int[2];
				rl_top = (RelativeLayout) findViewById(R.id.rl_top);
				rl_top.getLocationOnScreen(location);
				int topLocation = location[1];
				int topAllHeight = rl_top.getHeight() + topLocation;

				// The fraction is the scroll offset over the bar's bottom edge on screen, capped
				// at 1. For example, t=100 with a bottom edge of 200 gives 0.5 white, and t=400
				// gives fully white.
				float alpha = Math.min(1, (float) t / topAllHeight);
				topTitle.setTextColor(getResources().getColor(R.color.text_main_light_black));
				imgBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_icon_bac_b));

				shareProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_icon_more_b));
				downProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.pro_icon_download_b));

				// At offset 0 the bar goes back to the initial 20% black.
				if (alpha == 0.0f) {
					alpha = 0.2f;
					rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor_black));
					

				} else {
					rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor_white));
				}

				// The dark icons set above are replaced with light ones while the header is at its
				// top.
				if (mHeader.isAtTop()) {
					imgBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.project_btn_back));
					shareProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_icon_more_a));
					downProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.pro_icon_download_w));
					topTitle.setTextColor(getResources().getColor(R.color.white));
				}

			}

			
		});

	}

	/**
	 * Fetches recommendations for the header section, used when the feed is empty. It sends the
	 * project id and industry code and ignores errors. Results are shown only for status 1 with at
	 * least one project.
	 */
	private void requestRecommend() {
		String urls = "https://api.startup.example/project/get_recommend_project";
		
		RequestManager.getInstance().post(urls,
				Params.getProRecommedParams(this, projectDetailInfor.getId(),
				("" + projectDetailInfor.getIndustry_type_code())),
				new RequestListener() {
					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						
					}

					@Override
					public void onRequest() {
						
					}

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						RecommendProjectModle projectModle = com.alibaba.fastjson.JSONObject
								.parseObject(response,
										RecommendProjectModle.class);
						if (projectModle != null
								&& 1 == projectModle.getStatus()) {
							ArrayList<RecommendProject> data = projectModle.getData();
							if (data != null && data.size() > 0) {
								rl_recommend.setVisibility(View.VISIBLE);
								recommendProjectList.clear();
								recommendProjectList.addAll(data);
								recommendProjectAdapter.notifyDataSetChanged();
							}
						}

					}
				}, 0);

		
	}

	/**
	 * Requests one page of the project's feed. The response goes to requestListener.
	 */
	private void loadData(final String id, final String page) {
		String url = "https://api.startup.example/feed/get_by_projectid";
		RequestMap params = new RequestMap();

		params.put("login_code", MyApplication.login_code);
		params.put("project_id", id);
		params.put("user_id", MyApplication.userId);
		params.put("page", page);
		params.put("channel", ActivityUtils.getChannel(mActivity)+"");
		params.put("version", ActivityUtils.getAppVersionCode(mActivity)+"");
		
		RequestManager.getInstance().post(url, params, requestListener, 0);
	}

	/**
	 * Same recommendation request as requestRecommend, but the results reveal the footer section.
	 * It is called when the feed has entries.
	 */
	private void requestToRecommends() {
		String urls = "https://api.startup.example/project/get_recommend_project";
		
		RequestManager.getInstance().post(urls,
				Params.getProRecommedParams(this, projectDetailInfor.getId(),
				("" + projectDetailInfor.getIndustry_type_code())),
				new RequestListener() {
					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						
					}

					@Override
					public void onRequest() {
						
					}

					@Override
					public void onSuccess(String response, String url,
							int actionId) {
						RecommendProjectModle projectModle = com.alibaba.fastjson.JSONObject
								.parseObject(response,
										RecommendProjectModle.class);
						if (projectModle != null
								&& 1 == projectModle.getStatus()) {
							ArrayList<RecommendProject> data = projectModle.getData();
							if (data != null && data.size() > 0) {
								recommendProjectList.clear();
								recommendProjectList.addAll(data);
								recommendProjectAdapter.notifyDataSetChanged();
								rl_recommend_footer.setVisibility(View.VISIBLE);
							}
						}

					}
				}, 0);
	}

	/**
	 * True once the header's bottom edge reaches its content's bottom. For example, scrollY 800
	 * with height 1200 against content 2000 returns true.
	 */
	@Override
	public boolean headerFootReached(MotionEvent event) {
		return mHeader.getScrollY()
				+ mHeader.getHeight() >= mHeaderContent.getHeight();
	}

	/**
	 * Pulling back from the footer is allowed only while the footer scroll view is at its top.
	 */
	@Override
	public boolean footerHeadReached(MotionEvent event) {
		return bottomScrollView.isAtTop();
	}

	@Override
	public void onPageChanged(int stub) {

	}

	/**
	 * The tapped view must carry an Integer tag, which is used as the page position.
	 */
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}
	}

	/**
	 * Ignores positions outside pics and the position already current. Otherwise it disables the
	 * new dot, re-enables the old one and records the new index.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > pics.length - 1
				|| currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported in pairs so the analytics SDK can time page sessions.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Refetches the user's info to refresh the stored completeness value. It is called after
	 * profile editing returns.
	 */
	public void requestPersonalDegree() {
		String url = "https://api.startup.example/user/my_info";
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("app_version",
				String.valueOf(ActivityUtils.getAppVersionCode(this)));
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version",
				ActivityUtils.getAppVersionCode(this) + "");
		RequestManager.getInstance().post(url, params, requestListener2, 0);
	}

	
	/**
	 * For actionId 0, stores the degree from the response under "degree" in the shared
	 * preferences. The degree must be numeric, because it is parsed as an int. Errors are ignored.
	 */
	private RequestListener requestListener2 = new RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			switch (actionId) {
			case 0:
				MyInfoBean mMyInfoBean = JSON.parseObject(response,
						MyInfoBean.class);
				if (mMyInfoBean != null && mMyInfoBean.getData() != null) {
					String degree = mMyInfoBean.getData().getDegree();
					if (!TextUtils.isEmpty(degree)) {
						int degreeParseInt = Integer.parseInt(degree);
						sp.edit().putInt("degree", degreeParseInt).commit();
					}
				}
				break;
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
		}

		@Override
		public void onRequest() {
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the page dots in step with the pager position.
		setCurDot(position);
	}

	/**
	 * Share board actions: 0 asks to confirm unfollowing, and 1 opens project editing with request
	 * code 1, which reloads the page on return.
	 */
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		case 0:
			toCancleAttention();
			break;
		case 1:
			startActivityForResult(
					new Intent(mActivity, ProjectUpdateActivity.class)
							.putExtra("project_id", projectId)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
					1);
			break;
		}

	}
	/**
	 * Confirmation before unfollowing. Only the left button sends the request, with type "0".
	 */
	private void toCancleAttention() {
		final PublicDialog dialog = new PublicDialog(mActivity, "确定取消关注此项目？",R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
		dialog.show();
		dialog.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				dialog.dismiss();
				toRequestFlow("https://api.startup.example/project/project_attention","0");
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from profile editing with its result code refreshes the completeness value.
		if (resultCode == PersonInfoEdPresenter.Result_personINfo) {
			requestPersonalDegree();
		}

		// Finishing the extended info screen reopens the post-publish sheet without the fill-in
		// option.
		if (resultCode == RESULT_OK
				&& requestCode == 2) {
			
			typeShowDialog = 1;
			makePop();

		}
		
		// Request codes 1 (project edit) and 5 (member management) reload the whole record on
		// return, whatever the result code.
		if (requestCode == 1 && !StringUtils.isEmpty(url)) {
			fl_progressbar.setVisibility(View.VISIBLE);
			requestDate(url);
		}

		if (requestCode == 5 && !StringUtils.isEmpty(url)) {
			fl_progressbar.setVisibility(View.VISIBLE);
			requestDate(url);
		}
		
	}

	/**
	 * Set to 1 after the extended info screen returns OK, so the sheet no longer offers that step.
	 */
	private int typeShowDialog = 0;

	/**
	 * Shows the post-publish sheet at the bottom of the screen. Its three choices are completing
	 * the project info (request code 2), posting a feed, and going to the home screen, which also
	 * closes this page.
	 */
	private void makePop() {
		final android.app.Dialog diaog = new android.app.Dialog(mActivity, R.style.ActionSheet);
		LinearLayout filterView = (LinearLayout) ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_pop_more, null);
		// A very large minimum width makes the sheet span the full dialog width.
		filterView.setMinimumWidth(10000);
		ViewFinder filterFinder = new ViewFinder(filterView);
		TextView tv_fill_more_project_info = (TextView) filterFinder
				.find(R.id.tv_fill_more_project_info);
		tv_fill_more_project_info
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						diaog.dismiss();
						Intent intent = new Intent(ProjectDetailNewActivity.this,ExtendProjectActivity.class);
						intent.putExtra("product_id", projectId);
						startActivityForResult(intent,2);
					}
				});

		if (typeShowDialog == 1)
			tv_fill_more_project_info.setVisibility(View.GONE);

		filterFinder.find(R.id.tv_realse_feed).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						diaog.dismiss();
						Intent intent = null;
						intent = new Intent(ProjectDetailNewActivity.this,UserReleaseActivity.class);
						startActivity(intent);
					}
				});
		filterFinder.find(R.id.tv_look).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						diaog.dismiss();
						Intent intent = new Intent(ProjectDetailNewActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				});

		// Bottom gravity with an x of 0 pins the sheet to the bottom edge. Tapping outside it
		// cancels the sheet.
		final Window w = diaog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		diaog.onWindowAttributesChanged(lp);
		diaog.setCanceledOnTouchOutside(true);

		diaog.setContentView(filterView);
		diaog.show();
	}

}
