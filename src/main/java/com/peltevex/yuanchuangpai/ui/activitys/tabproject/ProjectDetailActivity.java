/*
 * Shows one project's detail screen. onCreate reads a project id from the launching intent, binds
 * the views and sends a GET request; on success the JSON "data" field is parsed by fastjson into a
 * ProjectDetailInfor, and fillData pushes that bean into the header, tags, owner card, four
 * collapsible text sections, two partner strips, product links, image pager and follow button.
 * Each collapsible section pairs a line-capped TextView with a full one: a pre-draw listener
 * compares their heights once to decide whether its toggle button shows, and a boolean per section
 * tracks which view is visible. The pager keeps at most six pages, matching six fixed indicator
 * dots. Page swipes and dot taps both go through setCurDot, which keeps currentIndex as the one
 * disabled dot. initView must run before fillData, because fillData uses the fields and image
 * options that initView sets.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.TypeValue;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgTalkActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends Activity implements OnClickListener ,OnPageChangeListener {
	private ImageView projectPhoto;// 项目照片
	private TextView tvAddress;// 地点
	private TextView tvRegTime;// 发布时间
	private TextView projectDes;// 项目短描述
	private TextView tvTuanCount;// 团队成员
	private TextView tvTouZi;// 投资
	private TextView invest_type;
	private TextView product;//产品地址
	private TextView tvGengXin;// 最后更新
	/**
	 * Detail request address, built in onCreate from the login code, a fixed platform value and
	 * the project id.
	 */
	private String url;// 详情的链接地址
	/**
	 * Stays null until the detail request succeeds. fillData and every listener it installs read
	 * from this bean, and the follow callback updates its count and follow flag.
	 */
	private ProjectDetailInfor projectDetailInfor = null; // 项目详情的bean
	private ProjectDetailActivity mActivity;
	private TextView projectTitle;
	private TextView progress_type;
	private TextView tvBack;
	private LinearLayout mGallery;
	private TextView tv_default_name;
	private FlowLayout flowlayout_tags;
	private View headView;
	private TextView tvUserName;
	private TextView tvDesCription;
	private CircleImageView imageHeadView;// 头像
	private TextView tvContactTextView;// 联系他
	private TextView tvShouCangTextView;// 收藏
	private View projectDesView;// 项目介绍
	private TextView projectDesTitle;
	private TextView projectDesContent;
	private FrameLayout projectDesFramet;
	private Button projectDesViewMoore;
	private View zhaoHuanView;// 召唤信息
	private TextView zhaoHuanTitle;
	private TextView zhaoHuanContent;
	private FrameLayout zhaoHuanFrame;
	private Button zhaoHuanViewMoore;
	private TextView zhaoHuanTuanduiTextView;// 团队成员标题
	private LinearLayout projectDesLayout;
	private View moneyView;// 市场前景
	private FrameLayout moneyFrame;
	private TextView moneyTitle;
	private TextView moneynContent;
	private Button moneyViewMoore;
	private View youshiView;// 竞争优势
	private TextView youshiTitle;
	private TextView youshiContent;
	private Button youshiViewMoore;
	private FrameLayout youshiFrame;
	private LinearLayout urlLayout;
	private ImageView android_icon;
	private ImageView apple_icon;
	private ImageView web_icon;
	/**
	 * Holds the launching intent at first and is later reused for the outgoing intents to the
	 * photo viewer and the chat screen.
	 */
	private Intent intent;
	/**
	 * Follow action for the next tap on the follow button: "1" follows and "0" unfollows. fillData
	 * sets it from is_follow, and each successful follow request flips it.
	 */
	private String type;
	private LinearLayout ll_konow;
	private LinearLayout projectButtom;
	/**
	 * The isInit flags limit each section's height measurement to its first pre-draw. The
	 * isShowShortText flags record whether the capped view is currently the visible one.
	 */
	private boolean isInitprojectDes;
	private boolean isShowShortTextprojectDes;
	private boolean isInitZhaoHuan;
	private boolean isShowShortTextZhaoHuan;
	private boolean isInitMoney;
	private boolean isShowShortTextMoney;
	private boolean isInitYoushi;
	private boolean isShowShortTextYoushi;
	private TextView projectDesContentLong;
	private TextView zhaoHuanContentLong;
	private TextView moneynContentLong;
	private TextView youshiContentLong;
	/**
	 * Loaded from a raw resource in initView; fillData takes its state list from it.
	 */
	private ProjectType projectType;
	private TextView tvFate_score;
	private LinearLayout fate_scoreLayout;
	private List<TypeValue> stateList;
	private HorizontalScrollView scrollView1;
	private HorizontalScrollView scrollView2;
	private DisplayImageOptions options;
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private CityUtil utils;
	private String projectId;
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Pager pages, filled by initData before the adapter is attached.
	 */
	private ArrayList<View> views;
	/**
	 * Indicator dots; entry i is the dot for page i.
	 */
	private ImageView[] points;
	/**
	 * Index of the page whose dot is currently disabled. A disabled dot marks the current page.
	 */
	private int currentIndex;
	/**
	 * Picture URLs from the bean. The length of this array bounds the positions that setCurView
	 * and setCurDot accept.
	 */
	private String[] pics;
	private ImageView imgVerify;
	private StickyScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_project_detail);
		// Adds this screen to the application-wide activity list kept in MyApplication.
		MyApplication.activitys.add(this);
		mActivity = this;
		// CityUtil must be initialised here, because fillData later turns city_id into a place
		// name through it.
		CityUtil.init(this);
		intent = getIntent();
		projectId = intent.getStringExtra("projectid");
		url = "https://backend.example/app_api/project_info?login_code=" + MyApplication.login_code + "&&platform="+ 2 + "&&project_id=" + projectId;
		
		Log.d("BBB", "project_id=" + projectId);
		// Binds the views and builds the image options before the request goes out, since the
		// success callback calls fillData, which uses both.
		initView();
		RequestManager.getInstance().get(url, new RequestManager.RequestListener() {
			@Override
			public void onSuccess(String response, String url, int actionId) {
				try {
					JSONObject json = new JSONObject(response);
					// A status of "1" means the project exists; its "data" object is mapped onto
					// the bean. Any other status shows a toast and closes the screen.
					if (json.getString("status").equals("1")) {
						projectDetailInfor = JSON.parseObject(json.getString("data"),ProjectDetailInfor.class);
						fillData();
					} else {
						Toast.makeText(mActivity, "没有此项目", Toast.LENGTH_SHORT).show();
						ProjectDetailActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "数据转换错误", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onRequest() {

			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				// A network failure only shows a toast; the screen stays open and is never filled.
				Toast.makeText(mActivity, "请求数据失败", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	/*** 填充数据 **/
	private void fillData() {
		// 填充项目图片和名称
		if (!TextUtils.isEmpty(projectDetailInfor.getImage_path())) {
			// With an image path, the letter placeholder is hidden and the photo loads with
			// options2, which uses rounded corners and the head_back placeholder.
			tv_default_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(projectDetailInfor.getImage_path(), projectPhoto, options2, new SimpleImageLoadingListener());
		} else {
			tv_default_name.setVisibility(View.VISIBLE);
			projectPhoto.setImageResource(R.drawable.icon_project_defaut);
			// Without an image, the first character of the title stands in, so "Alpha" shows "A"
			// over the default drawable; an empty title gives no letter.
			tv_default_name.setText(TextUtils.isEmpty(projectDetailInfor.getTitle()) ? "" : projectDetailInfor.getTitle().substring(0, 1));
		}
		tvTuanCount.setText(projectDetailInfor.getTotal_num());
		tvAddress.setText(CityUtil.findStateCityByIndex(projectDetailInfor.getCity_id()));
		projectTitle.setText(projectDetailInfor.getTitle());
		progress_type.setText(projectDetailInfor.getProgress_type());
		projectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the photo opens the picture viewer with a one-item list at index 0.
				intent = new Intent(mActivity,PictureViewer.class);
				ArrayList<String> images=new ArrayList<String>();
				images.add(projectDetailInfor.getImage_path());
				intent.putExtra("images",images);
				intent.putExtra("index", 0);
				startActivity(intent);
				ProjectDetailActivity.this
						.overridePendingTransition(R.anim.push_right_in,
								R.anim.scale_small_out);
			}
		});
		// An empty score hides the row. A score of "0" leaves the row at its layout visibility.
		// Any other score loses its fractional part and gains a percent sign, so "87.5" shows
		// "87%" and "90" shows "90%".
		if (TextUtils.isEmpty(projectDetailInfor.getFate_score())) {
			fate_scoreLayout.setVisibility(View.GONE);
		} else {
			if (!projectDetailInfor.getFate_score().equals("0")) {
				String fateScore = projectDetailInfor.getFate_score();
				int dot = fateScore.indexOf('.');
				tvFate_score.setText((dot < 0 ? fateScore : fateScore.substring(0, dot)) + "%");
				fate_scoreLayout.setVisibility(View.VISIBLE);
			}
		}
		stateList=projectType.getState();
		tvRegTime.setText("发布于" + projectDetailInfor.getReg_time());
		// 项目简洁介绍
		projectDes.setText(projectDetailInfor.getS_description());
		// 隐藏简洁介绍
		if (TextUtils.isEmpty(projectDetailInfor.getS_description())) {
			projectDesLayout.setVisibility(View.GONE);
		}
		String cashType = projectDetailInfor.getCash_type();
		invest_type.setText(projectDetailInfor.getInvest_type());
		// Cash type "0" selects the yuan sign and anything else the dollar sign; the amount is in
		// W units, so investment "50" shows "¥ 50W".
		if ("0".equals(cashType)) {
			tvTouZi.setText("¥ " + projectDetailInfor.getInvestment() + "W");
		} else {
			tvTouZi.setText("$ " + projectDetailInfor.getInvestment() + "W");
		}
		// Runs after the currency text is set, so an invest type containing "等待" always replaces
		// the amount with "暂无".
		if (projectDetailInfor.getInvest_type().contains("等待")) {
			tvTouZi.setText("暂无");
		}
		tvGengXin.setText(GetTime.getDistanceTime(mActivity, projectDetailInfor.getUpdate_time()));
		// 标签
		String pointsText =projectDetailInfor.getIndustry_type() + ","+ projectDetailInfor.getBetter_point();
		String[] point = pointsText.split(",");
		for (int i = 0; i < point.length; i++) {
			// Only the first tag, which is the industry type, gets the selected background and
			// white text; the rest use the person-tag style.
			if (i == 0) {
				TextView tv_tag = new TextView(mActivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				tv_tag.setLayoutParams(params);
				tv_tag.setText(point[i]);
				tv_tag.setBackgroundDrawable(mActivity.getResources()
						.getDrawable(R.drawable.tag_bg_selected));
				tv_tag.setTextColor(Color.WHITE);
				tv_tag.setTextSize(14);
				flowlayout_tags.addView(tv_tag);
			} else {
				TextView tv_tag = new TextView(mActivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				tv_tag.setLayoutParams(params);
				tv_tag.setText(point[i]);
				tv_tag.setBackgroundDrawable(mActivity.getResources()
						.getDrawable(R.drawable.bg_person_tag));
				tv_tag.setTextColor(mActivity.getResources().getColor(
						R.color.secondary_text_color));
				tv_tag.setTextSize(14);
				flowlayout_tags.addView(tv_tag);
			}
		}
		// 队长信息
		tvUserName.setText(projectDetailInfor.getUserinfo().getName());
		// value_level must be integer text; a level above 10 shows the verification badge next to
		// the owner's name.
		if (Integer.parseInt(projectDetailInfor.getUserinfo().getValue_level()) > 10) {
			imgVerify.setVisibility(View.VISIBLE);
		} else {
			imgVerify.setVisibility(View.GONE);
		}
		tvDesCription.setText(projectDetailInfor.getUserinfo().getPre_achieve().trim());
		ImageLoader.getInstance().displayImage(projectDetailInfor.getUserinfo().getImagepath(), imageHeadView,options, new SimpleImageLoadingListener());
		// Tapping the owner card opens the partner profile, passing owner_id as "user_id".
		headView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						PartnerDetailActivity.class);
				intent.putExtra("user_id", projectDetailInfor
						.getOwner_id());
				mActivity.startActivity(intent);
			}
		});

		// Hides the bottom contact/follow bar when the project owner is the logged-in user.
		if (projectDetailInfor.getOwner_id().equals(MyApplication.userId)) {
			projectButtom.setVisibility(View.GONE);
		}

		// 项目介绍
		if (!TextUtils.isEmpty(projectDetailInfor.getDescription().trim())) {
			projectDesContent.setText(projectDetailInfor.getDescription().trim());
			projectDesContentLong.setText(projectDetailInfor.getDescription().trim());
			isInitprojectDes = false;
			isShowShortTextprojectDes = true;
			// Heights are known only after layout, which is why the comparison runs in a pre-draw
			// listener. The flag confines it to the first pass, and returning true lets each frame
			// draw.
			ViewTreeObserver vto = projectDesFramet.getViewTreeObserver();
			vto.addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!isInitprojectDes) {
						if (mesureDescription(projectDesContent,projectDesContentLong)) {
							projectDesViewMoore.setVisibility(View.VISIBLE);
						}
						isInitprojectDes = true;
					}
					return true;
				}
			});
			projectDesViewMoore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Swaps which of the two views is visible, relabels the button, then flips the
					// flag so the next tap reverses the swap.
					if (isShowShortTextprojectDes) {
						projectDesContent.setVisibility(View.GONE);
						projectDesContentLong.setVisibility(View.VISIBLE);
					} else {
						projectDesContent.setVisibility(View.VISIBLE);
						projectDesContentLong.setVisibility(View.GONE);
					}
					toogleMoreButton(projectDesViewMoore);
					isShowShortTextprojectDes = !isShowShortTextprojectDes;
				}
			});
		
		} else {
			projectDesView.setVisibility(View.GONE);
		}
		// 招募需求
		if (!TextUtils.isEmpty(projectDetailInfor.getDeclaration().trim())) {
			zhaoHuanContent.setText(projectDetailInfor.getDeclaration().trim());
			zhaoHuanContentLong.setText(projectDetailInfor.getDeclaration().trim());
			isInitZhaoHuan = false;
			isShowShortTextZhaoHuan = true;
			if (TextUtils.isEmpty(projectDetailInfor.getDeclaration())) {
				zhaoHuanFrame.setVisibility(View.GONE);
			}
			ViewTreeObserver vtoZhaoHuan = zhaoHuanFrame.getViewTreeObserver();
			vtoZhaoHuan.addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!isInitZhaoHuan) {
						if (mesureDescription(zhaoHuanContent,
								zhaoHuanContentLong)) {
							zhaoHuanViewMoore.setVisibility(View.VISIBLE);
						}
						isInitZhaoHuan = true;
					}
					return true;
				}
			});
			zhaoHuanViewMoore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isShowShortTextZhaoHuan) {
						zhaoHuanContent.setVisibility(View.GONE);
						zhaoHuanContentLong.setVisibility(View.VISIBLE);
					} else {
						zhaoHuanContent.setVisibility(View.VISIBLE);
						zhaoHuanContentLong.setVisibility(View.GONE);
					}
					toogleMoreButton(zhaoHuanViewMoore);
					isShowShortTextZhaoHuan = !isShowShortTextZhaoHuan;
				}
			});
			
		} else {
			zhaoHuanView.setVisibility(View.GONE);
		}
		// 动态添加成员信息
		LayoutInflater mInflater = LayoutInflater.from(this);
		// join_type "0" marks recruiting positions, shown in the first strip; "1" marks current
		// team members, shown in the second strip.
		List<PartnerBean> partnerList = projectDetailInfor.getPartner();// 项目成员集合
		scrollView1 = (HorizontalScrollView) findViewById(R.id.myScrollView);
		mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		// A null or empty list hides the recruiting strip. The team strip is handled separately
		// below.
		if (partnerList == null || partnerList.size() == 0) {
			scrollView1.setVisibility(View.GONE);
		}
		// 招聘成员
		if (partnerList != null) {
			List<PartnerBean> zhaoHuanPartner = new ArrayList<PartnerBean>();// 招聘成员集合
			for (int i = 0; i < partnerList.size(); i++) {
				if (partnerList.get(i).getJoin_type().equals("0")) { // 类型为招聘成员
					zhaoHuanPartner.add(partnerList.get(i));
				}
			}
			if (zhaoHuanPartner.size() > 0) {
				for (int i = 0; i < zhaoHuanPartner.size(); i++) {
					// Each card is three fifths of the screen width, so a 1080-pixel-wide display
					// gives 648-pixel cards in the horizontal strip.
					DisplayMetrics metric = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels * 3/ 5;
					View view = mInflater.inflate(R.layout.grid_partner_item,mGallery, false);
					ImageView iconImage = (ImageView) view.findViewById(R.id.part_image);
					TextView tvPartnerType = (TextView) view.findViewById(R.id.partnerType);
					TextView tvZhiwei = (TextView) view.findViewById(R.id.tvZhiWei);
					TextView tvXinShui = (TextView) view.findViewById(R.id.tvXinShui);
					TextView tvGuFen = (TextView) view.findViewById(R.id.tvGuFen);
					tvPartnerType.setText(zhaoHuanPartner.get(i).getPartner_type()); 
					tvZhiwei.setText(zhaoHuanPartner.get(i).getJob_type());
					tvXinShui.setText(zhaoHuanPartner.get(i).getSalary_level());
					// The repay type gets the "期权股份" suffix, so "5%" becomes "5%期权股份".
					tvGuFen.setText(zhaoHuanPartner.get(i).getRepay_type() + "期权股份");
					// partner_type_value must be integer text. Values 2 to 7 pick a role icon; any
					// other value keeps the image set in the item layout.
					switch (Integer.parseInt(zhaoHuanPartner.get(i).getPartner_type_value())) {
					case 2: 
						iconImage.setImageResource(R.drawable.icon_jishu);
						break;
					case 3:
						iconImage.setImageResource(R.drawable.icon_yingxiao);
						break;
					case 4: 
						iconImage.setImageResource(R.drawable.icon_yunying);
						break;
					case 5: 
						iconImage.setImageResource(R.drawable.icon_sheji);
						break;
					case 6: 
						iconImage.setImageResource(R.drawable.icon_chanpin);
						break;
					case 7:
						iconImage.setImageResource(R.drawable.icon_qita);
						break;
					default:
						break;
					}
					// Every card after layout gets a 20-pixel left margin. The gallery padding is
					// set again on each pass, always to the same value.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
					params.leftMargin = 20;
					view.setLayoutParams(params);
					mGallery.addView(view);
					mGallery.setPadding(20, 20, 20, 20);
				}
			}else {
				scrollView1.setVisibility(View.GONE);
			}
		}
		// 团队成员
		if (partnerList != null) {
			List<PartnerBean> tuanDuiPartner = new ArrayList<PartnerBean>();// 团队成员集合
			for (int i = 0; i < partnerList.size(); i++) {
				if (partnerList.get(i).getJoin_type().equals("1")) { // 类型为团队成员
					tuanDuiPartner.add(partnerList.get(i));
				}
			}
			// Team members use a separate layout and a separate strip, and their cards are
			// clickable.
			zhaoHuanTuanduiTextView = (TextView) findViewById(R.id.oooo);
			scrollView2 = (HorizontalScrollView) findViewById(R.id.myScrollView2);
			LinearLayout mGallery2 = (LinearLayout) findViewById(R.id.id_gallery2);
			if (tuanDuiPartner == null || tuanDuiPartner.size() == 0) {
				zhaoHuanTuanduiTextView.setVisibility(View.GONE);
				scrollView2.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < tuanDuiPartner.size(); i++) {
					DisplayMetrics metric = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels * 3/ 5;
					// Copied to a final local so that each card's click listener opens the profile
					// of its own member.
					final PartnerBean beans = tuanDuiPartner.get(i);
					View view = mInflater.inflate(R.layout.partner_head_view,mGallery2, false);
					CircleImageView tuanDuiHeadView = (CircleImageView) view
							.findViewById(R.id.iv_icon);
					TextView tuanDuiUserName = (TextView) view
							.findViewById(R.id.tv_name);
					TextView tuanDuiType = (TextView) view
							.findViewById(R.id.tv_address);
					ImageView tuanDuiImage = (ImageView) view
							.findViewById(R.id.imgPartner);
					TextView tuanDuiDes = (TextView) view
							.findViewById(R.id.tv_desc);
					ImageLoader.getInstance().displayImage(
							beans.getImagepath(), tuanDuiHeadView, options1,
							new SimpleImageLoadingListener());
					tuanDuiUserName.setText(beans.getName());
					tuanDuiType.setText(beans.getPartner_type());
					tuanDuiDes.setText(beans.getPre_achieve());
					// Values 1 to 5 map to the icons with the same numbers, and value 6 maps to
					// icon7. The null checks let the item layout omit the image view.
					switch (Integer.parseInt(beans.getPartner_type_value())) {
					case 1:
						if (tuanDuiImage != null)
							tuanDuiImage.setImageResource(R.drawable.icon1);
						break;
					case 2:
						if (tuanDuiImage != null)
							tuanDuiImage.setImageResource(R.drawable.icon2);
						break;
					case 3:
						if (tuanDuiImage != null)
							tuanDuiImage.setImageResource(R.drawable.icon3);
						break;
					case 4:
						if (tuanDuiImage != null)
							tuanDuiImage.setImageResource(R.drawable.icon4);
						break;
					case 5:
						if (tuanDuiImage != null)
							tuanDuiImage.setImageResource(R.drawable.icon5);
						break;
					case 6:
						if (tuanDuiImage != null)
							tuanDuiImage.setImageResource(R.drawable.icon7);
						break;
					default:
						break;
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,  
							LayoutParams.WRAP_CONTENT);
					// Spacing goes on the end side here, unlike the left margin used for the
					// recruiting cards.
					params.setMarginEnd(20);
					view.setLayoutParams(params);
					mGallery2.addView(view);
					mGallery2.setPadding(20, 20, 20, 20);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									PartnerDetailActivity.class);
							intent.putExtra("user_id",beans.getUser_id());
							mActivity.startActivity(intent);

						}
					});
				}
			}
		} else {
			// With no partner list at all, both the team title and the team strip are hidden.
			zhaoHuanTuanduiTextView = (TextView) findViewById(R.id.oooo);
			scrollView2 = (HorizontalScrollView) findViewById(R.id.myScrollView2);
			zhaoHuanTuanduiTextView.setVisibility(View.GONE);
			scrollView2.setVisibility(View.GONE);
		}
		// 市场前景
		if (TextUtils.isEmpty(projectDetailInfor.getProspect())) {
			moneyView.setVisibility(View.GONE);
		}else {
			String symbol = "";
			if (projectDetailInfor.getCash_type().equals("0")) {
				symbol = "¥ ";
			} else {
				symbol = "$ ";
			}
			// For example, estimate_type "3", cash type "0" and estimate "500" give "预计3年估值¥
			// 500W", then a newline, then the prospect text.
			String spanText = "预计" + projectDetailInfor.getEstimate_type() + "年估值"
					+ symbol +projectDetailInfor.getEstimate() + "W" + "\n" + projectDetailInfor.getProspect();
			// Locates the amount by its first occurrence. In the example, fstart is the index of
			// "¥ 500W" and fend is that index plus 6, the length of the amount.
			int fstart = spanText.indexOf(symbol + projectDetailInfor.getEstimate()
					+ "W");
			int fend = fstart + (symbol + projectDetailInfor.getEstimate() + "W").length();
			SpannableStringBuilder style = new SpannableStringBuilder(spanText);
			// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also be red;
			// the text here is never edited afterwards.
			style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			moneynContent.setText(style);
			moneynContentLong.setText(style);
			isInitMoney = false;
			isShowShortTextMoney = true;
			ViewTreeObserver vtoMoney = moneyFrame.getViewTreeObserver();
			vtoMoney.addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!isInitMoney) {
						if (mesureDescription(moneynContent,moneynContentLong)) {
							moneyViewMoore.setVisibility(View.VISIBLE);
						}
						isInitMoney = true;
					}
					return true;
				}
			});
			moneyViewMoore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isShowShortTextMoney) {
						moneynContent.setVisibility(View.GONE);
						moneynContentLong.setVisibility(View.VISIBLE);
					} else {
						moneynContent.setVisibility(View.VISIBLE);
						moneynContentLong.setVisibility(View.GONE);
					}
					toogleMoreButton(moneyViewMoore);
					isShowShortTextMoney = !isShowShortTextMoney;
				}
			});
		}
		//竞争优势
		if (TextUtils.isEmpty(projectDetailInfor.getAdvantage())) {
			youshiView.setVisibility(View.GONE);
		} else {
			youshiContent.setText(projectDetailInfor.getAdvantage());
			youshiContentLong.setText(projectDetailInfor.getAdvantage());
			isInitYoushi = false;
			isShowShortTextYoushi = true;
			ViewTreeObserver vtoYoushi = youshiFrame.getViewTreeObserver();
			vtoYoushi.addOnPreDrawListener(new OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!isInitYoushi) {
						if (mesureDescription(youshiContent,
								youshiContentLong)) {
							youshiViewMoore.setVisibility(View.VISIBLE);
						}
						isInitYoushi = true;
					}
					return true;
				}
			});
			youshiViewMoore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isShowShortTextYoushi) {
						youshiContent.setVisibility(View.GONE);
						youshiContentLong.setVisibility(View.VISIBLE);
					} else {
						youshiContent.setVisibility(View.VISIBLE);
						youshiContentLong.setVisibility(View.GONE);
					}
					toogleMoreButton(youshiViewMoore);
					isShowShortTextYoushi = !isShowShortTextYoushi;
				}
			});
		}
		//已上线产品
		if (TextUtils.isEmpty(projectDetailInfor.getAndroid_site())) {
			android_icon.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(projectDetailInfor.getIos_site())) {
			apple_icon.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(projectDetailInfor.getWeb_site())){
			web_icon.setVisibility(View.GONE);
		}
		if (android_icon.getVisibility() == View.GONE
				&& apple_icon.getVisibility() == View.GONE
				&& web_icon.getVisibility()==View.GONE) {
			urlLayout.setVisibility(View.GONE);
			product.setVisibility(View.GONE);
		}else {
			urlLayout.setVisibility(View.VISIBLE);
		}
		// The raw address is stored on each icon as its tag, and the click handlers read it back
		// from there.
		android_icon.setTag(projectDetailInfor.getAndroid_site());
		apple_icon.setTag(projectDetailInfor.getIos_site());
		web_icon.setTag(projectDetailInfor.getWeb_site());
		android_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openURL(android_icon);
			}
		});
		apple_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openURL(apple_icon);
			}
		});
		web_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url=(String) web_icon.getTag();
				if (!url.contains("://")) {
					url="http://"+url;
				}
				Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(mIntent);
			}
		});
		// The page list and its adapter must exist before initData, which fills the list and then
		// attaches the adapter.
		views=new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		vpAdapter=new ViewPagerAdapter(views);
		initData();
		// Contact opens the chat screen with the project owner's id as "userid".
		tvContactTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(mActivity, MsgTalkActivity.class);
				intent.putExtra("userid", projectDetailInfor.getOwner_id());
				startActivity(intent); 
				ProjectDetailActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.scale_small_out);
			}
		});
		// is_follow "0" means not followed. The label shows the follower count either way, for
		// example "收藏(12)".
		if (projectDetailInfor.getIs_follow().equals("0")) {
			tvShouCangTextView.setText("收藏(" + projectDetailInfor.getFollow_nums() + ")");
		} else {
			tvShouCangTextView.setText("已收藏(" + projectDetailInfor.getFollow_nums() + ")");
		}
		if (projectDetailInfor.getIs_follow().equals("0")) {
			type = "1";
		} else {
			type = "0";
		}
		ll_konow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request carries the login code, the project id and the pending follow action
				// in type.
				String shoucangUrl = "https://backend.example/app_api/project_follow?login_code="
						+ MyApplication.login_code
						+ "&project_id="
						+ projectDetailInfor.getId()
						+ "&type=" + type;
				RequestManager.getInstance().get(shoucangUrl,new RequestManager.RequestListener() {
									@Override
									public void onSuccess(String response,String url, int actionId) {
										try {
											JSONObject jsonObject = new JSONObject(response);
											// On status "1", the count changes by one, the label
											// is rewritten, and type and is_follow flip. For
											// example, count "12" with type "1" becomes "已收藏(13)"
											// with type "0". A different status changes nothing.
											int nums = Integer.parseInt(projectDetailInfor.getFollow_nums());
											if (jsonObject.getString("status").equals("1")) {
												Toast.makeText(mActivity,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
												if (type.equals("1")) {
													projectDetailInfor.setFollow_nums(nums + 1+ "");
													tvShouCangTextView.setText("已收藏("+ projectDetailInfor.getFollow_nums() + ")");
													type = "0";
													projectDetailInfor.setIs_follow("1");
												} else {
													projectDetailInfor.setFollow_nums(nums - 1+ "");
													tvShouCangTextView.setText("收藏("+ projectDetailInfor.getFollow_nums() + ")");
													type = "1";
													projectDetailInfor.setIs_follow("0");
												}
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onRequest() {
										
									}

									@Override
									public void onError(String errorMsg,String url, int actionId) {
										// A failed request leaves the count, label and type as
										// they were.
										Toast.makeText(mActivity, "网络出错",Toast.LENGTH_SHORT).show();
									}

								}, 0);
			}

		});
	}

	/**
	 * 初始化控件 
	 */
	private void initView() {
		// Used for the owner's avatar: head placeholder, image stretched to the view, and corners
		// rounded with radius 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		// Used for team avatars, which sit in circular views, so no stretching or rounding is set
		// here.
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		// Used for the project photo; it differs from the avatar options only in its head_back
		// placeholder.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_back) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_back)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head_back) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();

		projectPhoto = (ImageView) findViewById(R.id.projectPhoto);
		tv_default_name = (TextView) findViewById(R.id.tv_default_name);
		tvBack = (TextView) findViewById(R.id.tv_back);
		// The back arrow closes the screen with the same exit animation as onBackPressed.
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectDetailActivity.this.finish();
				ProjectDetailActivity.this.overridePendingTransition(
								R.anim.scale_big_in,
								R.anim.push_right_out);
			}
		});
		fate_scoreLayout = (LinearLayout) findViewById(R.id.fate_scoreLayout);
		tvFate_score = (TextView) findViewById(R.id.fate_score);
		projectTitle = (TextView) findViewById(R.id.title);
		progress_type = (TextView) findViewById(R.id.progress_type);
		projectType=ReadFromLocalUtils.readFromRawProjrctPlace(ProjectDetailActivity.this);
		tvAddress = (TextView) findViewById(R.id.address);
		tvRegTime = (TextView) findViewById(R.id.reg_time);
		projectDesLayout = (LinearLayout) findViewById(R.id.projectDesLayout);
		projectDes = (TextView) findViewById(R.id.projectDes);
		tvTuanCount = (TextView) findViewById(R.id.tv_know_my);
		tvTouZi = (TextView) findViewById(R.id.tv_know_who);
		invest_type = (TextView) findViewById(R.id.invest_type);
		tvGengXin = (TextView) findViewById(R.id.tv_contact);
		flowlayout_tags = (FlowLayout) findViewById(R.id.flowlayout_tags);
		headView = findViewById(R.id.headViews);
		tvUserName = (TextView) headView.findViewById(R.id.tv_name);
		imgVerify = (ImageView) headView.findViewById(R.id.iv_vip);
		tvDesCription = (TextView) headView.findViewById(R.id.tv_desc);
		imageHeadView = (CircleImageView) headView.findViewById(R.id.iv_icon);
		// All four text sections reuse one sub-layout, so each section looks up title, content,
		// content_long, viewMore and fl_desc inside its own root view.
		projectDesView = findViewById(R.id.projectDescription);
		projectDesTitle = (TextView) projectDesView.findViewById(R.id.title);
		projectDesContent = (TextView) projectDesView.findViewById(R.id.content);
		projectDesContentLong = (TextView) projectDesView.findViewById(R.id.content_long);
		projectDesViewMoore = (Button) projectDesView.findViewById(R.id.viewMore);
		projectDesFramet = (FrameLayout) projectDesView.findViewById(R.id.fl_desc);
		projectDesTitle.setText("项目介绍");
		// This 10-line cap is what can make the short description shorter than the long one, and
		// so lets the description's "more" button appear.
		projectDesContent.setMaxLines(10);
		zhaoHuanView = findViewById(R.id.projectDescriptions);
		zhaoHuanTitle = (TextView) zhaoHuanView.findViewById(R.id.title);
		zhaoHuanContent = (TextView) zhaoHuanView.findViewById(R.id.content);
		zhaoHuanContentLong = (TextView) zhaoHuanView.findViewById(R.id.content_long);
		zhaoHuanViewMoore = (Button) zhaoHuanView.findViewById(R.id.viewMore);
		zhaoHuanFrame = (FrameLayout) zhaoHuanView.findViewById(R.id.fl_desc);
		zhaoHuanTitle.setText("召唤信息");
		moneyView = findViewById(R.id.projectDescriptionss);
		moneyTitle = (TextView) moneyView.findViewById(R.id.title);
		moneynContent = (TextView) moneyView.findViewById(R.id.content);
		moneyViewMoore = (Button) moneyView.findViewById(R.id.viewMore);
		moneyFrame = (FrameLayout) moneyView.findViewById(R.id.fl_desc);
		moneynContentLong = (TextView) moneyView.findViewById(R.id.content_long);
		moneyTitle.setText("市场钱景");
		youshiView = findViewById(R.id.projectDescriptionsss);
		youshiTitle = (TextView) youshiView.findViewById(R.id.title);
		youshiContent = (TextView) youshiView.findViewById(R.id.content);
		youshiViewMoore = (Button) youshiView.findViewById(R.id.viewMore);
		youshiContentLong = (TextView) youshiView.findViewById(R.id.content_long);
		youshiFrame = (FrameLayout) youshiView.findViewById(R.id.fl_desc);
		youshiTitle.setText("竞争优势");
		product = (TextView) findViewById(R.id.product);
		urlLayout = (LinearLayout) findViewById(R.id.urlLayout);
		android_icon = (ImageView) findViewById(R.id.android_icon);
		apple_icon = (ImageView) findViewById(R.id.apple_icon);
		web_icon = (ImageView) findViewById(R.id.web_icon);
		tvContactTextView = (TextView) findViewById(R.id.bt_contact);
		ll_konow = (LinearLayout) findViewById(R.id.ll_konow);
		tvShouCangTextView = (TextView) findViewById(R.id.bt_konow);
		projectButtom = (LinearLayout) findViewById(R.id.projectButtom);
		scrollView = (StickyScrollView) findViewById(R.id.detailScroll);
	}
	/**
	 * 切换更多按钮(显示全部或收起) 
	 */
	private void toogleMoreButton(Button btn) {
		// Any text other than "点击收起" becomes "点击收起", and "点击收起" becomes "点击显示更多". The first tap
		// therefore depends on the label the layout starts with.
		String text = (String) btn.getText();
		 String moreText = "点击收起";
		String lessText = "点击显示更多";
		if (moreText.equals(text)) {
			btn.setText(lessText);
		} else {
			btn.setText(moreText);
		}
	}

	/**
	 * 显示更多或显示简短文字(测量控件高度，确定 显示更多按钮是否显示)  
	 */
	private boolean mesureDescription(TextView shortView, TextView longView) {
		// Compares the laid-out heights. If the full view is taller, the short view shows and the
		// method returns true so the caller reveals the button; otherwise the full view shows,
		// with no button.
		boolean z = false;
		// 文本控件的最大显示高度
		int shortHeight = shortView.getHeight();
		int longHeight = longView.getHeight();

		if (longHeight > shortHeight) {
			shortView.setVisibility(View.VISIBLE);
			longView.setVisibility(View.GONE);
			z = true;
		} else {
			shortView.setVisibility(View.GONE);
			longView.setVisibility(View.VISIBLE);
		}
		return z;
	}
	
	/**
	 * 初始化Viewpager页面集合
	 */
	private void initData() {
		// Each page fills the pager in both directions.
		LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Pages are built from the bean's picture URLs. More than six are cut to the first six,
		// matching the six fixed dots.
		pics = projectDetailInfor.getPic();
		if (pics.length != 0) {
			final ArrayList<String> imagesList=new ArrayList<String>();//用于大图查看
				// Only the first six URLs go into both the pages and the list passed to the
				// full-screen viewer.
				if (pics.length > 6) {
					for(int i=0;i<6;i++) {
						 imagesList.add(pics[i]);
					}
					for (int i = 0; i < 6; i++) {
						ImageView iv = new ImageView(this);
						iv.setBackgroundColor(Color.BLACK);
						iv.setLayoutParams(mParams);
						final String imgUrl=pics[i];
						ImageLoader.getInstance().displayImage(imgUrl, iv);
						views.add(iv);
						iv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
									Intent intent=new Intent(mActivity,PictureViewer.class);
									intent.putExtra("images",imagesList);
									// The viewer opens at the page's position in the list. If the
									// same URL appears twice, both pages open at its first
									// position.
									intent.putExtra("index", imagesList.indexOf(imgUrl));
									startActivity(intent);
									ProjectDetailActivity.this.overridePendingTransition(
											R.anim.push_right_in,
											R.anim.scale_small_out);
							}
						});
						}
					// Returns after wiring the adapter and dots itself, so the shared wiring at
					// the end runs only for six or fewer pictures.
					viewPager.setAdapter(vpAdapter);
					viewPager.setOnPageChangeListener(this);
					initPoint();
					return;
				} else {
					for(int i=0;i<pics.length;i++){
						 imagesList.add(pics[i]);
					}
					for (int i = 0; i < pics.length; i++) {
						ImageView iv = new ImageView(this);
						iv.setBackgroundColor(Color.BLACK);
						iv.setLayoutParams(mParams);
						final String imgUrl=pics[i];
						ImageLoader.getInstance().displayImage(imgUrl, iv);
						views.add(iv);
						iv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
									Intent intent=new Intent(mActivity,PictureViewer.class);
									intent.putExtra("images",imagesList);
									intent.putExtra("index",imagesList.indexOf(imgUrl));
									startActivity(intent);
									ProjectDetailActivity.this.overridePendingTransition(
											R.anim.push_right_in,
											R.anim.scale_small_out);
							}
						});
						}
				}
			} else {
				// With no pictures, one placeholder page is shown. initPoint then sets up no dots,
				// since pics is empty.
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setBackground(getResources().getDrawable(R.drawable.projectdetail_bg));
				views.add(iv);
			}
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		initPoint();
		}
	// 打开URL
	public void openURL(View v) {
		String uri = (String) v.getTag();
		if (!uri.contains("://")) {
			uri = "http://" + uri;
		}
		openUri(uri);
	}
	// 打开URL
	private void openUri(String uri) {
		// Hands the URI to whichever app handles a VIEW intent for it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri apkUri = Uri.parse(uri);
		intent.setData(apkUri);
		startActivity(intent);
	}
	/**
	 * 初始化指示点
	 */
	private void initPoint() {
		// Dots are taken by position from the children of R.id.ll, so child i must be the dot for
		// page i.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		// Sized to the full picture count, but only the first six entries are filled when there
		// are more than six pictures.
		points = new ImageView[pics.length];
		if (pics.length != 0) {
			if (pics.length > 6) {
				 toSetPointDisable(6);
					for (int i = 0; i < 6; i++) {
						points[i] = (ImageView) linearLayout.getChildAt(i);
						// Every shown dot starts enabled and tagged with its index; then dot 0 is
						// disabled to mark the first page. With three pictures, dots 0 to 2 show
						// and dot 0 is the disabled one.
						points[i].setEnabled(true);
						points[i].setOnClickListener(this);
						points[i].setTag(i);
					}
                    currentIndex = 0;
					points[currentIndex].setEnabled(false);
			}else{
					 toSetPointDisable(pics.length);
					for (int i = 0; i < pics.length; i++) {
						points[i] = (ImageView) linearLayout.getChildAt(i);
						points[i].setEnabled(true);
						points[i].setOnClickListener(this);
						points[i].setTag(i);
					}
					currentIndex = 0;
					points[currentIndex].setEnabled(false);
			}
		}
		}
	/**
	 * Makes the first count of the six fixed dot views visible, in the order a to f. Callers pass
	 * at most 6, the size of the list.
	 */
	private void toSetPointDisable(int count) {
		ImageView imageA=(ImageView)findViewById(R.id.a);
		ImageView imageB=(ImageView)findViewById(R.id.b);
		ImageView imageC=(ImageView)findViewById(R.id.c);
		ImageView imageD=(ImageView)findViewById(R.id.d);
		ImageView imageE=(ImageView)findViewById(R.id.e);
		ImageView imageF=(ImageView)findViewById(R.id.f);
		List<ImageView> list = new ArrayList<ImageView>();
		list.add(imageA);
		list.add(imageB);
		list.add(imageC);
		list.add(imageD);
		list.add(imageE);
		list.add(imageF);
		for(int i=0;i<count;i++){
			list.get(i).setVisibility(View.VISIBLE);
		}
	
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int pos) {
		// Swiping keeps the dots in step with the page.
		setCurDot(pos);
	}

	@Override
	public void onClick(View v) {
		// The activity is registered as click listener only on the dots, whose tags hold their
		// Integer page index.
		int pos = (Integer) v.getTag();
		setCurView(pos);
		setCurDot(pos);
	}
	/**
	 * 设置当前的引导页
	 */
	private void setCurView(int position) {
		// Positions outside the picture count are ignored.
		if (position < 0 || position >= pics.length) {
			return;
		}
		viewPager.setCurrentItem(position);
	}
	/**
	 * 设置当前的引导点
	 */
	private void setCurDot(int positon) {
		// Ignores positions out of range and the current position. Otherwise it swaps the enabled
		// states: with currentIndex 0 and position 2, dot 2 is disabled, dot 0 is re-enabled and
		// currentIndex becomes 2.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = positon;
	}
	/**
	 * Launch helper; the "projectid" extra it sets is the one onCreate reads.
	 */
	public static void startActivity(Activity context, String id) {
		Intent it = new Intent();
		it.putExtra("projectid", id);
		it.setClass(context, ProjectDetailActivity.class);
		context.startActivity(it);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same exit animation as the back arrow.
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}
}
