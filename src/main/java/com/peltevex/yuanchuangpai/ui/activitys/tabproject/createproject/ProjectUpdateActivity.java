/*
 * Lets the user edit an existing project: it fetches the project's current data by id, fills the
 * form, lets each field be changed through dialogs, popups or child screens, then uploads new
 * pictures and posts all fields back. initTitle drives setup: it builds the views and the area
 * popup, ties the header fade to scrolling, starts the fetch and then wires the clicks. Every edit
 * lands in the shared pBean, which requestListener replaces with the server's copy once the fetch
 * succeeds. Publishing runs checkViewValue, then saveInfo, which starts picture and logo uploads
 * on background threads; checkUploadToServer waits for both and calls requestSaveToServer once.
 * Results from the picker screens come back through onActivityResult, keyed by the REQUEST_ codes.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.ProjectUpdateBean;
import com.peltevex.yuanchuangpai.beans.ProjectUpdateList;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.beans.CityInfo;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.qiniu.auth.JSONObjectRet;
import com.peltevex.yuanchuangpai.qiniu.io.IO;
import com.peltevex.yuanchuangpai.qiniu.io.PutExtra;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectBetterPointActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectCashActivity;
import com.peltevex.yuanchuangpai.ui.activitys.releaseproject.ProjectLinksActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectPopupWindow;
import com.peltevex.yuanchuangpai.ui.views.SelectThreePopupWindow;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUpdateActivity extends BaseActivity {
	/**
	 * List popup shared by the industry direction row and the team size row; the view id passed to
	 * setUpData tells itemsOnClick which field the chosen index belongs to.
	 */
	SelectPopupWindow menuWindow;
	/**
	 * Date popup opened from the status dialog's date button; its last result is read back in
	 * itemsOnClick and written into bt_date.
	 */
	SelectThreePopupWindow menuWindowDate;

	StickyScrollView scrollView;
	private TextView pre, projectClass, projectTeam, projectStatus, projectType,
			address, advantage, projectDescription, projectFund,
			pic_path_default, tv_title;
	private EditText edit, project_name;
	private Button iv_publish, bt_date;
	private ImageView picPath;
	ImageView tv_back;
	private View preLayout, classLayout, addressLayout, advantageLayout,
			view_line_top;
	private RelativeLayout teamLayout, statusLayout, projDescriptionLayout,
			projTypeLayout, projFundLayout, rl_head,rl_selected,rl_top;
	/**
	 * White; its alpha is raised from 0 toward 1 as the page scrolls, so the header fades in.
	 */
	private int baseColor;
	/**
	 * Volley queue used for the save request alone (the fetch goes through RequestManager);
	 * stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	/**
	 * Request codes that onActivityResult switches on: REQUEST_IMAGE is the project logo,
	 * REQUEST_IMAGE_PM one photo for the grid, the others return advantages, funding and links.
	 */
	private final static int REQUEST_IMAGE = 0x42;
	private final static int REQUEST_ADVANTAGE = 0x43;
	private final static int REQUEST_FUND = 0x44;
	private final static int REQUEST_LINK = 0x45;
	private final static int REQUEST_IMAGE_PM = 0x46;
	/**
	 * cash holds the investment stage label, which is a key of map; money is the amount as typed;
	 * betterPointStr is the advantages text as shown.
	 */
	private String preTxt, descTxt, cash, money, betterPointStr;
	/**
	 * Currency code shared with ProjectCashActivity: 2 shows the amount with the dollar suffix and
	 * is sent as cash_type "1"; any other value shows the RMB suffix and is sent as "0".
	 */
	private int type;

	/**
	 * Full-screen area popup built in filterPop; citypicker is the picker inside it.
	 */
	private PopupWindow pop;
	private CityPicker citypicker;

	/**
	 * Advantages split on the full-width comma and handed to ProjectBetterPointActivity; cleared
	 * before each refill.
	 */
	ArrayList<String> betterList = new ArrayList<String>();
	/**
	 * Sent with both the fetch and the save request; null when the intent carries no such extra.
	 */
	private String project_id = ""; // 上个页面传递的pid;
	/**
	 * Selection flags mirrored onto buttons through setSelected: the first group belongs to the
	 * status dialog, the pm, operate, market, degin and tech flags to the role dialog.
	 */
	boolean isselect_fulltime = false, isselect_idea = false,
			isselect_project_not_do = false, isselect_date = false,
			isselect_pm = false, isselect_operate = false,
			isselect_market = false, isselect_degin = false,
			isselect_tech = false;
	private boolean isselect_develop;
	/**
	 * Receives every edit and is what checkViewValue and requestSaveToServer read; replaced by the
	 * fetched bean in requestListener.
	 */
	private ProjectUpdateBean pBean = new ProjectUpdateBean(); // 编辑修改的项目bean
	/**
	 * Overlay shown while the project loads and while a save is running.
	 */
	private FrameLayout fl_progressbar;

	// 项目链接
	private RelativeLayout projLinkLayout;
	/**
	 * Link strings; an empty or null one hides its icon in showOrHideLinkView.
	 */
	private String android_links, ios_links, web_links;
	private TextView tv_project_link;
	private ImageView iv_android_link, iv_ios_link, iv_web_link;

	// 项目图片
	private ImageView addPhoto1; // "添加按钮图标
	private GridLayout addPhotoGrid; // 图片容器
	/**
	 * Result list from MultiImageSelectorActivity, reused by both the logo picker and the grid
	 * picker and cleared before each pick.
	 */
	private ArrayList<String> mSelectPath;
	/**
	 * Set to dp50 in initAddImageViewSize and used as both width and height of every grid
	 * thumbnail, so all cells are square.
	 */
	private int imageWidth;
	private LinearLayout.LayoutParams lp;

	// 整理后的图片数据
	private ArrayList<String> picList;

	/**
	 * Display options for the logo, built in initContentView.
	 */
	DisplayImageOptions options;

	/**
	 * 15 dp and 50 dp in pixels for this device, computed in initViews before any layout sizing.
	 */
	private int dp15, dp50;

	/**
	 * Investment stage label to numeric code; fillDataToView looks up the label for a code and
	 * requestSaveToServer sends the code for the label.
	 */
	private HashMap<String, Integer> map;

	/**
	 * Stopping the queue keeps a pending save from being dispatched after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * Finds every view and creates the helpers; the overlay is turned on here and hidden once the
	 * fetch answers.
	 */
	private void initViews() {
		tv_pic_num = (TextView) findViewById(R.id.tv_pic_num);
		// Initialised before the later reads of PublicDataUtil.bean for direction, team and role
		// lists.
		PublicDataUtil.init(this);
		dp15 = Util.dip2px(ProjectUpdateActivity.this, 15);
		dp50 = Util.dip2px(ProjectUpdateActivity.this, 50);
		requestQueue = Volley.newRequestQueue(this);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);
		fl_progressbar.setVisibility(View.VISIBLE);
		// 实例化选择弹窗
		menuWindow = new SelectPopupWindow(ProjectUpdateActivity.this,
				itemsOnClick);
		menuWindowDate = new SelectThreePopupWindow(ProjectUpdateActivity.this,
				itemsOnClick);
		scrollView = (StickyScrollView) findViewById(R.id.scrollView);
		picPath = (ImageView) findViewById(R.id.pic_path);
		pic_path_default = (TextView) findViewById(R.id.pic_path_default);
		project_name = (EditText) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		addressLayout = findViewById(R.id.addressLayout);
		classLayout = findViewById(R.id.classLayout);
		projectClass = (TextView) findViewById(R.id.projectClass);
		nameLayout = findViewById(R.id.nameLayout);
		statusLayout = (RelativeLayout) findViewById(R.id.statusLayout);
		projectStatus = (TextView) findViewById(R.id.projectStatus);
		pre = (TextView) findViewById(R.id.pre);
		preLayout = findViewById(R.id.preLayout);
		teamLayout = (RelativeLayout) findViewById(R.id.teamLayout);
		projectTeam = (TextView) findViewById(R.id.projectTeam);
		projDescriptionLayout = (RelativeLayout) findViewById(R.id.projDescriptionLayout);
		projectDescription = (TextView) findViewById(R.id.projectDescription);
		projTypeLayout = (RelativeLayout) findViewById(R.id.projTypeLayout);
		projectType = (TextView) findViewById(R.id.projectType);
		advantageLayout = findViewById(R.id.advantageLayout);
		advantage = (TextView) findViewById(R.id.advantage);
		projFundLayout = (RelativeLayout) findViewById(R.id.projFundLayout);
		projectFund = (TextView) findViewById(R.id.projectFund);

		// 项目链接
		projLinkLayout = (RelativeLayout) findViewById(R.id.projLinkLayout);
		tv_project_link = (TextView) findViewById(R.id.tv_project_link);
		iv_android_link = (ImageView) findViewById(R.id.iv_android_link);
		iv_ios_link = (ImageView) findViewById(R.id.iv_ios_link);
		iv_web_link = (ImageView) findViewById(R.id.iv_web_link);

		// 项目图片
		addPhotoGrid = (GridLayout) findViewById(R.id.addPhotoGrid);
		addPhoto1 = (ImageView) findViewById(R.id.addPhoto1);
		mSelectPath = new ArrayList<String>(); // 选择后返回的照片地址结果
		// Three columns by two rows gives six cells, which addImage fills with up to five pictures
		// plus the add button.
		addPhotoGrid.setColumnCount(3);
		addPhotoGrid.setRowCount(2);
		// Needs dp50 and addPhoto1, both set just above.
		initAddImageViewSize();

		rl_selected = (RelativeLayout) findViewById(R.id.rl_selected);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_back = (ImageView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		view_line_top = findViewById(R.id.view_line_top);
		iv_publish = (Button) findViewById(R.id.iv_publish);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// Publishing starts enabled; saveInfo disables it and the failure paths enable it again.
		setRightButtonEnable();
		

	}

	/**
	 * Sizes the add button as a square of dp50 pixels, matching the thumbnails addImage creates,
	 * so the grid cells line up.
	 */
	void initAddImageViewSize() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		imageWidth = dp50;
		int imageHeight = imageWidth * 1;

		LayoutParams layoutParams = (LayoutParams) addPhoto1.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageHeight;
	}

	/**
	 * Sets the layout and builds logo options: the red placeholder while loading, for an empty URI
	 * and on failure, memory and disk caching, exact stretching and corners rounded with radius
	 * 10.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.fragment_updateproject);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_project_defaut_red)
				.showImageForEmptyUri(R.drawable.icon_project_defaut_red)
				.showImageOnFail(R.drawable.icon_project_defaut_red)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10))
				.considerExifParams(true).build();
	}

	/**
	 * Setup order: views first, since the popup, the scroll listener and the clicks all use them;
	 * the fetch is started before clicks are wired, and a click before its reply edits the initial
	 * empty pBean.
	 */
	@Override
	protected void initTitle() {

		// 从上个页面传递过来的数据
		project_id = getIntent().getStringExtra("project_id");
		initViews();

		filterPop();
		scrollViewListener();

		requestProjData();
		listenerView();
		DeviceInfoUtils.closeSoftKeyboard(this, project_name);

	}

	/**
	 * Makes the header start transparent and turn white as the content scrolls, switching back
	 * icon and text colours between dark-on-light and light styling.
	 */
	private void scrollViewListener() {
		tv_title.setText(R.string.pro_update_txt);

		baseColor = getResources().getColor(android.R.color.white);
		// Alpha 0 so the header is fully see-through before any scroll.
		rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
				baseColor));
		scrollView.setOnScrollChangedListener(new StickyScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				int[] location = new int[2];
				// Screen position of the header bar; its y value feeds both the colour choice and
				// the fade distance.
				rl_top.getLocationOnScreen(location);
				int topLocation = location[1];
				int[] locationIcon = new int[2];
				int iconLocation = locationIcon[1];
				// Chooses between the black back icon with red text and the white back icon with
				// white text by comparing two screen positions.
				if (iconLocation <= topLocation) {
					view_line_top.setVisibility(View.GONE);
					tv_back.setImageResource(R.drawable.back_black);
					tv_title.setTextColor(getResources().getColor(
							R.color.backgroud_red));
					iv_publish.setTextColor(getResources().getColor(
							R.color.backgroud_red));

				} else {
					view_line_top.setVisibility(View.GONE);
					tv_back.setImageResource(R.drawable.back_white);
					tv_title.setTextColor(getResources().getColor(
							R.color.backgroud_white));

					iv_publish.setTextColor(getResources().getColor(
							R.color.backgroud_white));
				}
				// Fade distance is the header plus head heights plus the header's screen y; e.g.
				// heights 50 and 400 at y 0 give 450, so a scroll of 225 gives alpha 0.5 and 450
				// or more is capped at 1.
				int headerHeight = rl_top.getHeight() + rl_head.getHeight();
				int topAllHeight = headerHeight + topLocation;
				float headerAlpha = Math.min(1, (float) t / (topAllHeight));
				rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(headerAlpha,
						baseColor));
				// At the very top the light styling is forced back, whatever branch ran above.
				if (scrollView.isAtTop()) {
					tv_back.setImageResource(R.drawable.back_white);
					iv_publish.setTextColor(getResources().getColor(
							R.color.backgroud_white));
					tv_title.setTextColor(getResources().getColor(
							R.color.backgroud_white));
				}
			}
		});
	}

	/**
	 * Copies the fetched bean into the form; pmPic runs first because it rebuilds the photo grid
	 * and creates map, which the funding lookup below needs.
	 */
	private void fillDataToView(ProjectUpdateBean bean) {
		pmPic(bean);

		/* 项目logo */
		if (!TextUtils.isEmpty(bean.getImage_path())) {
			pic_path_default.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(bean.getImage_path(),
					picPath, options);
		} else {
			pic_path_default.setVisibility(View.VISIBLE);
			pic_path_default.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle().substring(0, 1));
			picPath.setImageResource(R.drawable.icon_project_defaut);
		}

		/* 项目名称 */
		if (!TextUtils.isEmpty(bean.getTitle())) {
			project_name.setText(bean.getTitle());
		}

		/* 项目地区 */
		if (!TextUtils.isEmpty(bean.getState_city())) {
			address.setText(bean.getState_city());
		}

		/* 项目方向 */
		if (!TextUtils.isEmpty(bean.getIndustry_type_text())) {
			projectClass.setText(bean.getIndustry_type_text());
		}

		/* 项目状态 */
		if (!TextUtils.isEmpty(bean.getProgress_type())
				&& "0".equals(bean.getProgress_type())) {
			projectStatus.setText(MyApplication.context.getResources()
					.getString(R.string.pro_status_onlyidea));

		} else if (!TextUtils.isEmpty(bean.getProgress_type())
				&& "6".equals(bean.getProgress_type())) {
			projectStatus.setText(MyApplication.context.getResources()
					.getString(R.string.pro_status_notdo));
		} else if (!TextUtils.isEmpty(bean.getProgress_type())
				&& "4".equals(bean.getProgress_type())) {
			// dateStr is kept so the status dialog can show the same date later.
			dateStr = bean.getProgress_type_text();
			if (TextUtils.isEmpty(dateStr))
				projectStatus.setText(MyApplication.context.getResources()
						.getString(R.string.pro_online));
			else
				projectStatus.setText(MyApplication.context.getResources()
						.getString(R.string.pro_on)
						+ dateStr
						+ MyApplication.context.getResources().getString(
								R.string.pro_online2));
		} else if (!TextUtils.isEmpty(bean.getProgress_type())
				&& "3".equals(bean.getProgress_type())) {
			dateStr = bean.getProgress_type_text();
			if (TextUtils.isEmpty(dateStr))
				projectStatus.setText(MyApplication.context.getResources()
						.getString(R.string.pro_start));
			else
				projectStatus.setText(MyApplication.context.getResources()
						.getString(R.string.pro_on)
						+ dateStr
						+ MyApplication.context.getResources().getString(
								R.string.pro_startdevelop));
		} else {
			dateStr = bean.getProgress_type_text();
			if (TextUtils.isEmpty(dateStr))
				projectStatus.setText(MyApplication.context.getResources()
						.getString(R.string.pro_start));
			else
				projectStatus.setText(MyApplication.context.getResources()
						.getString(R.string.pro_on)
						+ dateStr
						+ MyApplication.context.getResources().getString(
								R.string.pro_started));
		}

		/* 项目描述 */
		if (!TextUtils.isEmpty(bean.getS_description())) {
			pre.setText(bean.getS_description());
		}

		/* 项目团队人数 */
		if (!TextUtils.isEmpty(bean.getFull_time_text())) {
			projectTeam.setText(bean.getFull_time_text());
		}

		/* 项目详细介绍 */
		if (!TextUtils.isEmpty(bean.getDescription())) {
			projectDescription.setText(bean.getDescription());
		}

		/* 项目类型 */
		if (!TextUtils.isEmpty(bean.getRole_type_text())) {
			// Kept so the role dialog can preselect buttons by searching this label text.
			parnterStrs = bean.getRole_type_text();
			projectType.setText(parnterStrs);
		}

		/* 项目优势 */
		if (!TextUtils.isEmpty(bean.getBetter_point())) {
			// Trimmed text is what the advantages row splits on the full-width comma when opened.
			betterPointStr = bean.getBetter_point().trim();
			advantage.setText(betterPointStr);
		}

		/* 项目资金 */
		if (!TextUtils.isEmpty(bean.getInvest_type())) {
			// Reverse lookup by value: an invest_type of "3" matches the entry whose value is 3,
			// and that entry's key becomes cash; with no match cash keeps its old value.
			Set<Map.Entry<String, Integer>> ets = map.entrySet();
			Iterator<Map.Entry<String, Integer>> itt = ets.iterator();
			while (itt.hasNext()) {
				Map.Entry<String, Integer> et = itt.next();
				int value = et.getValue();
				if (bean.getInvest_type().equals(value + "")) {
					cash = et.getKey();
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(bean.getInvestment())) {
			money = bean.getInvestment();
		}

		if (!TextUtils.isEmpty(bean.getCashType())) {
			// Integer.parseInt throws NumberFormatException on a non-numeric cash type; "1" maps
			// to type 2 and every other number to 0.
			int mtype = Integer.parseInt(bean.getCashType());
			switch (mtype) {
			case 1:
				type = 2;
				break;
			default:
				type = 0;
				break;
			}

		}

		// The funding row is rebuilt from cash, money and type rather than read from the server as
		// text.
		StringBuffer addSb_fund = addSb_fund();
		projectFund.setText(TextUtils.isEmpty(addSb_fund.toString()) ? "" : addSb_fund.toString());

		// 项目链接
		android_links = bean.getAndroid_site();
		ios_links = bean.getIos_site();
		web_links = bean.getWeb_site();
		showOrHideLinkView();

	}

	/**
	 * Used by txtChangeListener with matches(), so the whole checked text must fit one
	 * alternative; the first accepts two or more ASCII letters, digits or characters in the range
	 * U+2E80 to U+9FFF, so "ab12" passes while text holding a space fails it.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);
	/**
	 * TextWatcher state: tmp is the text before a change, and resetText marks the change caused by
	 * restoring tmp so it is not checked again.
	 */
	private String tmp;
	private int cursorPos;
	private boolean resetText;

	/**
	 * fill the view value
	 * 
	 * @param detailInfo
	 */
	private void fillProjectData(ProjectUpdateBean detailInfo) {

		if (!TextUtils.isEmpty(detailInfo.getIndustry_type())) {
			List<String> mlist = PublicDataUtil.bean.getCase_type();
			if (Integer.parseInt(detailInfo.getIndustry_type()) > 0)
				projectClass.setText(mlist.get(Integer.parseInt(detailInfo
						.getIndustry_type()) - 1));
		}
		if (!TextUtils.isEmpty(detailInfo.getFull_time())) {
			List<String> mlist = PublicDataUtil.bean.getCase_team_proj();
			if (Integer.parseInt(detailInfo.getFull_time()) >= 0)
				projectTeam.setText(mlist.get((Integer.parseInt(detailInfo
						.getFull_time()))));
		}
	}

	/**
	 * 设置点击监听
	 */
	private void listenerView() {
		picPath.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		teamLayout.setOnClickListener(this);
		preLayout.setOnClickListener(this);
		projDescriptionLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		projTypeLayout.setOnClickListener(this);

		iv_publish.setOnClickListener(this);

		advantageLayout.setOnClickListener(this);
		projFundLayout.setOnClickListener(this);

		projLinkLayout.setOnClickListener(this);

		if (null != project_name) {
			project_name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each change stores the trimmed name, which is what checkViewValue tests.
					String num = project_name.getText().toString().trim();
					pBean.setTitle(num);
				}
			});
		}

	}

	/**
	 * Resets the picker result and the picture list, rebuilds map, puts each server picture into
	 * the grid and wires the add button to pick one photo.
	 */
	private void pmPic(ProjectUpdateBean bean) {
		mSelectPath = new ArrayList<String>();
		picList = new ArrayList<String>();
		map = new HashMap<String, Integer>();
		// Labels map to codes 0 to 6; requestSaveToServer sends the code for the chosen label.
		map.put("等待投资", 0);
		map.put("个人出资", 1);
		map.put("种子投资", 2);
		map.put("天使投资", 3);
		map.put("A轮融资", 4);
		map.put("B轮融资", 5);
		map.put("C轮融资", 6);

		if (null != bean.picList && bean.picList.size() > 0) {
			// addImage inserts each URL before the add button, keeping the button last.
			for (String purl : bean.picList) {
				try {
					addImage(purl);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}

		addPhoto1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectPath.clear(); // 保证每次点击进来的时候，mSelectPath里是空如的。

				// 自由配置选项
				Intent intent = new Intent(ProjectUpdateActivity.this,
						MultiImageSelectorActivity.class);
				// 是否显示拍摄图片
				intent.putExtra("show_camera", true);
				// 最大可选择图片数量
				intent.putExtra("max_select_count", 1);
				// 选择模式
				intent.putExtra("select_count_mode", 0);
				// 默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				// The picked photo returns under REQUEST_IMAGE_PM and goes through addImage.
				startActivityForResult(intent, REQUEST_IMAGE_PM);
			}
		});
	}

	/**
	 * Back is routed through a confirmation dialog instead of finishing at once.
	 */
	@Override
	public void onBackPressed() {
		backStep();
	}

	/**
	 * Dispatches clicks from every row wired in listenerView.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.iv_publish:
			// Saving starts only when every required field passes checkViewValue.
			if (checkViewValue())
				saveInfo();
			break;
		case R.id.pic_path: // 选择图片修改
			selectPicUpload();
			break;
		case R.id.addressLayout:// 修改地区
			DeviceInfoUtils.closeSoftKeyboard(this, project_name);
			// The area result is written to pBean and the address row in filterPop's OK handler.
			pop.showAtLocation(rl_selected, Gravity.CENTER, 0, 10);
			break;
		case R.id.classLayout: // 修改项目分类,弹窗待选
			DeviceInfoUtils.closeSoftKeyboard(this, project_name);
			menuWindow.showAtLocation((View) findViewById(R.id.classLayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The popup gets the direction list and the current index; the choice comes back in
			// itemsOnClick under the same classLayout id.
			List<String> mlist = PublicDataUtil.bean.getCase_type();
			String index = pBean.getIndustry_type();
			menuWindow.setUpData(mlist, index, null, R.id.classLayout);
			break;
		case R.id.advantageLayout:
			// 优势
			betterList.clear();
			Intent intent = new Intent(this, ProjectBetterPointActivity.class);
			betterPointStr = advantage.getText()
					.toString();
			if (!TextUtils.isEmpty(betterPointStr)) {
				// Splits the shown text on the full-width comma into the list passed to the
				// advantages screen.
				String[] split = betterPointStr.split("，");
				for (String string : split) {
					betterList.add(string);
				}
			}
			intent.putStringArrayListExtra("better_point", betterList);
			startActivityForResult(intent, REQUEST_ADVANTAGE);
			break;
		case R.id.preLayout: // 更改项目简述
			// Short description dialog: confirm writes the trimmed text to pBean and the row,
			// cancel keeps the old value.
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_dialog_input);
			dialog.show();
			final EditText edit = (EditText) dialog
					.findViewById(R.id.input_edit_user);
			edit.setText(pre.getText().toString().trim());
			TextView dialog_title = (TextView) dialog
					.findViewById(R.id.dialog_title);
			dialog_title.setText(R.string.poj_s_descript);
			edit.setHint(R.string.poj_s_descript_hint);
			edit.setHintTextColor(getResources().getColor(
					R.color.text_main_hint_black));
			TextView txt_num = (TextView) dialog
					.findViewById(R.id.comment_text_num);
			txt_num.setVisibility(View.INVISIBLE);
			// 限制表情输入
			txtChangeListener(edit);
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.findViewById(R.id.btn_exit_dialog_sure)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							preTxt = edit.getText().toString().trim();
							if (null != pBean) {
								pBean.setS_description(preTxt);
							}
							pre.setText(preTxt);
						}
					});
			edit.requestFocus();
			DeviceInfoUtils.closeSoftKeyboard(ProjectUpdateActivity.this, edit);

			break;
		case R.id.statusLayout: // 更改项目状态

			// Status dialog: initial flags come from the fetched progress_type, then the five
			// buttons behave as a single choice and confirm writes the result.
			final Dialog dialog_status = new Dialog(this, R.style.dialog);
			dialog_status.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_status.setContentView(R.layout.alert_dialog_pro_status);
			dialog_status.show();
			final Button full_time = (Button) dialog_status
					.findViewById(R.id.full_time);
			final Button only_idea = (Button) dialog_status
					.findViewById(R.id.only_idea);
			final Button project_not_do = (Button) dialog_status
					.findViewById(R.id.project_not_do);
			final Button bt_develop = (Button) dialog_status
					.findViewById(R.id.bt_develop);
			bt_date = (Button) dialog_status.findViewById(R.id.bt_date);
			// After a successful fetch dataPro.getData() is the same object as pBean, so status
			// writes through either reach the saved values.
			if (null != dataPro && null != dataPro.getData()
					&& !TextUtils.isEmpty(dataPro.getData().getProgress_type())
					&& "0".equals(dataPro.getData().getProgress_type())) {
				// 只是一个想法
				isselect_fulltime = false;
				isselect_develop = false;
				isselect_idea = true;
				isselect_date = true;
				isselect_project_not_do = false;
				statusViewIsSeleted(full_time, only_idea,bt_develop ,project_not_do);

			} else if (null != dataPro && null != dataPro.getData()
					&& !TextUtils.isEmpty(dataPro.getData().getProgress_type())
					&& "6".equals(dataPro.getData().getProgress_type())) {
				isselect_fulltime = false;
				isselect_develop = false;
				isselect_idea = false;
				isselect_project_not_do = true;
				isselect_date = true;
				statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
			} else if (null != dataPro && null != dataPro.getData()
					&& !TextUtils.isEmpty(dataPro.getData().getProgress_type())
					&& "4".equals(dataPro.getData().getProgress_type())) {
				isselect_fulltime = true;
				isselect_develop = false;
				isselect_idea = false;
				isselect_date = false;
				isselect_project_not_do = false;
				statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
				// With no stored date, today becomes dateStr in yyyy-MM-dd form but the button
				// text is not changed; otherwise the button shows the stored date.
				if (TextUtils.isEmpty(dateStr)) {
					dateStr = DateUtils.longToData(System.currentTimeMillis(),
							"yyyy-MM-dd");
				} else {
					bt_date.setText(dateStr);
				}
			} else if (null != dataPro && null != dataPro.getData()
					&& !TextUtils.isEmpty(dataPro.getData().getProgress_type())
					&& "3".equals(dataPro.getData().getProgress_type())) {
				// 项目开发中
				isselect_fulltime = false;
				isselect_develop = true;
				isselect_idea = false;
				isselect_date = false;
				isselect_project_not_do = false;
				statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
				if (TextUtils.isEmpty(dateStr)) {
					dateStr = DateUtils.longToData(System.currentTimeMillis(),
							"yyyy-MM-dd");
				} else {
					bt_date.setText(dateStr);
				}
			} else {
				isselect_fulltime = false;
				isselect_idea = false;
				isselect_project_not_do = false;
				isselect_develop = false;
				isselect_date = true;
				statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
				if (TextUtils.isEmpty(dateStr)) {
					dateStr = DateUtils.longToData(System.currentTimeMillis(),
							"yyyy-MM-dd");
				} else {
					bt_date.setText(dateStr);
				}
			}

			// The date button is enabled only for the two states that carry a date.
			isDateClickable();
			only_idea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 只是一个想法
					if (!isselect_idea) {
						isselect_fulltime = false;
						isselect_develop = false;
						isselect_idea = true;
						isselect_date = true;
						isselect_project_not_do = false;
						statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
					}
					isDateClickable();
				}
			});
			project_not_do.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isselect_project_not_do) {
						isselect_fulltime = false;
						isselect_develop = false;
						isselect_idea = false;
						isselect_project_not_do = true;
						isselect_date = true;
						statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
					}
					isDateClickable();
				}
			});
			full_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isselect_fulltime) {
						isselect_fulltime = true;
						isselect_develop = false;
						isselect_idea = false;
						isselect_date = false;
						isselect_project_not_do = false;
						statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
					}
					isDateClickable();
				}
			});
			bt_develop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 这时事项目开发
					if (!isselect_develop) {
						isselect_fulltime = false;
						isselect_develop = true;
						isselect_idea = false;
						isselect_date = false;
						isselect_project_not_do = false;
						statusViewIsSeleted(full_time, only_idea,bt_develop , project_not_do);
					}
					isDateClickable();
				}
			});
			bt_date.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen date comes back through itemsOnClick, which writes it into
					// bt_date.
					menuWindowDate.showAtLocation(
							(View) dialog_status.findViewById(R.id.bt_date),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					menuWindowDate.setUpData(R.id.bt_date);
				}
			});
			dialog_status.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_status.dismiss();
						}
					});
			// Confirm applies the first true flag in the order idea, not doing, online,
			// developing; with none true nothing changes.
			dialog_status.findViewById(R.id.btn_exit_dialog_sure)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_status.dismiss();
							if (isselect_idea) {
								// The fixed-label states clear the date text and are stored only
								// once a fetch has set dataPro.
								if (null != dataPro && null != pBean) {
									pBean.setProgress_type("0");
									pBean.setProgress_type_text("");
								}
								projectStatus
										.setText(R.string.pro_status_onlyidea);
							} else if (isselect_project_not_do) {
								if (null != dataPro && null != pBean) {
									pBean.setProgress_type("6");
									pBean.setProgress_type_text("");
								}
								projectStatus
										.setText(R.string.pro_status_notdo);
							} else if (isselect_fulltime) {
								if (null != dataPro
										&& null != dataPro.getData()) {
									dataPro.getData().setProgress_type("4");
								}
								// The date shown on the button becomes both the stored text and
								// part of the row label.
								dateStr = bt_date.getText().toString();
								pBean.setProgress_type_text(dateStr);
								projectStatus.setText(MyApplication.context
										.getResources().getString(
												R.string.pro_on)
										+ dateStr
										+ MyApplication.context.getResources()
												.getString(
														R.string.pro_online2));

							}else if (isselect_develop) {
								if (null != dataPro
										&& null != dataPro.getData()) {
									dataPro.getData().setProgress_type("3");
								}
								dateStr = bt_date.getText().toString();
								pBean.setProgress_type_text(dateStr);
								projectStatus.setText(MyApplication.context
										.getResources().getString(
												R.string.pro_on)
										+ dateStr
										+ MyApplication.context.getResources()
												.getString(
														R.string.pro_startdevelop));

							}
						}
					});
			break;
		case R.id.teamLayout: // 修改项目团队
			// The team popup gets the current full_time index; the choice comes back in
			// itemsOnClick under teamLayout.
			DeviceInfoUtils.closeSoftKeyboard(this, project_name);
			menuWindow.showAtLocation((View) findViewById(R.id.teamLayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			List<String> tList = PublicDataUtil.bean.getCase_team_proj();
			String mIndex = pBean.getFull_time();
			menuWindow.setUpDataTeam(tList, mIndex, null, R.id.teamLayout);
			break;
		case R.id.projDescriptionLayout: // 更改项目详细描述
			// Detailed description dialog: same flow as the short one, writing to pBean's
			// description and the row.
			final Dialog dialog_desc = new Dialog(this, R.style.dialog);
			dialog_desc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_desc.setContentView(R.layout.alert_dialog_input);
			dialog_desc.show();
			final EditText edit_desc = (EditText) dialog_desc
					.findViewById(R.id.input_edit_user);
			edit_desc.setText(projectDescription.getText().toString().trim());
			TextView dialog_title2 = (TextView) dialog_desc
					.findViewById(R.id.dialog_title);
			dialog_title2.setText(R.string.poj_descript);
			edit_desc.setHint(R.string.poj_descript_hint);
			edit_desc.setHintTextColor(getResources().getColor(
					R.color.text_main_hint_black));
			TextView txt_num2 = (TextView) dialog_desc
					.findViewById(R.id.comment_text_num);
			txt_num2.setVisibility(View.INVISIBLE);
			dialog_desc.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_desc.dismiss();
						}
					});
			dialog_desc.findViewById(R.id.btn_exit_dialog_sure)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog_desc.dismiss();
							descTxt = edit_desc.getText().toString().trim();
							if (null != pBean) {
								pBean.setDescription(descTxt);
							}
							projectDescription.setText(descTxt);
						}
					});
			DeviceInfoUtils.closeSoftKeyboard(ProjectUpdateActivity.this,
					edit_desc);
			break;
		case R.id.projTypeLayout: // 更改项目类型
			// Role dialog: flags are preset by searching the current role label text for each
			// role's word, then each button toggles and confirm builds the stored value.
			final Dialog dialog_parntertype = new Dialog(this, R.style.dialog);
			dialog_parntertype.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_parntertype.setContentView(R.layout.alert_dialog_type);
			dialog_parntertype.show();
			final Button technology = (Button) dialog_parntertype
					.findViewById(R.id.technology);
			final Button bt_design = (Button) dialog_parntertype
					.findViewById(R.id.bt_design);
			final Button bt_pm = (Button) dialog_parntertype
					.findViewById(R.id.bt_pm);
			final Button tv_market = (Button) dialog_parntertype
					.findViewById(R.id.tv_market);
			final Button bt_operate = (Button) dialog_parntertype
					.findViewById(R.id.bt_operate);

			if (null != dataPro && null != dataPro.getData()
					&& !TextUtils.isEmpty(parnterStrs)) {
				if (parnterStrs.contains("技术")) {
					isselect_tech = true;
				}
				if (parnterStrs.contains("设计")) {
					isselect_degin = true;
				}
				if (parnterStrs.contains("产品")) {
					isselect_pm = true;
				}
				if (parnterStrs.contains("营销")) {
					isselect_market = true;
				}
				if (parnterStrs.contains("运营")) {
					isselect_operate = true;
				}
			} else {
				// Without a fetched project or a label text every role starts unselected.
				initParnterNotSel();
			}
			parnterTypeViewIsSeleted(technology, bt_design, bt_pm, tv_market,
					bt_operate);
			parnterTypeViewListener(bt_operate, tv_market, technology,
					bt_design, bt_pm);
			dialog_parntertype.findViewById(R.id.btn_cancel)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_parntertype.dismiss();
							// Cancel clears all role flags, so the next open starts from the label
							// text again.
							initParnterNotSel();
						}

					});
			dialog_parntertype.findViewById(R.id.btn_exit_dialog_sure)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_parntertype.dismiss();
							// Builds the pipe-delimited index list and the label list; e.g. tech
							// and pm give "|2|6|" and "L2|L6|", and the label becomes "L2，L6".
							StringBuffer parnterStrIndex = new StringBuffer("|");
							StringBuffer parnterStr = new StringBuffer();
							if (isselect_tech) {
								parnterStrIndex.append("2" + "|");
								parnterStr.append(PublicDataUtil.bean
										.getRole_type().get(2) + "|");
							}
							if (isselect_degin) {
								parnterStrIndex.append("5" + "|");
								parnterStr.append(PublicDataUtil.bean
										.getRole_type().get(5) + "|");
							}
							if (isselect_pm) {
								parnterStrIndex.append("6" + "|");
								parnterStr.append(PublicDataUtil.bean
										.getRole_type().get(6) + "|");
							}
							if (isselect_market) {
								parnterStrIndex.append("3" + "|");
								parnterStr.append(PublicDataUtil.bean
										.getRole_type().get(3) + "|");
							}
							if (isselect_operate) {
								parnterStrIndex.append("4" + "|");
								parnterStr.append(PublicDataUtil.bean
										.getRole_type().get(4) + "|");
							}
							parnterStrsIndex = parnterStrIndex.toString();
							parnterStrs = parnterStr.toString().trim();
							if (!TextUtils.isEmpty(parnterStrs)) {
								// Each pipe becomes one full-width comma, so the length is
								// unchanged and cutting one character drops only the trailing
								// separator.
								String rPs = parnterStrs.replace("|", "，");
								parnterStrs = rPs.substring(0,
										parnterStrs.length() - 1);
							}
							// The index string is what requestSaveToServer sends as role_type; the
							// labels are only shown.
							pBean.setRole_type(parnterStrsIndex);
							projectType.setText(parnterStrs);
						}
					});
			break;
		case R.id.projFundLayout: // 融资信息OK
			// The funding screen gets the current values and returns new ones under REQUEST_FUND.
			Intent intent2 = new Intent(this, ProjectCashActivity.class);
			intent2.putExtra("cash", cash);
			intent2.putExtra("money", money);
			intent2.putExtra("type", type);
			startActivityForResult(intent2, REQUEST_FUND);
			break;
		case R.id.projLinkLayout: // 添加相关链接

			// 传递原始数据
			Intent intent3 = new Intent(this, ProjectLinksActivity.class);
			intent3.putExtra("android_link", android_links);
			intent3.putExtra("ios_link", ios_links);
			intent3.putExtra("web_link", web_links);
			startActivityForResult(intent3, REQUEST_LINK);
			break;
		default:
			break;
		}
	}

	private View nameLayout;

	// 父亲类弹窗点击处理事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			ExperienceResultBean year = menuWindow.getCurrentNameY();
			menuWindowDate.dismiss();
			ExperienceResultBean year_t = menuWindowDate.getCurrentNameY();
			if (null != year_t && year_t.getId() == R.id.bt_date) {
				// Year, month and day are concatenated and passed through
				// DateUtils.getStringToDate, then reformatted as yyyy-MM-dd.
				String time = String.valueOf(year_t.getYear()) + year_t.getMonth()
						+ year_t.getDay();
				String date = DateUtils.longToData(
						DateUtils.getStringToDate(time), "yyyy-MM-dd");
				bt_date.setText(date);
			}
			switch (year.getId()) {
			case R.id.classLayout:
				// 这里将 数据更新一下
				pBean.setIndustry_type(year.getIndex() + 1 + "");
				break;
			case R.id.teamLayout:
				pBean.setFull_time(year.getIndex() + "");
				break;

			}

			fillProjectData(pBean);

		}
	};

	/**
	 * Clears all five role flags.
	 */
	private void initParnterNotSel() {
		isselect_pm = false;
		isselect_degin = false;
		isselect_market = false;
		isselect_operate = false;
		isselect_tech = false;
	}

	/**
	 * Copies the role flags onto the buttons' selected state.
	 */
	private void parnterTypeViewIsSeleted(Button technology, Button bt_design,
			Button bt_pm, Button tv_market, Button bt_operate) {
		technology.setSelected(isselect_tech);
		bt_design.setSelected(isselect_degin);
		bt_pm.setSelected(isselect_pm);
		tv_market.setSelected(isselect_market);
		bt_operate.setSelected(isselect_operate);
	}

	/**
	 * Copies the status flags onto the buttons; bt_date must already be found in the open dialog.
	 */
	private void statusViewIsSeleted(Button full_time, Button only_idea,Button bt_develop , Button bt_project_not_do) {
		full_time.setSelected(isselect_fulltime);
		only_idea.setSelected(isselect_idea);
		bt_develop.setSelected(isselect_develop);
		bt_project_not_do.setSelected(isselect_project_not_do);
		bt_date.setSelected(isselect_date);
	}

	/**
	 * 日期时间 不可以选择
	 */
	private void isDateClickable() {
		if (isselect_date) {
			bt_date.setEnabled(false);
			bt_date.setFocusable(false);
			bt_date.setClickable(false);
		} else {
			bt_date.setEnabled(true);
			bt_date.setFocusable(true);
			bt_date.setClickable(true);
		}
	}

	StringBuffer parnterTypetxtbuff = new StringBuffer();
	String typeparnter = "";
	// 选择的项目类型
	private String parnterStrsIndex;
	private String parnterStrs;

	/**
	 * Each role button toggles its own flag and selected state independently, so any number of
	 * roles can be chosen before confirm.
	 */
	private void parnterTypeViewListener(final Button bt_operate,
			final Button tv_market, final Button technology, final Button bt_design,
			final Button bt_pm) {

		technology.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isselect_tech) {
					isselect_tech = false;
					typeparnter.contains("技术");
				} else {
					isselect_tech = true;
					typeparnter = "技术";
				}
				technology.setSelected(isselect_tech);
			}
		});

		bt_design.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isselect_degin) {
					isselect_degin = false;
				} else {
					isselect_degin = true;
				}
				bt_design.setSelected(isselect_degin);
			}
		});

		bt_pm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isselect_pm) {
					isselect_pm = false;
				} else {
					isselect_pm = true;
				}
				bt_pm.setSelected(isselect_pm);
			}
		});

		tv_market.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isselect_market) {
					isselect_market = false;
				} else {
					isselect_market = true;
				}
				tv_market.setSelected(isselect_market);
			}
		});

		bt_operate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isselect_operate) {
					isselect_operate = false;
				} else {
					isselect_operate = true;
				}
				bt_operate.setSelected(isselect_operate);
			}
		});

	}

	/**
	 * 监听输入内容，不符合规则（如表情）时恢复原文本
	 */
	private void txtChangeListener(final EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!resetText) {
					// Changes of one character are not checked at all.
					if (count >= 2) {
						CharSequence input = s.subSequence(0, count);
						Matcher matcher = pattern.matcher(input.toString());
						if (!matcher.matches()) {
							// Set before setText because that call fires onTextChanged again; the
							// else branch then clears the flag without checking.
							resetText = true;
							edit.setText(tmp);
							edit.invalidate();
							Toast.makeText(ProjectUpdateActivity.this,
									"不支持表情输入", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					resetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (!resetText) {
					// The snapshot is taken only outside a restore, so tmp always holds the last
					// text that passed.
					cursorPos = edit.getSelectionEnd();
					tmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 地区选择弹窗
	 */
	private void filterPop() {
		View filterView = View.inflate(this, R.layout.view_pop_userinfo, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		pop = new PopupWindow(this);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setContentView(filterView);
		// On older platform versions a PopupWindow needs a background for outside touches to
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		citypicker = (CityPicker) filterFinder.find(R.id.citypicker);
		filterFinder.find(R.id.view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		filterFinder.find(R.id.iv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		filterFinder.find(R.id.iv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no area picked, OK just dismisses and pBean is unchanged.
				if (!TextUtils.isEmpty(citypicker.getDetailArea())) {
					// The picked city is resolved to a CityInfo whose id and state code are stored
					// as strings.
					CityInfo addressCity = ReadFromLocalUtils.getCity(
							ProjectUpdateActivity.this,
							citypicker.getDetailCity());
					pBean.setCity_id(addressCity.getId() + "");
					pBean.setState_id(addressCity.getState_code() + "");
					CityUtil.init(ProjectUpdateActivity.this);
					address.setText(citypicker.getDetailArea());
				}
				pop.dismiss();
			}
		});
	}

	private TextView tv_pic_num;
	/**
	 * Handles the fetch reply: it parses it with fastjson and, when status is "1" with data, makes
	 * that data the new pBean and fills the form; otherwise it shows the server message or an
	 * error toast.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {

			dataPro = JSON.parseObject(response, ProjectUpdateList.class);

			if (null == dataPro) {
				fl_progressbar.setVisibility(View.GONE);
			} else if ("1".equals(dataPro.getStatus())) {
				fl_progressbar.setVisibility(View.GONE);
				if (null != dataPro.getData()) {
					// From here on pBean and dataPro.getData() are the same object, which the
					// status dialog relies on.
					pBean = dataPro.getData();
					if (null != pBean) {
						fillDataToView(pBean);
					}
				} else {

					ToastCustom.makeText(ProjectUpdateActivity.this,
							2, null, "数据加载错误").show();

				}
			} else {
				fl_progressbar.setVisibility(View.GONE);

				ToastCustom.makeText(ProjectUpdateActivity.this,
						2, null, dataPro.getMsg()).show();

			}
		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {

			// Tells a server failure apart from having no network connection and shows a different
			// toast for each.
			if (NetUtils.isConnect(ProjectUpdateActivity.this)) {
				ToastCustom.makeText(ProjectUpdateActivity.this,
						2, null, "请求失败,请稍后在尝试").show();
			} else {
				ToastCustom
						.makeText(
								MyApplication.context,
								1,
								MyApplication.context.getResources().getString(
										R.string.network_not_available),
								MyApplication.context
										.getResources()
										.getString(
												R.string.network_available_setting))
						.show();
			}

		}
	};
	/**
	 * Last parsed fetch reply; the status and role dialogs test it before using fetched values.
	 */
	private ProjectUpdateList dataPro;
	/**
	 * Date text for the online and developing states, shared by fillDataToView, the status dialog
	 * and itemsOnClick.
	 */
	private String dateStr;

	/**
	 * 请求要编辑的项目信息
	 */
	private void requestProjData() {
		String url = "https://service.appbackend.example/project/get_edit_project_info";
		RequestMap params = new RequestMap();
		params.put("project_id", project_id);
		params.put("login_code", MyApplication.login_code);
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version", ActivityUtils.getAppVersionCode(this) + "");
		RequestManager.getInstance().post(url, params, requestListener, 1);
	}

	/**
	 * 保存项目信息：先上传图片和logo，全部完成后提交到服务器
	 */
	public String saveInfo() {

		// Disabling publish blocks a second save until success finishes the screen or a failure
		// enables it again.
		setRightButtonDisable();
		// Clears the state of any earlier attempt: collected URLs, the once-only latch and the
		// logo URL.
		picURL.clear();
		uploaded = false;
		logoUrl = null;
		// Rebuilds pBean.picList from the grid so deleted or added photos count.
		getPic(); // 获取所有添加到GridLayout的图片
		fl_progressbar.setVisibility(View.VISIBLE);

		// Stays true only when there are no pictures and no logo, in which case the save is posted
		// at once.
		boolean upload = true;
		// 先上传图片至七牛
		if (pBean.picList != null && pBean.picList.size() > 0) {
			uploadToQiNiu();
			upload = false;
		}
		// 再上传头像至七牛
		if (!TextUtils.isEmpty(pBean.image_path)) {
			uploadLogoToServer();
			upload = false;
		}

		// 没有照片上传，直接向服务器发送请求
		if (upload) {
			requestSaveToServer();
		}
		// Returns null on every path; callers only use the side effects.
		return null;
	}

	private void setRightButtonDisable() {
		iv_publish.setEnabled(false);
		iv_publish.setClickable(false);
	}

	public void setRightButtonEnable() {
		iv_publish.setEnabled(true);
		iv_publish.setClickable(true);
	}

	/** A photo or the logo could not go up: the save stops, and the form can be published again. */
	private void uploadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl_progressbar.setVisibility(View.GONE);
				setRightButtonEnable();
				ToastCustom.makeText(getApplicationContext(), 2, null, "图片上传失败").show();
			}
		});
	}

	/**
	 * Final URLs gathered from the grid and from upload callbacks on worker threads; guarded by
	 * its own lock and compared with picList's size in checkUploadToServer.
	 */
	private List<String> picURL = new ArrayList<String>();
	/**
	 * Once-only latch so checkUploadToServer posts the save at most once per saveInfo.
	 */
	private Boolean uploaded = false;

	/**
	 * Reuses entries that contain "http:" as they are and uploads each other entry on its own
	 * thread; each finished upload adds its URL and rechecks readiness, and any failure goes to
	 * uploadFailed.
	 */
	private void uploadToQiNiu() {
		boolean needToUpload = false;

		for (String path : pBean.picList) {
			// URLs end up in picURL in completion order: reused ones first, then uploads as they
			// finish.
			if (path.contains("http:")) {
				picURL.add(path);
			} else {
				needToUpload = true;

				final Uri mUri = Uri.parse(path);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String retStr = Util.getQiniuToken();
							QiNiuToken tokenRet = new Gson().fromJson(retStr,
									QiNiuToken.class);
							// A status other than "1" is thrown so the catch below reports the
							// failure; a null reply fails the same way through the exception.
							if (!tokenRet.status.equals("1")) {
								throw new RuntimeException();
							}

							// 这一句可以不要
							String key = null;
							PutExtra extra = new PutExtra();
							extra.params = new HashMap<String, String>();
							extra.params.put("x:a", "head");
							IO.putFile(ProjectUpdateActivity.this,
									tokenRet.data, key, mUri, extra,
									new JSONObjectRet() {

										@Override
										public void onProcess(long current,
												long total) {

										}

										@Override
										public void onSuccess(JSONObject resp) {
											String hash = resp.optString("hash",
													"");
											resp.optString("x:a", "");

											// The stored URL is the fixed base plus the hash from
											// the upload reply.
											String redirect = "http://upload-bucket.cdn.example/"
													+ hash;

											// 七牛返回的图片地址
											Map<String, String> imageParams = new HashMap<String, String>();
											imageParams.put("info[imagepath]",
													redirect);
											imageParams.put(
													"info[small_imgpath]",
													redirect);
											imageParams
													.put("channel",
															ActivityUtils
																	.getChannel(ProjectUpdateActivity.this)
																	+ "");
											imageParams
													.put("version",
															""
																	+ ActivityUtils
																			.getAppVersionCode(ProjectUpdateActivity.this));

											Log.d("qiNiuImageUrl", redirect);

											// The add and the readiness check run together under
											// the lock so two uploads finishing at once cannot
											// both miss the last count.
											synchronized (picURL) {
												picURL.add(redirect);
												checkUploadToServer();
											}

										}

										@Override
										public void onFailure(Exception ex) {
											ex.printStackTrace();
											uploadFailed();
										}
									});

						} catch (Exception e) {
							uploadFailed();
						}
					}
				}).start();
			}
		}

		// When every entry was already remote nothing will call back, so readiness is checked
		// here.
		if (!needToUpload) {
			checkUploadToServer();
		}
	}

	/**
	 * Static, so shared by all instances of this screen; saveInfo resets it to null before each
	 * save.
	 */
	private static String logoUrl;

	/**
	 * Reuses a logo path containing "http:", otherwise uploads the local file on a worker thread;
	 * either way it sets logoUrl and rechecks readiness.
	 */
	private void uploadLogoToServer() {
		ToastCustom.makeText(this, 2, null, "项目发布中").show();
		if (!TextUtils.isEmpty(pBean.image_path)) {
			if (pBean.image_path.contains("http:")) {
				logoUrl = pBean.image_path;
				checkUploadToServer();
			} else {
				final Uri mUri = Uri.parse(pBean.image_path);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String retStr = Util.getQiniuToken();
							QiNiuToken tokenRet = new Gson().fromJson(retStr,
									QiNiuToken.class);
							if (!tokenRet.status.equals("1")) {
								throw new RuntimeException();
							}

							// 这一句可以不要
							String key = null;
							PutExtra extra = new PutExtra();
							extra.params = new HashMap<String, String>();
							extra.params.put("x:a", "head");
							IO.putFile(ProjectUpdateActivity.this,
									tokenRet.data, key, mUri, extra,
									new JSONObjectRet() {

										@Override
										public void onProcess(long current,
												long total) {

										}

										@Override
										public void onSuccess(JSONObject resp) {
											String hash = resp.optString("hash",
													"");
											resp.optString("x:a", "");

											String redirect = "http://upload-bucket.cdn.example/"
													+ hash;

											// 七牛返回的图片地址
											Map<String, String> imageParams = new HashMap<String, String>();
											imageParams.put("info[imagepath]",
													redirect);
											imageParams.put(
													"info[small_imgpath]",
													redirect);
											imageParams
													.put("channel",
															ActivityUtils
																	.getChannel(ProjectUpdateActivity.this)
																	+ "");
											imageParams
													.put("version",
															""
																	+ ActivityUtils
																			.getAppVersionCode(ProjectUpdateActivity.this));

											Log.d("qiNiuLogoUrl", redirect);

											// Set before the check so logoReady sees it; the check
											// itself is synchronized.
											logoUrl = redirect;
											checkUploadToServer();
										}

										@Override
										public void onFailure(Exception ex) {
											ex.printStackTrace();
											uploadFailed();
										}
									});
						} catch (Exception e) {
							uploadFailed();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Posts the save once both sides are ready: pictures when there is no list, an empty list or
	 * as many URLs as list entries, and the logo when there is no path or logoUrl is set; e.g.
	 * three pictures with one remote are ready after two uploads.
	 */
	private synchronized void checkUploadToServer() {
		boolean picsReady = pBean.picList == null
				|| (pBean.picList != null && picURL.size() == pBean.picList
						.size())
				|| (pBean.picList != null && pBean.picList.size() == 0);
		boolean logoReady = TextUtils.isEmpty(pBean.image_path)
				|| (!TextUtils.isEmpty(pBean.image_path) && !TextUtils
						.isEmpty(logoUrl));
		synchronized (uploaded) {
			// The latch makes a second ready call, from the other side's thread, do nothing.
			if (!uploaded & (picsReady & logoReady)) {
				uploaded = true;
				requestSaveToServer();
			}
		}
	}

	/**
	 * Collects the tag of each grid child that Util.isNullStr accepts; addImage tags each photo
	 * with its URL, and the list replaces pBean.picList.
	 */
	private List<String> getPic() {
		ArrayList<String> pic = new ArrayList<String>();
		ImageView img;
		int childCount = addPhotoGrid.getChildCount();
		for (int i = 0; i < childCount; i++) {
			img = (ImageView) addPhotoGrid.getChildAt(i);
			String tag = (String) img.getTag();
			if (!Util.isNullStr(tag)) {
				pic.add(tag);
			}
		}
		pBean.picList = pic;
		return pic;
	}

	/**
	 * 提交修改后的项目信息
	 */
	private void requestSaveToServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = "https://service.appbackend.example/project/edit_project_info";
		params.put("project_id", project_id);
		params.put("channel", ActivityUtils.getChannel(this) + "");
		params.put("version", ActivityUtils.getAppVersionCode(this) + "");
		params.put("login_code", MyApplication.login_code);
		if (!TextUtils.isEmpty(pBean.getTitle())) {
			// The name must consist only of CJK characters, ASCII letters, digits and underscores,
			// e.g. "ab_12" passes and "ab 12" fails, and may be at most 7 characters; either
			// failure restores the button and overlay and stops.
			String regex = "^[\u4e00-\u9fa5A-Za-z0-9_]+$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(project_name.getText().toString().trim()
					.toString());
			if (!m.matches()) {
				ToastCustom.makeText(getApplicationContext(),
						2, null, "项目名称只能是中英文+数字")
						.show();
				fl_progressbar.setVisibility(View.GONE);
				setRightButtonEnable();
				return;
			}
			if (project_name.getText().length() > 7) {
				ToastCustom.makeText(getApplicationContext(),
						2, null, "项目名称长度不能超过7个字")
						.show();
				fl_progressbar.setVisibility(View.GONE);
				setRightButtonEnable();
				return;
			}
			params.put("title", pBean.getTitle());

		}
		params.put("image_path", TextUtils.isEmpty(logoUrl) ? "" : logoUrl);
		if (!TextUtils.isEmpty(pBean.getState_id())) {
			params.put("state_id", pBean.getState_id());
		}
		if (!TextUtils.isEmpty(pBean.getCity_id())) {
			params.put("city_id", pBean.getCity_id());
		}
		if (!TextUtils.isEmpty(pBean.getIndustry_type())) {
			params.put("industry_type", pBean.getIndustry_type());
		}
		// Only idea sends an empty progress text; every other state sends the stored date text.
		if (!TextUtils.isEmpty(pBean.getProgress_type())
				&& "0".equals(pBean.getProgress_type())) {
			params.put("progress_type", pBean.getProgress_type());
			params.put("progress_type_text", "");
		} else {
			params.put("progress_type", pBean.getProgress_type());
			params.put("progress_type_text", pBean.getProgress_type_text());
		}
		if (!TextUtils.isEmpty(pBean.getS_description())) {
			params.put("s_description", pBean.getS_description());
		} else {
			params.put("s_description", "");
		}
		if (!TextUtils.isEmpty(pBean.getFull_time())) {
			params.put("full_time", pBean.getFull_time());
		}
		if (!TextUtils.isEmpty(pBean.getDescription())) {
			params.put("description", pBean.getDescription());
		} else {
			params.put("description", "");
		}

		if (!TextUtils.isEmpty(pBean.getRole_type())) {
			params.put("role_type", pBean.getRole_type());
		} else {
			params.put("role_type", "");
		}
		params.put("better_point",
				TextUtils.isEmpty(advantage.getText().toString().trim()) ? ""
						: advantage.getText().toString().trim());

		// Sends the numeric code for the chosen label, e.g. the label mapped to 3 is sent as "3";
		// no label sends an empty string.
		params.put("invest_type", TextUtils.isEmpty(cash) ? "" : ""
				+ map.get(cash)); // 动态表示等待投资、种子投资、天使投资、A,B或者C轮融资
		params.put("investment", money == null ? "" : money);
		params.put("cash_type", (type == 2 ? "1" : "0") + "");// 1美元
																// 0人民币

		params.put("android_site", android_links == null ? "" : android_links);
		params.put("ios_site", ios_links == null ? "" : ios_links);
		params.put("web_site", web_links == null ? "" : web_links);
		// Uses picURL, the uploaded or reused URLs, not the local paths.
		params.put("pic_path", getPicStrings(picURL));

		NormalPostRequest normalPostRequest = new NormalPostRequest(
				Method.POST, url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String status = response.getString("status");
							// On success it notifies the feed observer with the user id and an
							// add_pro flag, then finishes the screen; otherwise it enables publish
							// again and shows the server message.
							if ("1".equals(status)) {

								ToastCustom
										.makeText(
												MyApplication.context,
												0,
												"保存成功",
												getResources()
														.getString(
																R.string.project_data_editor_success))
										.show();
								fl_progressbar.setVisibility(View.GONE);
								Log.d("ServerJSONObject", response.toString());
								InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
								changInfo.put("userId", MyApplication.userId);
								changInfo.put("add_pro", true);
								MyApplication
										.getInstance()
										.getInfoChangeObserver()
										.notifyChanged(InfoChangeObserver.RegType.feed, changInfo);
								finish();

							} else {
								setRightButtonEnable();
								fl_progressbar.setVisibility(View.GONE);
								ToastCustom.makeText(MyApplication.context,
										1, "保存失败",
										response.getString("msg") + "").show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						fl_progressbar.setVisibility(View.GONE);
						setRightButtonEnable();

					}
				});
		
		//设置请求的超时
		DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10000, 0, 1.0f);
		normalPostRequest.setRetryPolicy(defaultRetryPolicy);

		requestQueue.add(normalPostRequest);
	}

	/**
	 * 获取图片链接组成的字符串
	 * 
	 * @param pic
	 * @return
	 */
	private String getPicStrings(List<String> pic) {
		String picPath = "";
		if (pic == null || pic.size() == 0) {
			return picPath;
		}
		for (String tmp : pic) {
			if (!TextUtils.isEmpty(picPath)) {
				picPath += ",";
			}
			picPath += tmp;
		}
		return picPath;

	}

	/**
	 * 发布的时候检测项目数据填写完整情况
	 * 
	 * @return
	 */
	private boolean checkViewValue() {
		boolean noEmpty = false;
		if (TextUtils.isEmpty(pBean.getTitle())) {
			ToastCustom.makeText(MyApplication.context, 2, null,
					"项目名称没有填写,请填写").show();
		} else if (pBean.getTitle().length() < 2) {
			ToastCustom.makeText(MyApplication.context, 2, null,
					"项目名称至少两个字,请填写").show();
		} else if (!TextUtils.isEmpty(pBean.getState_id())
				&& !TextUtils.isEmpty(pBean.getCity_id())) {
			if (TextUtils.isEmpty(pBean.getIndustry_type())) {
				ToastCustom.makeText(MyApplication.context, 2,
						null, "项目方向没有选择,请选择").show();
			} else if (TextUtils.isEmpty(pBean.getProgress_type())) {
				ToastCustom.makeText(MyApplication.context, 2,
						null, "项目状态没有选择,请选择").show();
			} else if (TextUtils.isEmpty(pBean.getS_description())) {
				ToastCustom.makeText(MyApplication.context, 2,
						null, "项目简述没有填写,请填写").show();
			} else if (TextUtils.isEmpty(pBean.getFull_time())) {
				ToastCustom.makeText(MyApplication.context, 2,
						null, "团队人数没有选择，请选择").show();
			} else if (TextUtils.isEmpty(pBean.getDescription())) {
				ToastCustom.makeText(MyApplication.context, 2,
						null, "项目介绍没有填写,请填写").show();

			} else {
				noEmpty = true;
			}
		} else {
			ToastCustom.makeText(MyApplication.context, 2, null,
					"项目地区没有选择,请选择").show();
		}

		return noEmpty;
	}

	/**
	 * 返回按钮的时候判断是否编辑
	 */
	private void backStep() {
		final PublicDialog dialog = new PublicDialog(
				ProjectUpdateActivity.this,
				"资料尚未保存，是否放弃编辑？",
				R.string.dialog_btn_continuedit,
				R.string.data_abandon_editor);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

			@Override
			public void onRightClick() { // 放弃编辑
				finish();
				dialog.dismiss();

			}

			@Override
			public void onLeftClick() { // 继续编辑
				dialog.dismiss();
			}
		});

	}

	/**
	 * 选择项目logo图片
	 */
	private void selectPicUpload() {
		mSelectPath.clear(); // 保证每次点击进来的时候，mSelectPath里是空如的。
		// 自由配置选项
		Intent intent = new Intent(ProjectUpdateActivity.this,
				MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", 1);
		// 选择模式
		intent.putExtra("select_count_mode", 0);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);

	}

	/**
	 * Builds the funding text: a non-empty label is added with a space, and a label containing
	 * "等待" stops there; otherwise the amount follows with the dollar suffix for type 2 and the RMB
	 * suffix for others, e.g. label L, money 50 and type 0 give "L 50" plus the RMB suffix.
	 */
	private StringBuffer addSb_fund() {
		StringBuffer sb_fund = new StringBuffer();
		if (!TextUtils.isEmpty(cash)) {
			sb_fund.append(cash + " ");
			if (cash.contains("等待")) {
				return sb_fund;
			}
		}

		if (!TextUtils.isEmpty(money)
				&& (TextUtils.isEmpty(cash) || !cash.contains("等待"))) {
			sb_fund.append(money);
			if (2 == type) {
				sb_fund.append("万美元");
			} else {
				sb_fund.append("万人民币");
			}
		}
		return sb_fund;
	}

	/**
	 * Only RESULT_OK results are applied; a cancelled picker leaves everything as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_IMAGE:
				// The default text is hidden before the empty check, so an empty pick still hides
				// it.
				pic_path_default.setVisibility(View.GONE);
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				if (mSelectPath == null || mSelectPath.size() == 0) // 当编辑头像的时候如果没有选择图片则退出此次操作
				{
					return;
				}
				pBean.image_path = "file://" + mSelectPath.get(0);
				ImageLoader.getInstance().displayImage(
						"file://" + mSelectPath.get(0), picPath, options);
				break;

			case REQUEST_IMAGE_PM:
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				try {
					if (mSelectPath != null && mSelectPath.size() != 0) {
						// Only the first selection is used, matching the single-image limit set
						// when the picker opened.
						addImage("file://" + mSelectPath.get(0));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_ADVANTAGE:
				ArrayList<String> arrayList = data
						.getStringArrayListExtra("better_point");
				StringBuffer sb = new StringBuffer();
				int size = arrayList.size();
				// Joins the returned advantages with ASCII commas, with none after the last entry.
				for (int i = 0; i < size; i++) {
					sb.append(arrayList.get(i));
					if (!(i == size - 1)) {
						sb.append(",");
					}

				}
				advantage.setText(sb.toString());
				break;
			case REQUEST_FUND:

				// The returned values replace the local ones and the row is rebuilt from them with
				// addSb_fund.
				cash = data.getStringExtra("cash_str");
				money = data.getStringExtra("money_str");
				type = data.getIntExtra("type_int", 0);
				// 显示金额情况:投资类型+金额 0
				StringBuffer sb_fund = addSb_fund();
				Log.i("TTT", "cash  " + cash + "   money " + money + "   type"
						+ type);
				projectFund.setText(TextUtils.isEmpty(sb_fund.toString())?"":sb_fund.toString());

				break;
			case REQUEST_LINK:
				// 项目链接 android_link et_etsite_android 安卓站点 ios_link et_etsite_ios
				// 苹果站点 web_link et_etsite_web
				android_links = data.getStringExtra("android_links");
				ios_links = data.getStringExtra("ios_links");
				web_links = data.getStringExtra("web_links");
				showOrHideLinkView();
				break;
			}
		}
	}

	// <-----------------以下是项目图片添加和重新布局的代码----------start-------->>>>>>>>>>>>>>>>>>>>>>>>

	/**
	 * 添加一张照片
	 * 
	 * @throws FileNotFoundException
	 */
	private void addImage(String url) throws FileNotFoundException {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth;
		if (addPhotoGrid.getChildCount() == 2
				|| addPhotoGrid.getChildCount() == 5) {
			layoutParams.setMargins(dp15, 0, dp15, dp15);
		} else {
			layoutParams.setMargins(0, 0, 0, dp15);
		}
		// A count of 6 means five photos plus the button, so this sixth photo fills the grid and
		// the button is hidden.
		if (addPhotoGrid.getChildCount() == 6) {
			addPhoto1.setVisibility(View.GONE);
		}
		imageView.setLayoutParams(layoutParams);
		imageView.setTag(url);
		ImageLoader.getInstance().displayImage(url, imageView);
		imageView.setOnClickListener(new OnClickListener() {
			// Built on first click and then reused for later clicks on the same photo.
			AlertDialog nameDialog;

			@Override
			public void onClick(final View v) {
				if (nameDialog == null) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ProjectUpdateActivity.this, 3);
					builder.setTitle("警告");
					builder.setMessage("是否删除照片");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Removing a photo shifts later ones, so margins are
									// recomputed and the add button shown again.
									addPhotoGrid.removeView(v);
									reSetImageMargin();
									addPhoto1.setVisibility(View.VISIBLE);

								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					nameDialog = builder.show();
				} else {
					nameDialog.show();
				}

			}
		});
		// Index childCount - 1 places the image just before the last child, the add button.
		addPhotoGrid.addView(imageView, addPhotoGrid.getChildCount() - 1);
	}

	/**
	 * 布局重新调整
	 */
	private void reSetImageMargin() {
		int childCount = addPhotoGrid.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView childAt = (ImageView) addPhotoGrid.getChildAt(i);
			System.out.println("循环子视图 序列号" + i + "tag号" + childAt.getTag());
			// 只调整动态添加的图片（没有id）
			if (childAt.getId() == -1) {
				LayoutParams layoutParams = (LayoutParams) childAt
						.getLayoutParams();
				if (i == 1 || i == 4) {
					layoutParams.setMargins(dp15, 0, dp15, dp15);
				} else {
					layoutParams.setMargins(0, 0, 0, dp15);
				}
			}

		}
	}

	// <-----------------以上是项目图片添加和重新布局的代码----------end-------->>>>>>>>>>>>>>>>>>>>>>>>

	private void showOrHideLinkView() {
		if (TextUtils.isEmpty(android_links) && TextUtils.isEmpty(ios_links)
				&& TextUtils.isEmpty(web_links)) {
			tv_project_link.setVisibility(View.VISIBLE);
			iv_android_link.setVisibility(View.GONE);
			iv_ios_link.setVisibility(View.GONE);
			iv_web_link.setVisibility(View.GONE);
		} else {
			tv_project_link.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(android_links)) {
				iv_android_link.setVisibility(View.VISIBLE);
			} else {
				iv_android_link.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(ios_links)) {
				iv_ios_link.setVisibility(View.VISIBLE);
			} else {
				iv_ios_link.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(web_links)) {
				iv_web_link.setVisibility(View.VISIBLE);
			} else {
				iv_web_link.setVisibility(View.GONE);
			}
		}

	}

}
