/*
 * Runs the screen where a user fills in and publishes a new project. Each field is edited in a
 * bottom popup, in the shared TipsDialog, in an input dialog or in a sub-activity. The result is
 * written back into the matching TextView, and those TextViews are the form's only store.
 * updateInfo re-checks the required TextViews after every change and sets whether the send button
 * is clickable. Before the form is posted, pictures are uploaded with a token fetched from the
 * server. The cover's URL goes into picUrl, and the extra pictures' URLs go into sb_pic and
 * picUrlMap. sendData then reads all this state into one Volley POST and opens the project detail
 * page on success.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.android.lib.commons.view.industrypick.IndustryPicker;
import com.peltevex.android.lib.commons.view.industrypick.TeamNumPick;
import com.peltevex.android.lib.commons.view.progress.CircleProgressBar;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.beans.response.CommonBean;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.ui.views.SelectThreePopupWindow;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ImageUtils;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;
import com.peltevex.yuanchuangpai.utils.ScrollUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 项目发布
 */
public class ProjectCreateActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView iv_back, iv_pic;
	private StickyScrollView scrollview;
	private EditText et_project_name;
	private EditText et_project_desc;
	private TeamNumPick teamnumpicker;
	private IndustryPicker industrypicker;
	private RelativeLayout rl_head, rl_top, rl_project_address,
			rl_project_status, rl_project_desc, rl_project_direction,
			rl_project_team_num, rl_project_introduction,
			rl_project_partner_type, rl_project_better_point,
			rl_project_fund, rl_project_link;
	private TextView tv_title, tv_send, tv_project_address,
			tv_project_direction, tv_project_status, tv_project_desc,
			tv_project_team_num, tv_project_introduction,
			tv_project_partner_type, tv_project_better_point,
			tv_project_fund, tv_project_link, tv_project_desc_num;
	private CircleProgressBar progressbar;

	private SelectThreePopupWindow yearPop;
	private Button full_time, only_idea, start_ing, project_not_do, bt_date;
	private TipsDialog dialog;
	private View view_line_top;
	private int lineBaseColor;
	private int baseColor;
	/**
	 * Labels of the five partner roles, keyed 0 to 4; the partner-type grid adapter is built from
	 * this list each time its dialog opens.
	 */
	private SparseArray<String> roleList = new SparseArray<String>();
	/**
	 * Today's date as formatted by ActivityUtils.transterTime2, set once in process(); it is the
	 * default text of the status dialog's date button and the fallback progress_type_text.
	 */
	private String currentTime;
	/**
	 * Date picked in yearPop, formatted as yyyy-MM-dd; it is shown again on the date button when
	 * the status dialog reopens with status 1 or 3.
	 */
	private String tempTime;
	private Activity mActivity;
	private String imagePath;
	private PopupWindow addressPop, industryPop, teamNumPop;
	private CityPicker citypicker;

	private DisplayImageOptions options;
	/**
	 * 0 means no status has been chosen yet. sendData maps the status to progress_type as 3 to
	 * "3", 1 to "4", 2 to "0" and 6 to "6", and sends no progress_type at all while it is still 0.
	 */
	private int projectStatus = 0;// 1全职2只有想法3开始开发6项目未启动

	private static final int REQUEST_IMAGE = 2;
	private ProjectPartnertypeAdapter projectPartnertypeAdapter;
	/**
	 * Handle of the token request started by upLoadHeader; leaving the screen through showDialog
	 * or onBackPressed cancels it.
	 */
	private LoadControler conteControler = null;

	private ImageView iv_android_link, iv_ios_link, iv_web_link,
			iv_pic_selecter;
	private int dip2px, margin;
	/**
	 * Selected partner types keyed by their label. The same instance is handed to every new
	 * ProjectPartnertypeAdapter, and the cancel handler of dialog type 4 trims it back to the
	 * labels shown in tv_project_partner_type.
	 */
	private Map<String, Integer> partnerTypemap;
	/**
	 * Uploaded extra-picture URLs, each followed by a comma, sent as pic_path; two finished
	 * uploads give "u1,u2,", and detelImageView cuts one entry together with its comma.
	 */
	private StringBuffer sb_pic;
	private TextView tv_pic_num;
	private FlowLayout flowlayout_pic_container;
	/**
	 * mSelectPath holds the latest picker result; picList holds the local paths of the extra
	 * pictures, at most six, and is used to reject duplicates and to tell whether a finished
	 * upload still belongs to a shown picture.
	 */
	private ArrayList<String> mSelectPath, picList;
	/**
	 * Validation run when send is tapped: funding must be non-empty, then the name must match the
	 * pattern, then the name must be at most 7 characters; only when all three pass does the
	 * publish start.
	 */
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {
			case R.id.tv_send:
				if (TextUtils.isEmpty(tv_project_fund.getText().toString()
						.trim())) {
					ToastUtils.showToast(getApplicationContext(), "资金情况不能为空!");
				} else {
					// 中英文+数字正则表达式
					String regex = "^[\u4E00-\u9FA5A-Za-z0-9_]+$";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(et_project_name.getText().toString()
							.trim().toString());
					if (!m.matches()) {
						ToastCustom.makeText(getApplicationContext(),
								2, null,
								"项目名称只能是中英文+数字").show();
					} else {
						// 项目名称限制7个汉字
						if (et_project_name.getText().length() > 7) {
							ToastCustom
									.makeText(getApplicationContext(),
											2, null,
											"项目名称长度不能超过7个字")
									.show();
						} else {
							// The loading dialog and the disabled send button stay in place until
							// a success, server-failure or network-error callback in sendData
							// re-enables sending, so a second tap cannot post twice.
							loadingDialog.show();
							isclicke(false);
							sendData();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * URL of the uploaded cover picture, set only by a successful upload in upLoadHeader; sendData
	 * sends it as image_path only when it is non-empty, and isNull counts it as entered content.
	 */
	private String picUrl;
	private Loading loadingDialog;
	private LinearLayout.LayoutParams lp;
	private String android_links = "";
	private String ios_links = "";
	private String web_links = "";
	/**
	 * Investment-stage label to stage code (0 to 6), filled in process2 and used by sendData to
	 * turn the chosen label into invest_type.
	 */
	Map<String, Integer> map;
	/**
	 * Values returned by ProjectCashActivity under request code 10; they are passed back to it as
	 * extras so it can show the previous choice, and sendData sends them as investment,
	 * invest_type and cash_type.
	 */
	private String cash, money;
	private int type;
	/**
	 * Created on the first publish and reused for later attempts; onDestroy stops it.
	 */
	private RequestQueue publishQueue;
	/**
	 * Local picture path to uploaded URL, filled only when an upload finishes for a path still in
	 * picList; detelImageView uses it to find which URL to cut out of sb_pic.
	 */
	private Map<String, String> picUrlMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_project_create);
		// initViews must run first because the two calls after it use the views it looks up;
		// process builds the popups and pickers that onClick and sendData read, and process2 puts
		// the add-picture tile into the flow layout.
		initViews();
		setViewListener();
		process();
		process2();
		mActivity = this;
	}

	@Override
	protected void onDestroy() {
		// Stops the publish queue's dispatchers when the screen goes away; the queue is null if
		// nothing was ever sent.
		if (publishQueue != null) {
			publishQueue.stop();
		}
		super.onDestroy();
	}

	private void initViews() {
		// Looks up the header, title bar and each form row; the popup, dialog and status-button
		// views are found later in their own builders.
		ViewFinder mFinder = new ViewFinder(this);
		scrollview = (StickyScrollView) mFinder.find(R.id.scrollview);
		rl_head = (RelativeLayout) mFinder.find(R.id.rl_head);
		rl_top = (RelativeLayout) mFinder.find(R.id.rl_top);
		view_line_top = mFinder.find(R.id.view_line_top);

		iv_back = (ImageView) mFinder.find(R.id.iv_back);

		tv_title = (TextView) mFinder.find(R.id.tv_title);
		tv_send = (TextView) mFinder.find(R.id.tv_send);
		iv_pic = (ImageView) mFinder.find(R.id.iv_pic);
		progressbar = (CircleProgressBar) mFinder.find(R.id.progressbar);

		et_project_name = (EditText) mFinder.find(R.id.et_project_name);

		rl_project_address = (RelativeLayout) mFinder
				.find(R.id.rl_project_address);
		tv_project_address = (TextView) mFinder.find(R.id.tv_project_address);

		rl_project_direction = (RelativeLayout) mFinder
				.find(R.id.rl_project_direction);
		tv_project_direction = (TextView) mFinder
				.find(R.id.tv_project_direction);

		rl_project_status = (RelativeLayout) mFinder
				.find(R.id.rl_project_status);
		tv_project_status = (TextView) mFinder.find(R.id.tv_project_status);

		rl_project_desc = (RelativeLayout) mFinder.find(R.id.rl_project_desc);
		tv_project_desc = (TextView) mFinder.find(R.id.tv_project_desc);

		rl_project_team_num = (RelativeLayout) mFinder
				.find(R.id.rl_project_team_num);
		tv_project_team_num = (TextView) mFinder.find(R.id.tv_project_team_num);

		rl_project_introduction = (RelativeLayout) mFinder
				.find(R.id.rl_project_introduction);
		tv_project_introduction = (TextView) mFinder
				.find(R.id.tv_project_introduction);

		rl_project_partner_type = (RelativeLayout) mFinder
				.find(R.id.rl_project_partner_type);
		tv_project_partner_type = (TextView) mFinder
				.find(R.id.tv_project_partner_type);

		rl_project_better_point = (RelativeLayout) mFinder
				.find(R.id.rl_project_better_point);
		tv_project_better_point = (TextView) mFinder
				.find(R.id.tv_project_better_point);

		rl_project_fund = (RelativeLayout) mFinder.find(R.id.rl_project_fund);
		tv_project_fund = (TextView) mFinder.find(R.id.tv_project_fund);

		rl_project_link = (RelativeLayout) mFinder.find(R.id.rl_project_link);
		tv_project_link = (TextView) mFinder.find(R.id.tv_project_link);

		iv_android_link = (ImageView) mFinder.find(R.id.iv_android_link);
		iv_ios_link = (ImageView) mFinder.find(R.id.iv_ios_link);
		iv_web_link = (ImageView) mFinder.find(R.id.iv_web_link);

		tv_pic_num = (TextView) mFinder.find(R.id.tv_pic_num);

		flowlayout_pic_container = (FlowLayout) mFinder.find(R.id.flowlayout_pic_container);
		// Created here because the send listener, sendData and both upload paths show or dismiss
		// it.
		loadingDialog = new Loading(this);

	}

	private void setViewListener() {
		iv_back.setOnClickListener(this);
		// Send goes through the one-off listener so its validation runs, while every other row is
		// dispatched by this activity's onClick through its view id.
		tv_send.setOnClickListener(oneOffClickListener);
		// 1.项目图片
		iv_pic.setOnClickListener(this);
		// 2.项目名称
		et_project_name.setOnClickListener(this);
		// 3.项目地点
		rl_project_address.setOnClickListener(this);
		// 4.项目方向
		rl_project_direction.setOnClickListener(this);
		// 5.项目状态
		rl_project_status.setOnClickListener(this);
		// 6.项目简述
		rl_project_desc.setOnClickListener(this);
		// 7.参与人数
		rl_project_team_num.setOnClickListener(this);
		// 8.项目介绍
		rl_project_introduction.setOnClickListener(this);
		// 9.召唤类型
		rl_project_partner_type.setOnClickListener(this);
		// 10.项目亮点
		rl_project_better_point.setOnClickListener(this);
		// 11.资金情况
		rl_project_fund.setOnClickListener(this);
		// 12.链接情况
		rl_project_link.setOnClickListener(this);

	}

	private void process() {
		// Index order matters because ProjectPartnertypeAdapter receives this array together with
		// partnerTypemap.
		roleList.put(0, "技术");
		roleList.put(1, "设计");
		roleList.put(2, "运营");
		roleList.put(3, "营销");
		roleList.put(4, "产品");
		// Every field is empty at this point, so send starts out unclickable with the default text
		// colour.
		updateInfo();

		baseColor = getResources().getColor(android.R.color.white);
		// topView标题栏设置渲染
		rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, baseColor));

		lineBaseColor = getResources()
				.getColor(R.color.divide__h_line_color);
		// topView标题栏设置渲染
		view_line_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
				lineBaseColor));

		currentTime = ActivityUtils.transterTime2(new Date().getTime());
		yearPop = new SelectThreePopupWindow(this, itemsOnClick);
		partnerTypemap = new HashMap<String, Integer>();

		mSelectPath = new ArrayList<String>();

		// Placeholder logo while loading, for an empty URI and on failure, disk cache only, and
		// corners rounded by 10; process2 later builds the same options again into this field.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher_logo)
				.showImageForEmptyUri(R.drawable.ic_launcher_logo)
				.showImageOnFail(R.drawable.ic_launcher_logo)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true)
				.build();

		// The three picker popups are built once and reused; their OK and cancel buttons call back
		// into onClick.
		makeAddressPop();
		makeIndustryPop();
		makeTeamNumPop();

		// One TipsDialog serves the status (type 1), brief description (type 2) and partner-type
		// (type 4) dialogs; the type set before show() is what the OK and cancel listeners
		// receive.
		dialog = new TipsDialog(this);
		dialog.setCancelableOnTouch(false);
		dialog.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {

			@Override
			public void setTipsOnClickListener(View view, int type) {
				hidekeyBoard();
				updateInfo();
				// Cancelling the partner dialog restores the map to what is displayed: if the text
				// is "技术、设计" and the map holds 技术, 设计 and 运营 after toggling, only 技术 and 设计 are
				// kept; if the text is empty the map is left as it is.
				if (type == 4) {
					// 召唤类型界面点击取消时,恢复为已显示的选择
					Map<String, Integer> tempMap = new HashMap<String, Integer>();
					String string = tv_project_partner_type.getText()
							.toString();
					if (!TextUtils.isEmpty(string)) {
						String[] split = string.split("、");
						for (String str : split) {
							if (partnerTypemap.containsKey(str)) {
								tempMap.put(str, partnerTypemap.get(str));
							}
						}
						partnerTypemap.clear();
						partnerTypemap.putAll(tempMap);
					}
				}
				dialog.dismiss();
			}
		});

		dialog.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {

			@Override
			public void setTipsOnClickListener(View view, int type) {
				hidekeyBoard();
				switch (type) {
				case 1:

					// The buttons read here are the ones inflated by the latest status dialog.
					// Only the last selected one among the four checks takes effect, and the
					// status-button handlers keep just one selected.
					if (full_time.isSelected()) {
						projectStatus = 1;
						tv_project_status.setText(MyApplication.context
								.getResources().getString(R.string.pro_on)
								+ bt_date.getText().toString()
								+ MyApplication.context.getResources()
										.getString(R.string.pro_online2));
						tv_project_team_num.setText("");
					}
					if (start_ing.isSelected()) {
						projectStatus = 3;
						tv_project_status.setText(MyApplication.context
								.getResources().getString(R.string.pro_on)
								+ bt_date.getText().toString()
								+ MyApplication.context.getResources()
										.getString(R.string.pro_startdevelop));
						tv_project_team_num.setText("");
					}

					// "Only an idea" fixes the team size at "1人". This fills the required team
					// field, which matters because the team-size popup will not open for status 2.
					// The other statuses clear it so it has to be picked again.
					if (only_idea.isSelected()) {
						projectStatus = 2;
						tv_project_status.setText("有个好主意");
						tv_project_team_num.setText("1人");
					}
					if (project_not_do.isSelected()) {
						projectStatus = 6;
						tv_project_status.setText(project_not_do.getText().toString());
						tv_project_team_num.setText("");
					}
					break;
				case 2:
					// Copies the dialog text, trimmed, into the brief-description row; an empty
					// result clears the row, which makes the field missing again for updateInfo.
					String project_desc = et_project_desc.getText().toString()
							.trim().replace("//s*$|^/s*/g", "");
					if (!TextUtils.isEmpty(project_desc)) {
						tv_project_desc.setText(project_desc);
					} else {
						tv_project_desc.setText("");
					}
					break;

				case 3:
					// Reads the same et_project_desc field as case 2, because no type-3 dialog is
					// set up here; the introduction row is filled by its own dialog in onClick.
					String project_introduction = et_project_desc.getText()
							.toString().trim().replace("//s*$|^/s*/g", "");
					if (!TextUtils.isEmpty(project_introduction)) {
						tv_project_introduction.setText(project_introduction);
					} else {
						tv_project_introduction.setText("");
					}
					break;
				case 4:
					// The adapter is null until the partner-type dialog has been opened once, and
					// then the row is left unchanged.
					if (projectPartnertypeAdapter != null) {
						String partnerTypeStr = projectPartnertypeAdapter
								.getPartnerTypeStr();
						tv_project_partner_type.setText(partnerTypeStr);
					}

					break;
				default:
					break;
				}
				// Runs for every dialog type so that send's clickability follows the new field
				// value.
				updateInfo();
				dialog.dismiss();
			}
		});

		scrollview.setOnScrollChangedListener(new StickyScrollView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

				// Compares the on-screen y of the cover picture with that of the title bar. Once
				// the picture has scrolled above the bar, the back icon turns grey and the title
				// and send turn red; otherwise all three are white.
				int[] location = new int[2];
				rl_top.getLocationOnScreen(location);
				int topLocation = location[1];

				int[] location2 = new int[2];
				iv_pic.getLocationOnScreen(location2);

				int iconLocation = location2[1];

				if (iconLocation < topLocation) {
					iv_back.setImageResource(R.drawable.back_grey_bg);

					tv_title.setTextColor(getResources().getColor(
							R.color.text_red));
					tv_send.setTextColor(getResources().getColor(
							R.color.text_red));
				} else {
					iv_back.setImageResource(R.drawable.back_white_bg);
					tv_title.setTextColor(getResources().getColor(
							android.R.color.white));
					tv_send.setTextColor(getResources().getColor(
							R.color.white));
				}

				// Alpha is the scroll offset divided by the header height, capped at 1; with a bar
				// of 50 px and a head of 150 px the total is 200, so t = 100 gives 0.5 and any t
				// of 200 or more gives a fully opaque bar.
				int topAllHeight = rl_top.getHeight() + rl_head.getHeight();
				float alpha = Math.min(1, (float) t / topAllHeight);
				rl_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha,
						baseColor));

				// topView标题栏设置渲染
				view_line_top.setBackgroundColor(ScrollUtils.getColorWithAlpha(
						alpha, lineBaseColor));

			}
		});

	}

	/**
	 * 返回键弹出是否放弃编辑提示窗口
	 */
	public void showDialog() {
		// The right button (give up) closes the screen and cancels any cover-token request in
		// flight; the left button only closes the dialog so editing can go on.
		final PublicDialog dialog = new PublicDialog(this, "项目尚未发布，是否放弃编辑？",
				R.string.dialog_btn_continuedit, R.string.dialog_btn_fangqi);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

			@Override
			public void onRightClick() {
				dialog.dismiss();
				finishActivity();
				if (conteControler != null) {
					conteControler.cancel();
				}
			}

			@Override
			public void onLeftClick() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			// isNull returns true when any field holds content, so the confirmation only appears
			// when something would be lost.
			if (isNull()) {
				showDialog();
			} else {
				finishActivity();
			}
			break;

		case R.id.iv_ok:

			if (addressPop != null) {
				addressPop.dismiss();
			}
			// A null area from the picker becomes an empty row, which keeps send unclickable.
			String detailArea = citypicker.getDetailArea();
			tv_project_address.setText(detailArea == null ? "" : detailArea);
			updateInfo();
			break;
		case R.id.iv_cancel:
		case R.id.view:

			// Cancel and a tap on the backdrop close the popup without touching the address
			// already shown.
			if (addressPop != null) {
				addressPop.dismiss();
			}
			updateInfo();
			break;
		case R.id.rl_project_better_point:
			// Splits the shown highlights on commas and drops repeats before passing them on; the
			// request-code-1 result joins the returned list back with commas.
			ArrayList<String> betterList = new ArrayList<String>();
			Intent intentBetter = new Intent(this, ProjectBetterPointActivity.class);
			String str = tv_project_better_point.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				String[] split = str.split(",");
				for (String string : split) {
					if(!betterList.contains(string)){
						betterList.add(string);
					}
				}
			}
			intentBetter.putStringArrayListExtra("better_point", betterList);
			startActivityForResult(intentBetter, 1);
			overridePendingTransition(R.anim.view_form_bottom,
					R.anim.scale_big_in);
			break;

		case R.id.rl_project_fund:
			// The previous funding choice is passed in so ProjectCashActivity can start from it;
			// its answer arrives under request code 10.
			Intent intent2 = new Intent(this, ProjectCashActivity.class);
			intent2.putExtra("cash", cash);
			intent2.putExtra("money", money);
			intent2.putExtra("type", type);
			startActivityForResult(intent2, 10);
			overridePendingTransition(R.anim.view_form_bottom,
					R.anim.scale_big_in);
			break;
		case R.id.rl_project_link:
			// Current links are passed in; the answer comes back under request code 3 with
			// differently named extras (android_links and so on).
			Intent intent3 = new Intent(this, ProjectLinksActivity.class);
			intent3.putExtra("android_link", android_links);
			intent3.putExtra("ios_link", ios_links);
			intent3.putExtra("web_link", web_links);
			startActivityForResult(intent3, 3);
			overridePendingTransition(R.anim.view_form_bottom,
					R.anim.scale_big_in);
			break;
		case R.id.iv_pic:
			// Opens the picker for exactly one cover picture with the camera allowed; the result
			// is handled under REQUEST_IMAGE before the switch in onActivityResult.
			mSelectPath.clear();
			// 打开自定义相册，选择图片
			Intent intent1 = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent1.putExtra("show_camera", true);
			// 最大图片选择数量
			intent1.putExtra("max_select_count", 1);
			// 设置选择模式
			intent1.putExtra("select_count_mode", 0);
			// 默认选择
			if (mSelectPath != null && mSelectPath.size() > 0) {
				intent1.putExtra("default_list", mSelectPath);
			}
			startActivityForResult(intent1, REQUEST_IMAGE);
			break;
		case R.id.rl_project_address:
			hidekeyBoard();
			// The popup fills the screen and is anchored at the bottom centre; keyboards are
			// hidden first so they don't cover it.
			addressPop.showAtLocation(rl_project_address, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 选择方向
		case R.id.rl_project_direction:
			hidekeyBoard();
			industryPop.showAtLocation(rl_project_direction, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
			break;
		case R.id.rl_project_status:
			// A fresh status view is inflated every time, and the status-button fields are rebound
			// to it. The OK listener for type 1 and the button cases below depend on that
			// rebinding. The initial selection comes from projectStatus: 1 and 3 enable the date
			// button and show tempTime or today, while 2, 6 and no status disable it and show
			// today.
			dialog.setTitle("选择项目状态");
			View projectStatusView = View.inflate(getApplicationContext(),
					R.layout.view_project_status, null);
			full_time = (Button) projectStatusView.findViewById(R.id.full_time);
			only_idea = (Button) projectStatusView.findViewById(R.id.only_idea);
			start_ing = (Button) projectStatusView.findViewById(R.id.start_ing);
			project_not_do = (Button) projectStatusView.findViewById(R.id.project_not_do);
			bt_date = (Button) projectStatusView.findViewById(R.id.bt_date);

			full_time.setOnClickListener(this);
			project_not_do.setOnClickListener(this);
			start_ing.setOnClickListener(this);
			only_idea.setOnClickListener(this);
			bt_date.setOnClickListener(this);
			if (projectStatus == 1) {
				full_time.setSelected(true);
				bt_date.setClickable(true);
				bt_date.setSelected(true);
				bt_date.setText(TextUtils.isEmpty(tempTime) ? currentTime
						: tempTime);
			} else if (projectStatus == 2) {
				bt_date.setText(currentTime);
				only_idea.setSelected(true);
				bt_date.setClickable(false);
				bt_date.setSelected(false);

			} else if (projectStatus == 3) {
				start_ing.setSelected(true);
				bt_date.setClickable(true);
				bt_date.setSelected(true);
				bt_date.setText(TextUtils.isEmpty(tempTime) ? currentTime
						: tempTime);
			} else if (projectStatus == 6) {
				bt_date.setText(currentTime);
				project_not_do.setSelected(true);
				bt_date.setClickable(false);
				bt_date.setSelected(false);
			} else {
				bt_date.setText(currentTime);
				bt_date.setClickable(false);
				bt_date.setSelected(false);
			}

			dialog.setType(1);
			dialog.addChildView(projectStatusView);
			dialog.show();
			break;
		case R.id.rl_project_desc:
			// A fresh view is inflated each time; the input is limited to 35 characters by an
			// InputFilter, and the counter starts at the current description's length, for example
			// "12/35".
			dialog.setTitle("项目简述");
			View projectDesView = View.inflate(getApplicationContext(),
					R.layout.view_project_desc, null);
			et_project_desc = (EditText) projectDesView.findViewById(R.id.et_project_desc);
			tv_project_desc_num = (TextView) projectDesView.findViewById(R.id.tv_project_desc_num);
			String desc = tv_project_desc.getText().toString();
			InputFilter[] filters = { new InputFilter.LengthFilter(35) };
			et_project_desc.setFilters(filters);
			if (!TextUtils.isEmpty(desc)) {
				et_project_desc.setText(desc);
				tv_project_desc_num.setText(desc.length() + "/35");
			} else {
				et_project_desc.setHint("请输入项目简述");
				tv_project_desc_num.setText("0/35");
			}
			dialog.setType(2);
			dialog.addChildView(projectDesView);
			dialog.show();

			et_project_desc.addTextChangedListener(new TextWatcher() {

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
					// The length filter stops input at 35, so the warning appears whenever the
					// text is at the limit; the counter is refreshed on every change.
					if (s.length() >= 35) {
						ToastCustom.makeText(getApplicationContext(), 2, null,
								"输入内容不超过35个字").show();
					}
					tv_project_desc_num.setText(s.length() + "/35");
					// tv_project_desc changes only on OK, so this call does not yet see the typed
					// text.
					updateInfo();
				}
			});

			break;
		case R.id.iv_teamnum_cancel:
		case R.id.view_teamnum:
			updateInfo();
			if (teamNumPop != null) {
				teamNumPop.dismiss();
			}
			break;
		case R.id.iv_teamnum_ok:
			// A null detail from the picker becomes an empty row, which keeps send unclickable.
			String teamNumDetail = teamnumpicker.getTeamNumDetail();
			tv_project_team_num.setText(teamNumDetail == null ? "" : teamNumDetail);
			updateInfo();

			if (teamNumPop != null) {
				teamNumPop.dismiss();
			}
			break;
			// 参与人数
		case R.id.rl_project_team_num:
			hidekeyBoard();
			// With status 2 (only an idea) the popup is not shown, because the status dialog has
			// already fixed the team size at "1人".
			if (projectStatus != 2)
				teamNumPop.showAtLocation(rl_project_team_num, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.rl_project_introduction:
			// The dialog is created by ActivityUtils around the introduction row. Empty input is
			// ignored and the dialog stays open. Input over 300 characters gives a warning and
			// also keeps it open. Only text of 1 to 300 characters is written to the row.
			final Dialog dialogs = ActivityUtils.createDialogs(mActivity,
					R.string.poj_descript, R.string.poj_descript_hint,
					tv_project_introduction);
			dialogs.show();
			// 取消
			dialogs.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogs.dismiss();
				}
			});
			// 提交项目介绍
			View button = dialogs.findViewById(R.id.btn_exit_dialog_sure);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String desc_text = ((EditText) dialogs.findViewById(R.id.input_edit_user)).getText().toString().trim();
					if (!TextUtils.isEmpty(desc_text)) {
						if (desc_text.length() > 300) {
							ToastCustom.makeText(getApplicationContext(), 2, null,
									"输入内容不超过300个字").show();
						} else {
							tv_project_introduction.setText(desc_text);
							updateInfo();
							dialogs.dismiss();
						}
					}
				}
			});
			DeviceInfoUtils.closeKeyboard(mActivity);
			break;

		case R.id.rl_project_partner_type:
			// A new adapter is created on each opening with the shared partnerTypemap, so earlier
			// picks are shown again; OK writes the adapter's display string, and cancel trims the
			// map.
			dialog.setTitle("召唤类型");
			View projectPartnerTypeView = View.inflate(
					getApplicationContext(),
					R.layout.view_project_partner_type, null);
			MyGrideView gv_project_partner_type = (MyGrideView) projectPartnerTypeView
					.findViewById(R.id.gv_project_partner_type);
			projectPartnertypeAdapter = new ProjectPartnertypeAdapter(this,
					roleList, partnerTypemap);
			gv_project_partner_type.setAdapter(projectPartnertypeAdapter);
			dialog.setType(4);
			dialog.addChildView(projectPartnerTypeView);
			dialog.show();
			break;
		case R.id.only_idea:
			// The four status buttons act as one radio group: each selects itself and deselects
			// the other three. Only "full time" and "started" enable the date button and show the
			// picked date; the other two disable it and show today.
			bt_date.setText(currentTime);
			full_time.setSelected(false);
			start_ing.setSelected(false);
			only_idea.setSelected(true);
			project_not_do.setSelected(false);
			bt_date.setClickable(false);
			bt_date.setSelected(false);
			break;

		case R.id.full_time:
			bt_date.setText(TextUtils.isEmpty(tempTime) ? currentTime
					: tempTime);
			full_time.setSelected(true);
			start_ing.setSelected(false);
			only_idea.setSelected(false);
			project_not_do.setSelected(false);
			bt_date.setClickable(true);
			bt_date.setSelected(true);
			break;
		case R.id.project_not_do:
			bt_date.setText(currentTime);
			full_time.setSelected(false);
			start_ing.setSelected(false);
			only_idea.setSelected(false);
			project_not_do.setSelected(true);
			bt_date.setClickable(false);
			bt_date.setSelected(false);
			break;
		case R.id.bt_date:
			// Tags the popup with the date button's id so itemsOnClick accepts the result only for
			// this button.
			yearPop.showAtLocation(bt_date, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			yearPop.setUpData2(R.id.bt_date);
			break;
		case R.id.view_industry:
		case R.id.iv_industry_cancel:
			updateInfo();
			if (industryPop != null) {
				industryPop.dismiss();
			}
			break;
		case R.id.iv_industry_ok:
			String industryDetail = industrypicker.getIndustryDetail();
			tv_project_direction.setText(industryDetail == null ? "" : industryDetail);
			updateInfo();
			if (industryPop != null) {
				industryPop.dismiss();
			}
			break;

		case R.id.start_ing:
			bt_date.setText(TextUtils.isEmpty(tempTime) ? currentTime
					: tempTime);
			start_ing.setSelected(true);
			full_time.setSelected(false);
			only_idea.setSelected(false);
			project_not_do.setSelected(false);
			bt_date.setClickable(true);
			bt_date.setSelected(true);
			break;

		default:
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Concatenates year, month and day as returned by the bean into one string, parses it
			// with DateUtils.getStringToDate and reformats it as yyyy-MM-dd; the result goes into
			// tempTime as well as onto the button.
			ExperienceResultBean year_t = yearPop.getCurrentNameY();
			if (year_t != null && year_t.getId() == R.id.bt_date) {
				String time2 = String.valueOf(year_t.getYear())
						+ year_t.getMonth()
						+ year_t.getDay();
				String date = DateUtils.longToData(DateUtils.getStringToDate(time2), "yyyy-MM-dd");
				tempTime = date;
				bt_date.setText(date);
			}
			yearPop.dismiss();
		}
	};

	private void sendData() {
		// The queue is created on the first publish and kept so onDestroy can stop it.
		if (publishQueue == null) {
			publishQueue = Volley.newRequestQueue(getApplicationContext());
		}
		RequestQueue queue = publishQueue;

		Map<String, String> params = new HashMap<String, String>();
		params.put("title", et_project_name.getText().toString().trim());
		// citypicker, industrypicker and teamnumpicker are created in process(), so they exist
		// here even when their popups were never opened.
		params.put("state_id", citypicker.getState_id());
		params.put("city_id", citypicker.getCity_id() + "");
		params.put("industry_type", industrypicker.getIndustryIndex() + "");
		if (projectStatus == 3) {
			params.put("progress_type", "3");
		} else if (projectStatus == 1) {
			params.put("progress_type", "4");
		} else if (projectStatus == 2) {
			params.put("progress_type", "0");
		} else if (projectStatus == 6) {
			params.put("progress_type", "6");
		}
		// bt_date is null when the status dialog was never opened, and today's date is sent
		// instead.
		params.put("progress_type_text", bt_date != null ? bt_date.getText()
				.toString() : currentTime);
		params.put("s_description", tv_project_desc.getText().toString());
		params.put("description", tv_project_introduction.getText().toString());
		params.put("full_time", teamnumpicker.getTeamNumIndex());
		// The adapter is null when the partner dialog was never opened, and an empty string is
		// sent.
		params.put("partner_type",
				projectPartnertypeAdapter != null ? projectPartnertypeAdapter
						.getPartnerTypeParamsStr() : "");
		params.put("user_id", MyApplication.userId);
		params.put("channel", ActivityUtils.getChannel(getApplicationContext())
				+ "");
		params.put("version",
				ActivityUtils.getAppVersionCode(getApplicationContext()) + "");
		// The cover URL is sent only after its upload has finished; a publish started earlier goes
		// out without image_path.
		if(!TextUtils.isEmpty(picUrl) && picUrl.length() > 0){
			params.put("image_path", picUrl + "");
			Log.i("TTT", "picUrl111  " + picUrl);
		}
		// 链接
		params.put("android_site", android_links + "");
		params.put("ios_site", ios_links + "");
		params.put("web_site", web_links + "");
		params.put("better_point", tv_project_better_point.getText().toString() + "");
		// type 2 is the US-dollar funding choice (see the request-code-10 result), sent as
		// cash_type 1; every other type is sent as 0.
		params.put("cash_type", (type == 2 ? 1 : 0) + "");
		// Looks up the chosen stage label in the table from process2, so "天使投资" is sent as "3".
		params.put("invest_type", String.valueOf(map.get(cash)) + "");
		params.put("investment", money + "");
		//上传图片
		params.put("pic_path", sb_pic.toString() + "");
		

		// Posted to the publish endpoint with login_code in the query and the form as parameters;
		// the reply is parsed into CommonBean.
		MyRequest<CommonBean> checkoutValicodeRequest = new MyRequest<CommonBean>(
				Request.Method.POST, "https://service.project-app.example/project/publish" + "?login_code="
						+ MyApplication.login_code, params, CommonBean.class,
				new Response.Listener<CommonBean>() {

					@Override
					public void onResponse(CommonBean baseVo) {
						Log.i("TTT", "sendData  " + baseVo.toString());
						// On status 1 it stores the public_feed flag, notifies InfoChangeObserver
						// of a new project for this user, re-enables send, opens the detail page
						// with the returned project id and fromType 1, and then finishes this
						// screen.
						if (baseVo.getStatus() == 1) {
							loadingDialog.dismiss();
							SharePersistentUtils.saveBoolean(
									getApplicationContext(),
									"public_feed", true);
							ToastCustom.makeText(getApplicationContext(),
									0, "保存成功",
									"项目发布成功").show();
							CommonBean.Common data = baseVo.getData();

							// 发布成功后通知信息变更:新增项目
							InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
							changInfo.put("userId", MyApplication.userId);
							changInfo.put("add_pro", true);
							MyApplication
									.getInstance()
									.getInfoChangeObserver()
									.notifyChanged(InfoChangeObserver.RegType.feed, changInfo);

							isclicke(true);
							Intent intent = new Intent(
									ProjectCreateActivity.this,
									ProjectDetailNewActivity.class);
							intent.putExtra("projectid", data.getProject_id());
							intent.putExtra("fromType", 1);
							startActivity(intent);
							finish();
						} else {
							// Any other status keeps the form as it is, shows the server's message
							// and re-enables send so the user can try again.
							loadingDialog.dismiss();
							ToastCustom.makeText(getApplicationContext(),
									1, "保存失败",
									baseVo.getMsg()).show();
							isclicke(true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network, timeout and no-connection errors show the network-anomaly text;
						// server, auth and parse errors show the server-unavailable text. Send is
						// re-enabled after every error.
						loadingDialog.dismiss();
						if (error instanceof NetworkError) {
							Log.i("TTT", "NetworkError");
							ToastCustom
									.makeText(
											getApplicationContext(),
											1,
											"保存失败",
											getResources().getString(
													R.string.network_anomaly))
									.show();
						} else if (error instanceof TimeoutError) {
							Log.i("TTT", "TimeoutError");
							ToastCustom
									.makeText(
											getApplicationContext(),
											1,
											"保存失败",
											getResources().getString(
													R.string.network_anomaly))
									.show();
						} else if (error instanceof ServerError) {
							Log.i("TTT", "ServerError");
							ToastCustom
									.makeText(
											getApplicationContext(),
											1,
											"保存失败",
											getResources().getString(
													R.string.server_not_available))
									.show();
						} else if (error instanceof AuthFailureError) {
							Log.i("TTT", "AuthFailureError");
							ToastCustom
									.makeText(
											getApplicationContext(),
											1,
											"保存失败",
											getResources().getString(
													R.string.server_not_available))
									.show();
						} else if (error instanceof ParseError) {
							Log.i("TTT", "ParseError");
							ToastCustom
									.makeText(
											getApplicationContext(),
											1,
											"保存失败",
											getResources().getString(
													R.string.server_not_available))
									.show();
						} else if (error instanceof NoConnectionError) {
							Log.i("TTT", "NoConnectionError");
							ToastCustom
									.makeText(
											getApplicationContext(),
											1,
											"保存失败",
											getResources().getString(
													R.string.network_anomaly))
									.show();
						}
						isclicke(true);
					}
				});

		queue.add(checkoutValicodeRequest);
	}

	private void isclicke(boolean isclick) {
		// Sets focusable, clickable and enabled together; updateInfo changes only clickability and
		// colour, so a send disabled here stays disabled until one of the publish callbacks runs.
		tv_send.setFocusable(isclick);
		tv_send.setClickable(isclick);
		tv_send.setEnabled(isclick);
	}

	private void makeAddressPop() {
		// Builds a full-screen popup around the city picker; the empty BitmapDrawable background
		// together with outside-touchable lets a touch outside close it. Its backdrop, cancel and
		// OK views are handled by onClick through their ids.
		View filterView = View.inflate(this, R.layout.view_pop_userinfo, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		addressPop = new PopupWindow(this);
		addressPop.setAnimationStyle(R.style.PopupAnimation);
		addressPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		addressPop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		addressPop.setContentView(filterView);
		addressPop.setBackgroundDrawable(new BitmapDrawable());
		addressPop.setOutsideTouchable(true);
		addressPop.setFocusable(true);
		citypicker = (CityPicker) filterFinder.find(R.id.citypicker);
		filterFinder.find(R.id.view).setOnClickListener(this);
		filterFinder.find(R.id.iv_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_ok).setOnClickListener(this);
	}

	/**
	 * 项目方向
	 */
	private void makeIndustryPop() {
		// Same popup setup as the address popup, titled for project direction and wrapping the
		// industry picker whose index sendData sends as industry_type.
		View filterView = View.inflate(this, R.layout.view_pop_industry, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		TextView title = (TextView) filterFinder.find(R.id.title);
		title.setText("项目方向");
		industryPop = new PopupWindow(this);
		industryPop.setAnimationStyle(R.style.PopupAnimation);
		industryPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		industryPop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		industryPop.setContentView(filterView);
		industryPop.setBackgroundDrawable(new BitmapDrawable());
		industryPop.setOutsideTouchable(true);
		industryPop.setFocusable(true);
		industrypicker = (IndustryPicker) filterFinder.find(R.id.industrypicker);
		filterFinder.find(R.id.view_industry).setOnClickListener(this);
		filterFinder.find(R.id.iv_industry_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_industry_ok).setOnClickListener(this);
	}

	private void makeTeamNumPop() {
		// Same popup setup wrapping the team-size picker, whose index sendData sends as full_time.
		View filterView = View.inflate(this, R.layout.view_pop_teamnum, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		teamNumPop = new PopupWindow(this);
		teamNumPop.setAnimationStyle(R.style.PopupAnimation);
		teamNumPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		teamNumPop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		teamNumPop.setContentView(filterView);
		teamNumPop.setBackgroundDrawable(new BitmapDrawable());
		teamNumPop.setOutsideTouchable(true);
		teamNumPop.setFocusable(true);
		teamnumpicker = (TeamNumPick) filterFinder.find(R.id.teamnumpicker);
		filterFinder.find(R.id.view_teamnum).setOnClickListener(this);
		filterFinder.find(R.id.iv_teamnum_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_teamnum_ok).setOnClickListener(this);
	}

	public void finishActivity() {
		// The transition is overridden right after finish() so this screen leaves with its own
		// exit animation.
		finish();
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}

	public void hidekeyBoard() {
		// Hides the keyboard for the name field and for the brief-description input of the latest
		// description dialog.
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(),
				et_project_name);
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(),
				et_project_desc);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The cover result is handled apart from the switch, which has no case for REQUEST_IMAGE.
		// The preview is always shown. Offline, no upload starts and picUrl keeps its previous
		// value; online, the loading dialog is shown and upLoadHeader starts.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			mSelectPath = data.getStringArrayListExtra("select_result");
			imagePath = mSelectPath.get(0);
			ImageLoader.getInstance().displayImage("file://" + mSelectPath.get(0), iv_pic, options);
			if (!NetUtils.isNetworkAvailable(getApplicationContext())) {
				return;
			} else {
				loadingDialog.show();
			}
			upLoadHeader(imagePath);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Joins the returned highlights with commas, so ["a","b"] becomes "a,b"; an empty
				// list clears the row.
				ArrayList<String> arrayList = data.getStringArrayListExtra("better_point");
				StringBuffer sb = new StringBuffer();
				int size = arrayList.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						sb.append(arrayList.get(i));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					tv_project_better_point.setText(sb.toString());
				} else {
					tv_project_better_point.setText("");
				}
				break;
			case 3:
				// The links are kept for sendData and for reopening ProjectLinksActivity. With all
				// three empty the placeholder text is shown and the icons are hidden; otherwise
				// the placeholder is hidden and an icon is shown for each non-empty link.
				android_links = data.getStringExtra("android_links");
				ios_links = data.getStringExtra("ios_links");
				web_links = data.getStringExtra("web_links");
				Log.i("TTT", "android_links  " + android_links);
				Log.i("TTT", "ios_links  " + ios_links);
				Log.i("TTT", "web_links  " + web_links);
				
				if(TextUtils.isEmpty(android_links) && TextUtils.isEmpty(ios_links) && TextUtils.isEmpty(web_links)){
					tv_project_link.setVisibility(View.VISIBLE);
					iv_android_link.setVisibility(View.GONE);
					iv_ios_link.setVisibility(View.GONE);
					iv_web_link.setVisibility(View.GONE);
				}else{
					tv_project_link.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(android_links)){
						iv_android_link.setVisibility(View.VISIBLE);
					}
					if(!TextUtils.isEmpty(ios_links)){
						iv_ios_link.setVisibility(View.VISIBLE);
					}
					if(!TextUtils.isEmpty(web_links)){
						iv_web_link.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 4:
				// Adds one extra picture, up to six. A full list or a path already in picList only
				// gives a warning. Otherwise a thumbnail is appended to the flow layout, the count
				// is updated, a tap on the thumbnail asks to delete it, and the add tile is hidden
				// once six pictures are shown.
				mSelectPath = data.getStringArrayListExtra("select_result");
				final String imagePath = mSelectPath.get(0);
				if (picList.size() == 6) {
					ToastCustom.makeText(getApplicationContext(), 2, null,
							"最多只能选择6张图片").show();
				} else {
					if (!picList.contains(imagePath)) {
						picList.add(imagePath);
						if (picList.size() == 6) {
							iv_pic_selecter.setVisibility(View.GONE);
						}
						
						final ImageView iv_pic = new ImageView(getApplicationContext());
						iv_pic.setImageResource(R.drawable.icon_addpic_focused);
						// All thumbnails and the add tile share this one LayoutParams object from
						// process2, so setting the margins here changes it for every view that
						// uses it.
						lp.rightMargin = margin;
						lp.topMargin = margin;
						iv_pic.setLayoutParams(lp);
						flowlayout_pic_container.addView(iv_pic);
						ImageLoader.getInstance().displayImage("file://" + mSelectPath.get(0), iv_pic, options);
						tv_pic_num.setText("" + picList.size());
						
						iv_pic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								detelImageView(iv_pic, imagePath);
							}
						});
								
						// Uploads only when a network is available; a picture added offline is
						// shown and counted but never appears in sb_pic.
						if (NetUtils.isNetworkAvailable(getApplicationContext())) {
							//上传照片
							upLoadProductsPic(imagePath);
						}
					} else {
						ToastCustom.makeText(getApplicationContext(), 2, null,
								"所选图片已存在").show();
					}
					
				}
				break;
			case 10:
				// Builds the funding label from the result. Cash "天使投资", money "50" and type 1
				// give "天使投资 50万人民币", and type 2 ends in "万美元" instead. A cash label containing
				// "等待" gives just "等待投资 " and leaves out the amount.
				cash = data.getStringExtra("cash_str");
				money = data.getStringExtra("money_str");
				type = data.getIntExtra("type_int", 0);
				
				StringBuffer sb_fund = new StringBuffer();
				if(!TextUtils.isEmpty(cash)){
					sb_fund.append(cash + " ");
				}
				if(!TextUtils.isEmpty(money) && cash != null && !cash.contains("等待")){
					sb_fund.append(money);
					if(2 == type){
						sb_fund.append("万美元");
					}else{
						sb_fund.append("万人民币");
					}
				}
				tv_project_fund.setText(TextUtils.isEmpty(sb_fund.toString()) ? "" : sb_fund.toString());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 更新数据状态,判断发布是否可点击
	 */
	public void updateInfo() {

		// Send becomes clickable only when name, address, direction, status, brief description,
		// introduction and team size are all non-empty; funding is checked later in the send
		// listener, while partner type, highlights, links and pictures are optional.
		if (TextUtils.isEmpty(et_project_name.getText().toString().trim()
				.replace("//s*$|^/s*/g", ""))
				|| TextUtils.isEmpty(tv_project_address.getText().toString())
				|| TextUtils.isEmpty(tv_project_direction.getText().toString())
				|| TextUtils.isEmpty(tv_project_status.getText().toString())
				|| TextUtils.isEmpty(tv_project_desc.getText().toString())
				|| TextUtils.isEmpty(tv_project_introduction.getText()
						.toString())
				|| TextUtils.isEmpty(tv_project_team_num.getText().toString())) {
			tv_send.setClickable(false);
			tv_send.setTextColor(getResources().getColor(
					R.color.text_color_defalut));
		} else {
			tv_send.setTextColor(getResources().getColor(
					android.R.color.white));
			tv_send.setClickable(true);
		}
	}

	public boolean isNull() {
		// 判断各输入项是否为空,只要有一项不为空即返回true
		if (!TextUtils.isEmpty(et_project_name.getText().toString().trim()
				.replace("//s*$|^/s*/g", ""))
				|| !TextUtils
						.isEmpty(tv_project_address.getText().toString())
				|| !TextUtils.isEmpty(tv_project_direction.getText().toString())
				|| !TextUtils.isEmpty(tv_project_status.getText().toString())
				|| !TextUtils.isEmpty(tv_project_desc.getText().toString())
				|| !TextUtils.isEmpty(tv_project_introduction.getText()
						.toString())
				|| !TextUtils.isEmpty(tv_project_team_num.getText().toString())
				|| !TextUtils.isEmpty(tv_project_partner_type.getText().toString()) || !TextUtils.isEmpty(picUrl)){
			return true;
		}
		return false;
	}


	private void upLoadHeader(final String filepath) {
		// Fetches an upload token. With status "1" and non-empty data it shrinks the picture,
		// uploads its bytes under "user_image_" plus a random name, and stores the resulting URL
		// in picUrl on success. The loading dialog is closed as soon as the token reply arrives,
		// before the upload itself ends. With any other status nothing is uploaded and no message
		// is shown.
		String url = "https://api.project-app.example/app_api/get_qiniu_token";
		conteControler = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {
					@Override
					public void onSuccess(String response, String extra,
							int code) {
						QiNiuToken bean = JSON.parseObject(response,
								QiNiuToken.class);
						loadingDialog.cancel();
						if (bean != null && bean.getStatus() != null && "1".equals(bean.getStatus())
								&& !TextUtils.isEmpty(bean.getData())) {
							byte[] imageByte = RegisterUtils.Bitmap2Bytes(ImageUtils.getSmallBitmap(filepath));
							final String key = FileUtils.getRandomFileName();
							UploadManager uploadManager = new UploadManager();
							uploadManager.put(imageByte, "user_image_" + key,
									bean.getData(), new UpCompletionHandler() {

										@Override
										public void complete(String responseKey, ResponseInfo info,
												JSONObject response) {
											if (info.isOK()) {
												ToastCustom.makeText(getApplicationContext(),
														2, null, "图片上传成功")
														.show();
												picUrl = "http://upload.project-app.example/" + "user_image_" + key;
											}else {
												ToastCustom.makeText(getApplicationContext(),
														2, null, "图片上传失败")
														.show();
											}
										}
									}, null);

						}
					}

					@Override
					public void onRequest() {
					}

					@Override
					public void onError(String error, String detail, int code) {
						Log.d("BBB", "取消上传照片");
						loadingDialog.cancel();
						if (conteControler != null) {
							conteControler.cancel();
						}

					}
				}, 1);
	}

	@Override
	public void onBackPressed() {
		// Behaves like the back icon, except that when nothing has been entered it also cancels
		// any cover-token request in flight.
		if (isNull()) {
			showDialog();
		} else {
			finishActivity();
			if (conteControler != null) {
				conteControler.cancel();
			}
			Log.d("BBB", "取消上传照片");
		}
	}

	private void process2() {

		// Fills the stage-code table, works out the 60 dp thumbnail size and the 10 dp margin,
		// sets up the picture lists and sb_pic, and puts the add-picture tile first in the flow
		// layout. The tile opens the single-picture picker under request code 4.
		map = new HashMap<String, Integer>();
		// 图片尺寸
		dip2px = ActivityUtils.dip2px(getApplicationContext(), 60);
		margin = ActivityUtils.dip2px(getApplicationContext(), 10);

		map.put("等待投资", 0);
		map.put("个人出资", 1);
		map.put("种子投资", 2);
		map.put("天使投资", 3);
		map.put("A轮融资", 4);
		map.put("B轮融资", 5);
		map.put("C轮融资", 6);

		sb_pic = new StringBuffer();

		mSelectPath = new ArrayList<String>();
		picList = new ArrayList<String>();

		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.ic_launcher_logo)
				.showImageForEmptyUri(R.drawable.ic_launcher_logo)
				.showImageOnFail(R.drawable.ic_launcher_logo)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(10))
				.considerExifParams(true).build();

		lp = new LinearLayout.LayoutParams(dip2px, dip2px);
		iv_pic_selecter = new ImageView(getApplicationContext());
		iv_pic_selecter.setImageResource(R.drawable.myinfo_add_projects);
		lp.rightMargin = margin;
		iv_pic_selecter.setLayoutParams(lp);
		flowlayout_pic_container.addView(iv_pic_selecter, 0);
		iv_pic_selecter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectPath.clear();
				// 打开自定义相册，选择图片
				Intent intent = new Intent(ProjectCreateActivity.this,
						MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera",
						true);
				// 最大图片选择数量
				intent.putExtra("max_select_count",
						1);
				// 设置选择模式
				intent.putExtra("select_count_mode", 0);
				// 默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra(
							"default_list",
							mSelectPath);
				}
				startActivityForResult(intent, 4);
			}
		});
	}

	/**
	 *  点击图片弹出提示,确定后删除图片
	 * @param iv_pic
	 * @param imageUrl
	 */
	protected void detelImageView(final ImageView iv_pic, final String imageUrl) {
		// The left button is the confirm button. It removes the thumbnail, shows the add tile
		// again, drops the path and, when its upload has finished, cuts that URL and its comma
		// from sb_pic, so "a,b," becomes "a,". A path whose upload has not yet finished has no map
		// entry, and because it is no longer in picList its later completion is not recorded.
		final PublicDialog dialog = new PublicDialog(this, "确定删除？",
				R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				flowlayout_pic_container.removeView(iv_pic);
				iv_pic_selecter.setVisibility(View.VISIBLE);
				picList.remove(imageUrl);
				String uploadedUrl = picUrlMap.remove(imageUrl);
				if (uploadedUrl != null) {
					int index = sb_pic.indexOf(uploadedUrl + ",");
					if (index >= 0) {
						sb_pic.delete(index, index + uploadedUrl.length() + 1);
					}
				}
				tv_pic_num.setText("" + picList.size());
				dialog.dismiss();
			}
		});
	}
	
	public byte[] Bitmap2Bytes(Bitmap bm) {   
		// Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no effect on
		// the bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);   
		return baos.toByteArray();   
	}
	
	private void upLoadProductsPic(final String filepath) {
		// Shrinks and encodes the picture before the token is fetched, so the bytes are ready when
		// getTokenData calls the three-argument overload.
		getTokenData(Bitmap2Bytes(ImageUtils.getSmallBitmap(filepath)), filepath);
	}

	private void upLoadProductsPic(byte[] imageByte, final String filepath, String token) {
		// Logs only whether a token is present, not the token itself.
		Log.i("TTT", "token " + (TextUtils.isEmpty(token) ? "empty" : "present"));
		
		if(TextUtils.isEmpty(token)){
			// With no token the upload is still attempted and the failure message is shown at
			// once. A later success in this branch appends the URL to sb_pic without recording it
			// in picUrlMap.
			final String key = FileUtils.getRandomFileName();
			UploadManager uploadManager = new UploadManager();
			uploadManager.put(imageByte, "user_image_" + key,
					token, new UpCompletionHandler() {

						@Override
						public void complete(String responseKey, ResponseInfo info,
								JSONObject response) {
							if (info.isOK()) {
								//上传成功,记录图片地址
								Log.i("TTT", "上传成功");
								String picUrl = "http://upload.project-app.example/" + "user_image_" + key;
								sb_pic.append(picUrl + ",");
							}
							Log.i("TTT", info.toString());
						}
					}, null);
			//上传失败,弹出提示
			ToastCustom.makeText(this, 2, null, "图片上传失败").show();
		}else if(!TextUtils.isEmpty(token)){
			// With a token the upload runs asynchronously. On success the URL is recorded in
			// sb_pic and picUrlMap only if the path is still in picList, so a picture deleted
			// while it was uploading leaves no trace in the form.
			final String key = FileUtils.getRandomFileName();
			UploadManager uploadManager = new UploadManager();
			uploadManager.put(imageByte, "user_image_" + key,
					token, new UpCompletionHandler() {

						@Override
						public void complete(String responseKey, ResponseInfo info,
								JSONObject response) {
							if (info.isOK()) {
								//上传成功,记录图片地址
								String picUrl = "http://upload.project-app.example/" + "user_image_" + key;
								Log.i("TTT", "上传成功--->  picUrl " + picUrl);
								if (picList.contains(filepath)) {
									sb_pic.append(picUrl + ",");
									picUrlMap.put(filepath, picUrl);
								}
								
							}
							Log.i("TTT", "picUrl picUrl  " + info.error + "     " + info.isOK());
							Log.i("TTT", "picUrl picUrl  " + info.toString());
						}
					}, null);
		}
		
	}
	
	/** 
	 *  获取七牛上传凭证, then uploads the picture with it, or with none when there is none
	 */
	public void getTokenData(final byte[] imageByte, final String filepath) {
		// Requests a token with the login code. A reply with status "1" and non-empty data is
		// saved to preferences under "qiniu_token" and used for the upload. Any other reply, or a
		// request error, leads to the upload being called with a null token.
		String url = "https://api.project-app.example/app_api/get_qiniu_token";

		RequestManager.getInstance().get(url + "?login_code=" + MyApplication.login_code,
				new RequestManager.RequestListener() {
					@Override
					public void onSuccess(String response, String extra, int code) {
						QiNiuToken bean = JSON
								.parseObject(response, QiNiuToken.class);
						if (bean != null) {
							Log.e("1", String.valueOf(bean.getStatus()));
						}
						String token = null;
						if (bean != null && bean.getStatus() != null && "1".equals(bean.getStatus()) && !TextUtils.isEmpty(bean.getData())) {
							token = bean.getData();
							SharePersistentUtils.saveString(ProjectCreateActivity.this,
									"qiniu_token", token);
						}
						upLoadProductsPic(imageByte, filepath, token);
					}

					@Override
					public void onRequest() {
					}

					@Override
					public void onError(String arg0, String arg1, int arg2) {
						Log.i("TTT", "arg0  arg0  " + arg0);
						upLoadProductsPic(imageByte, filepath, null);
					}
				}, 1);
	}

}
