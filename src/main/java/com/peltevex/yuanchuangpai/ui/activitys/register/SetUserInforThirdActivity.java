/*
 * Collects a user's profile (nickname, gender, avatar, city, role type, ability tags, birth date
 * and achievement text) and submits it to finish a registration or a third-party login. onCreate
 * reads the launching intent's extras, binds the views and wires the pickers. Each picker sets a
 * validity flag and calls checkNext, which only recolors the commit button. Commit runs
 * sendPasswordInfo: it posts a full registration form when no ThirdBean extra was given, or else
 * fills the ThirdBean and saves it through one of three save requests, chosen by which
 * login-result extra is present. The avatar is uploaded on its own right after it is picked, and
 * the resulting picUrl is attached to whichever form is sent later.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DateUtils;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.ExperienceResultBean;
import com.peltevex.yuanchuangpai.beans.LoginResult;
import com.peltevex.yuanchuangpai.beans.PersonInfoEditBean;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.beans.ThirdLoginResult;
import com.peltevex.yuanchuangpai.beans.response.RegisterBean;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.common.PublicDataUtil;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.EditUserBeGoodAtActivity;
import com.peltevex.yuanchuangpai.ui.activitys.EditUserBirthAgeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.views.SelectPopupWindow;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Dialog;
import com.peltevex.yuanchuangpai.utils.ImageUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 设置个人信息
 * 
 */
public class SetUserInforThirdActivity extends Activity implements
		OnClickListener {
	/**
	 * Request codes handed to startActivityForResult and matched in onActivityResult: image
	 * picker, ability editor, birth-date picker.
	 */
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_SCJN = 3;
	private static final int REQUEST_CSND = 4;
	/**
	 * Paths returned by the image picker under "select_result". initView starts it as an empty
	 * list and onActivityResult replaces it; only the first entry is shown and uploaded.
	 */
	private ArrayList<String> mSelectPath;
	/**
	 * Assigned in initView. onCreate builds the Loading dialog with it only after initView, so
	 * that order must be kept or Loading receives null.
	 */
	private SetUserInforThirdActivity mActivity;
	/**
	 * Anchor view for showing the city popup at the bottom of the screen.
	 */
	private FrameLayout rootView;
	private CircleImageView iv_user_icon = null;
	private Loading loadingDialog;
	private EditText edit_username = null;
	private TextView tv_gender = null;
	private TextView et_my_pre = null;
	private ImageView iv_gender = null;
	private TextView tv_place = null;
	private TextView tv_role_type = null;
	private TextView tv_csnd;
	private LinearLayout ll_scjn, ll_csnd;
	private FlowLayout flowlayout_good_container;
	private ImageView iv_place = null;
	private Button btn_commit = null;
	/**
	 * Short role names from PublicDataUtil, indexed by setViewStatus to turn a stored role type
	 * back into display text.
	 */
	private List<String> roles;
	private TipsDialog type_dialog;
	private SparseArray<String> roleList = new SparseArray<String>();
	/**
	 * Local file path of the last picked avatar, kept for the upload.
	 */
	private String imagePath = null;
	/**
	 * Public URL of the avatar. It is preset from the ThirdBean in initView, replaced only after a
	 * successful upload, and sent as imagepath only when non-empty.
	 */
	private String picUrl = null;
	// 0-未选择，1-男，2-女
	private int gender = 0;

	/**
	 * Full-screen city popup built once in makeAddressPop. Its CityPicker supplies state_id and
	 * city_id when any form is built.
	 */
	private PopupWindow addressPop;
	private CityPicker citypicker;
	/**
	 * "quickLogin" selects the mobile quick-login registration branch. Any non-null value also
	 * makes initView refresh the button color.
	 */
	private String loginType = null;

	/**
	 * When non-null the activity runs in third-party mode: the fields are prefilled in initView,
	 * and sendPasswordInfo saves through save_user_info instead of registering.
	 */
	private ThirdBean bean;

	/**
	 * Third-party save target, used last. sendPasswordInfo checks registerbean first, then
	 * loginResult, then this field, and sends nothing when all three are null.
	 */
	private LoginResult loginResultmail;

	private ThirdLoginResult loginResult;

	private RegisterBean registerbean;
	private boolean modify;

	/**
	 * Validity flags. Together with isGoodOk, all must be true before commit proceeds; checkNext
	 * mirrors them in the button color.
	 */
	private boolean isNameOk = false;
	private boolean isGenderOk = false;
	private boolean isPreOk = false;
	private boolean isLocationOK = false;

	/**
	 * Handle of the token request in upLoadHeader, cancelled from that request's own onError.
	 */
	private LoadControler controler = null;
	/**
	 * Created lazily by getRequestQueue and stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Ability indices and skill text from the ability editor, stored by setGoods. Only the
	 * quick-login registration sends them.
	 */
	private String mRole_ability = "";
	private String mSkill_describe = "";
	/**
	 * Value of the returned "birthday" long divided by 1000, e.g. 631152000000 becomes 631152000.
	 * The int cast wraps for values above about 2.147e12.
	 */
	private int mBirthday = 0;

	/**
	 * The order matters: extras are read before initView, which consults bean, the login results
	 * and loginType; initView assigns mActivity before Loading uses it; views exist before
	 * setOnClick; menuWindow exists before any role click.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setuserinfo);
		getMyIntent();
		initView();
		loadingDialog = new Loading(mActivity);
		Animation anim = AnimationUtils
				.loadAnimation(this, R.anim.view_form_bottom);
		// A 50 ms duration overrides whatever the animation resource declares, so the form slides
		// in almost at once.
		anim.setDuration(50L);
		findViewById(R.id.rl_inflate).startAnimation(anim);
		setOnClick();
		makeAddressPop();
		// Role-type picker. Its item clicks go to itemsOnClick, which reads back the chosen entry.
		menuWindow = new SelectPopupWindow(SetUserInforThirdActivity.this,
				itemsOnClick);
		// All three callbacks re-run the check so isNameOk follows every edit. beforeTextChanged
		// sees the old text, but the two later callbacks then correct the flag.
		edit_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				toCheckUserName();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				toCheckUserName();
			}

			@Override
			public void afterTextChanged(Editable s) {
				toCheckUserName();
			}
		});
	}

	/**
	 * Reads the flow-selecting extras, any of which may be absent: thirdBean decides registration
	 * versus third-party save, and the three result beans decide which save endpoint is used.
	 */
	private void getMyIntent() {
		loginType = getIntent().getStringExtra("loginType");
		bean = (ThirdBean) getIntent().getSerializableExtra("thirdBean");
		registerbean = (RegisterBean) getIntent().getSerializableExtra(
				"registerbean");
		loginResult = (ThirdLoginResult) getIntent().getSerializableExtra(
				"loginResult");
		loginResultmail = (LoginResult) getIntent().getSerializableExtra(
				"loginResultmail");

	}

	/**
	 * The name counts as present when its trimmed text is non-empty, so whitespace alone fails.
	 * The character and length rule is checked later, in sendPasswordInfo.
	 */
	private void toCheckUserName() {
		if ((edit_username.getText().toString().trim() != null && edit_username
				.getText().toString().trim().length() != 0)) {
			isNameOk = true;
		} else {
			isNameOk = false;
		}
		checkNext();
	}

	/**
	 * Same presence rule for the achievement text, re-run each time the input dialog is confirmed.
	 */
	private void toCheckPre() {
		if (et_my_pre.getText().toString().trim() != null
				&& et_my_pre.getText().toString().trim().length() != 0) {
			isPreOk = true;
		} else {
			isPreOk = false;
		}
		checkNext();
	}

	// 创建地址筛选的popWindow
	private void makeAddressPop() {
		// Inflates the city picker layout into a popup that fills the screen. The blank area, the
		// cancel icon and the ok icon all route to this activity's onClick.
		View filterView = View.inflate(this, R.layout.view_pop_userinfo, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		addressPop = new PopupWindow(this);
		addressPop.setAnimationStyle(R.style.PopupAnimation);
		addressPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		addressPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		addressPop.setContentView(filterView);
		// A background drawable is required before a PopupWindow will dismiss on outside touches;
		// setFocusable lets it also take the back key.
		addressPop.setBackgroundDrawable(new BitmapDrawable());
		addressPop.setOutsideTouchable(true);
		addressPop.setFocusable(true);// 设置焦点响应
		citypicker = (CityPicker) filterFinder.find(R.id.citypicker);
		filterFinder.find(R.id.view).setOnClickListener(this);
		filterFinder.find(R.id.iv_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_ok).setOnClickListener(this);
	}

	// 设置下一步按钮背景色
	private void checkNext() {
		// Purely visual: red when all five flags hold, grey otherwise. The commit branch of
		// onClick tests the same flags again before sending anything.
		if (isGenderOk && isLocationOK && isNameOk & isGoodOk & isPreOk) {
			btn_commit.setBackgroundColor(getResources().getColor(
					R.color.text_red));
		} else {
			btn_commit.setBackgroundColor(getResources().getColor(
					R.color.text_deep_grey));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_icon:
			// Opens the picker for one image with the camera option enabled; the result arrives as
			// REQUEST_IMAGE.
			mSelectPath.clear();
			Intent i = new Intent(this, MultiImageSelectorActivity.class);
			i.putExtra("show_camera", true);// 是否显示调用相机拍照
			i.putExtra("max_select_count", 1);// 最大可选择图片数量
			i.putExtra("select_count_mode", 0);// 选择模式
			if (mSelectPath != null && mSelectPath.size() > 0) {
				i.putExtra("default_list",
						mSelectPath);// 默认选择路径
			}
			startActivityForResult(i, REQUEST_IMAGE);
			break;
		case R.id.btn_commit:
			// Same five-flag condition as checkNext. Without a network nothing happens and no
			// toast is shown. The loading dialog shown here must be dismissed on each path inside
			// sendPasswordInfo.
			if (isGenderOk && isLocationOK && isNameOk & isGoodOk & isPreOk) {
				if (NetUtils.isConnect(getApplicationContext())) {
					loadingDialog.show();
					sendPasswordInfo();
				}

			} else {
				ToastCustom.makeText(getApplicationContext(), 2, null, "\u8bf7\u5b8c\u5584\u60a8\u7684\u8d44\u6599").show();
			}
			break;
		case R.id.iv_cancel:
		case R.id.view:// 点击空白取消弹窗
			// Closes the city popup without taking the picker's current choice.
			if (addressPop != null) {
				addressPop.dismiss();
			}
			break;
		case R.id.tv_role_type: {
			// Closes the keyboard, shows the role popup and fills it with the short role list,
			// preselecting the role type last stored in MyApplication. The pick comes back through
			// itemsOnClick, tagged with R.id.tv_role_type.
			DeviceInfoUtils
					.closeSoftKeyboard(SetUserInforThirdActivity.this, tv_role_type);
			menuWindow.showAtLocation((View) findViewById(R.id.tv_role_type),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			List<String> mlist = PublicDataUtil.bean.getRole_type_short();
			int index = MyApplication.getInstance().getRoletype();
			menuWindow.setUpDataRoletype(mlist, index, null,R.id.tv_role_type);
		}
			break;
		case R.id.tv_gender:
		case R.id.iv_gender: // 性别
			// Two option strings. In confirm, a result containing the first string gives gender 1
			// and anything else gives 2, following the codes in the field comment.
			String[] str = { "\u7537", "\u5973" };
			Dialog.showDialogList(mActivity, str,
					new com.peltevex.yuanchuangpai.utils.Dialog.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							tv_gender.setText(result);
							if (result.contains("\u7537")) {
								gender = 1;
							} else {
								gender = 2;
							}
							isGenderOk = true;
							checkNext();
						}
					});
			break;
		case R.id.tv_place:
		case R.id.iv_place:
			// Hides the keyboard first so the city popup is not covered.
			hidekeyBoard();
			addressPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break; // 选择地址
		case R.id.et_my_pre:// 成就描述
			getMyPreContent();
			break;
		case R.id.ll_scjn:
		{
	         // The ability editor needs a role type, because setGoods looks up ability names by
	         // it. mInfo carries the role type, and modify is false for a first-time edit.
	         if (role_type==null){
	        	 ToastUtils.showToast(mActivity, "\u8bf7\u5148\u9009\u62e9\u89d2\u8272\u5b9a\u4f4d!");
	        	 return;
	         }
		     mInfo.setRoleType(role_type);
			Intent it = new Intent();
			it.putExtra("info", mInfo);
			it.putExtra("modify", false);
			it.setClass(SetUserInforThirdActivity.this, EditUserBeGoodAtActivity.class);
			startActivityForResult(it, REQUEST_SCJN);
		}
			break;
		case R.id.ll_csnd:
		{
			// Birth-date picker. Its result extras "day" and "birthday" are read in
			// onActivityResult.
			Intent intentCSND = new Intent(this,EditUserBirthAgeActivity.class);
			startActivityForResult(intentCSND, REQUEST_CSND);
		}
			break;
		case R.id.iv_ok:// 选择地址，确定
			if (addressPop != null) {
				addressPop.dismiss();
			}
			// Confirms the city. A null detail area is shown as empty text, and isLocationOK
			// becomes true whatever was selected.
			String detailArea = citypicker.getDetailArea();
			tv_place.setText(detailArea == null ? "" : detailArea);
			isLocationOK = true;
			checkNext();
			break;
		}
	}
	
	/**
	 * Opens an untitled input dialog prefilled with the current achievement text. Cancel leaves
	 * the text unchanged; confirm copies the trimmed input back and re-validates through
	 * toCheckPre.
	 */
	private void getMyPreContent() {
		final android.app.Dialog dialog = new android.app.Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_input);
		dialog.show();
		final EditText edit = (EditText) dialog
				.findViewById(R.id.input_edit_user);
		edit.setText(et_my_pre.getText().toString().trim());
		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(R.string.my_pre_descript);
		edit.setHint(R.string.my_pre_descript_hint);
		edit.setHintTextColor(getResources().getColor(
				R.color.text_main_hint_black));
		((TextView) dialog.findViewById(R.id.comment_text_num))
				.setVisibility(View.INVISIBLE);

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btn_exit_dialog_sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						String preTxt = edit.getText().toString().trim();
						if (preTxt != null) {
							et_my_pre.setText(preTxt);
						}
						// 检查 EditTxt
						toCheckPre();
					}
				});
		edit.requestFocus(); // 获得焦点
		ActivityUtils.hideSoftInput(this, edit);

	}

	/**
	 * Profile bean for the ability editor, created in initView. onClick sets its role type before
	 * each launch, and setGoods writes back the abilities and skills.
	 */
	PersonInfoEditBean mInfo;

	/**
	 * Both branches re-check the nickname and gender even though onClick already tested the flags.
	 * Without a ThirdBean it posts a registration; otherwise it fills the bean and delegates to
	 * one of the save requests.
	 */
	private void sendPasswordInfo() {
		// 第一次注册设置个人信息
		if (bean == null) {
			String name = edit_username.getText().toString().trim();
			// One to twelve characters, each a CJK unified or compatibility ideograph or a \w
			// character (ASCII letter, digit or underscore by default). For example "abc_1"
			// matches, while "a b" and any 13-character name fail.
			String all = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,12}$";
			Pattern pattern = Pattern.compile(all);
			if (!pattern.matcher(name).matches()) {
				// Dismissed here because onClick showed the loading dialog before calling this
				// method.
				loadingDialog.dismiss();
				ToastCustom.makeText(getApplicationContext(), 2, null,
						"\u6635\u79f0\u957f\u5ea6\u4e3a1-12\uff0c\u53ea\u80fd\u4f7f\u7528\u6c49\u5b57\u6216\u6570\u5b57\u6216\u5b57\u6bcd\u6216\u4e0b\u5212\u7ebf").show();
				// 判断昵称
			} else if (gender == 0) {
				loadingDialog.dismiss();
				ToastCustom.makeText(getApplicationContext(), 2, null, "\u8bf7\u9009\u62e9\u6027\u522b")
						.show();
			} else {
				// 手机号快速登录
				if (!TextUtils.isEmpty(loginType) && loginType != null
						&& loginType.equals("quickLogin")) {
					// The quick-login form sends the verification code, its type and the mobile
					// number from the intent, plus abilities, skills and birth date, but no
					// password.
					RequestQueue queue = getRequestQueue();
					final Map<String, String> params = new HashMap<String, String>();
					params.put("valicode", getIntent()
							.getStringExtra("valicode"));
					params.put("valitype", getIntent()
							.getStringExtra("valitype"));
					params.put("name", name);
					params.put("gender",String.valueOf(gender));
					params.put("role_ability", mRole_ability);
					params.put("skill_describe", mSkill_describe);
					params.put("birth_day", String.valueOf(mBirthday));
					// city_id is turned into a string by concatenation, while state_id is passed
					// as the picker returns it.
					params.put("city_id", citypicker.getCity_id() + "");
					params.put("state_id", citypicker.getState_id());
					// role_type is non-null here: isGoodOk, which onClick requires, is only set
					// together with a role type.
					params.put("role_type", role_type.toString());
					params.put("pre_achieve", et_my_pre.getText().toString());
					params.put("mobile",
							getIntent().getStringExtra("mobile"));
					params.put("channel",
							"" + ActivityUtils.getChannel(getApplicationContext()));
					params.put("version",
							"" + ActivityUtils.getAppVersionCode(getApplicationContext()));
					// The avatar URL is attached only when one was uploaded or prefilled.
					if (!TextUtils.isEmpty(picUrl) && picUrl.length() > 0) {
						params.put("imagepath", "" + picUrl);
					}

					MyRequest<RegisterBean> checkoutValicodeRequest = new MyRequest<RegisterBean>(
							Method.POST, "https://service.app.example/user/register?platform=2", params,
							RegisterBean.class,
							new Response.Listener<RegisterBean>() {
								@Override
								public void onResponse(RegisterBean baseVo) {
									Log.i("TTT", "checkoutValicode baseVo.toString()  "
											+ baseVo.toString());

									// Status 1 (an int here) means success. The returned login
									// code and user id become the session.
									if (baseVo.getStatus() == 1) {
										if (baseVo.getData() == null) {
											return;
										}
										// The session is stored both in MyApplication statics and
										// in default SharedPreferences, with lightprocess set to
										// 1. Home then opens and MyActivityManager finishes every
										// tracked activity, so back cannot return to this form.
										MyApplication.login_code = baseVo
												.getData().getLogin_code();
										MyApplication.userId = baseVo.getData()
												.getUser_id();

										SharedPreferences sp = PreferenceManager
												.getDefaultSharedPreferences(SetUserInforThirdActivity.this);
										sp.edit()
												.putString(
														Constant.user_id,
														baseVo.getData()
																.getUser_id())
												.putString(
														"mobile",
														getIntent()
																.getStringExtra(
																		"mobile"))
												.putString(
														Constant.login_code,
														baseVo.getData()
																.getLogin_code())
												.putInt("lightprocess", 1)
												.commit();
										Intent intent = new Intent(
												SetUserInforThirdActivity.this,
												HomeActivity.class);
										startActivity(intent);
										MyActivityManager.getInstance()
												.finishAllActivity();

									} else {
										ToastCustom.makeText(
												getApplicationContext(), 1,
												"\u4fdd\u5b58\u5931\u8d25", baseVo.getMsg())
												.show();
									}
									loadingDialog.dismiss();
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {

									// Maps the Volley error type to a message: network, timeout
									// and no-connection errors show the network-anomaly string;
									// server, auth and parse errors show the server-unavailable
									// string. Other types show nothing, but the dialog is still
									// dismissed.
									if (error instanceof NetworkError) {
										ToastCustom.makeText(
												getApplicationContext(),
												1,
												"\u4fdd\u5b58\u5931\u8d25",
												getResources().getString(
														R.string.network_anomaly))
												.show();
									}

									else if (error instanceof TimeoutError) {
										ToastCustom.makeText(
												getApplicationContext(),
												1,
												"\u4fdd\u5b58\u5931\u8d25",
												getResources().getString(
														R.string.network_anomaly))
												.show();
									}

									else if (error instanceof ServerError) {
										ToastCustom.makeText(
												getApplicationContext(),
												1,
												"\u4fdd\u5b58\u5931\u8d25",
												getResources().getString(
														R.string.server_not_available))
												.show();
									}

									else if (error instanceof AuthFailureError) {
										ToastCustom.makeText(
												getApplicationContext(),
												1,
												"\u4fdd\u5b58\u5931\u8d25",
												getResources().getString(
														R.string.server_not_available))
												.show();
									}

									else if (error instanceof ParseError) {
										ToastCustom.makeText(
												getApplicationContext(),
												1,
												"\u4fdd\u5b58\u5931\u8d25",
												getResources().getString(
														R.string.server_not_available))
												.show();
									}

									else if (error instanceof NoConnectionError) {
										ToastCustom.makeText(
												getApplicationContext(),
												1,
												"\u4fdd\u5b58\u5931\u8d25",
												getResources().getString(
														R.string.network_anomaly))
												.show();
									}
									loadingDialog.dismiss();
								}
							}) {

						// Supplies an empty header map, so the request adds no extra headers.
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							Map<String, String> headers = new HashMap<String, String>();
							return headers;
						}
					};
					queue.add(checkoutValicodeRequest);
				} else {
					// Ordinary registration: the same endpoint and most of the same fields, plus a
					// password. Abilities, skills and birth date are not sent in this branch.
					RequestQueue queue = getRequestQueue();
					final Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", getIntent().getStringExtra("mobile"));
					params.put("valicode", getIntent()
							.getStringExtra("valicode"));
					params.put("valitype", getIntent()
							.getStringExtra("valitype"));
					params.put("gender", String.valueOf(gender));
					params.put("name", name);
					params.put("state_id", citypicker.getState_id());
					params.put("city_id", citypicker.getCity_id() + "");
					// The password extra is sent as its lowercase MD5 digest; when the extra is
					// missing or empty, the digest of an empty string is sent.
					params.put(
							"password",
							MD5.getDigesttoLowerCase(TextUtils.isEmpty(getIntent()
									.getStringExtra("passWord")) ? "" : getIntent()
									.getStringExtra("passWord")));
					params.put("channel",
							"" + ActivityUtils.getChannel(getApplicationContext()));
					params.put("version",
							"" + ActivityUtils.getAppVersionCode(getApplicationContext()));
					params.put("role_type", role_type.toString());
					params.put("pre_achieve", et_my_pre.getText().toString());
					if (!TextUtils.isEmpty(picUrl) && picUrl.length() > 0) {
						params.put("imagepath", "" + picUrl);
					}

					MyRequest<RegisterBean> checkoutValicodeRequest = new MyRequest<RegisterBean>(
							Method.POST, "https://service.app.example/user/register?platform=2", params,
							RegisterBean.class,
							new Response.Listener<RegisterBean>() {
								@Override
								public void onResponse(RegisterBean baseVo) {
									Log.i("TTT", "checkoutValicode baseVo.toString()  "
											+ baseVo.toString());

									if (baseVo.getStatus() == 1) {
										if (baseVo.getData() == null) {
											return;
										}
										MyApplication.login_code = baseVo
												.getData().getLogin_code();
										MyApplication.userId = baseVo.getData()
												.getUser_id();

										SharedPreferences sp = PreferenceManager
												.getDefaultSharedPreferences(mActivity);
										sp.edit()
												.putString(
														Constant.user_id,
														baseVo.getData()
																.getUser_id())
												.putString(
														"mobile",
														getIntent()
																.getStringExtra(
																		"mobile"))
												.putString(
														Constant.login_code,
														baseVo.getData()
																.getLogin_code())
												.putInt("lightprocess", 1)
												.commit();
										Intent intent = new Intent(mActivity,
												HomeActivity.class);
										startActivity(intent);
										MyActivityManager.getInstance()
												.finishAllActivity();

									} else {
										// On failure the server's own message is shown.
										ToastCustom.makeText(
												getApplicationContext(), 2,
												null, baseVo.getMsg()).show();
									}
									loadingDialog.dismiss();
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError arg0) {
									// Every error type gets the same network-anomaly toast.
									ToastCustom.makeText(
											getApplicationContext(),
											1,
											"\u4fdd\u5b58\u5931\u8d25",
											getResources().getString(
													R.string.network_anomaly))
											.show();
									loadingDialog.dismiss();
								}
							}) {

						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							Map<String, String> headers = new HashMap<String, String>();
							return headers;
						}
					};
					queue.add(checkoutValicodeRequest);
				}
			}
		}
		// 第三方的登录
		else {
			// 保存用户信息
			loadingDialog.dismiss();
			String name = edit_username.getText().toString().trim();
			String all = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,12}$";
			Pattern pattern = Pattern.compile(all);
			// An empty name is checked first so it gets its own message, before the pattern test.
			if (TextUtils.isEmpty(name)) {
				ToastCustom.makeText(getApplicationContext(), 2, null, "\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a")
						.show();
				// 判断昵称
			} else if (!pattern.matcher(name).matches()) {
				ToastCustom.makeText(getApplicationContext(), 2, null,
						"\u6635\u79f0\u957f\u5ea6\u4e3a1-12\uff0c\u53ea\u80fd\u4f7f\u7528\u6c49\u5b57\u6216\u6570\u5b57\u6216\u5b57\u6bcd\u6216\u4e0b\u5212\u7ebf").show();
				// 判断昵称
			} else if (gender == 0) {
				ToastCustom.makeText(getApplicationContext(), 2, null, "\u8bf7\u9009\u62e9\u6027\u522b")
						.show();
			}

			else {
				// Copies the form into the ThirdBean, then picks the save call by the first
				// non-null login result.
				bean.setName(name);
				bean.setGender(String.valueOf(gender));
				bean.setImageUrl(picUrl);
				bean.setState_id(citypicker.getState_id());
				bean.setCity_id(citypicker.getCity_id() + "");
				bean.setRole_type(role_type.toString());
				bean.setGood_type(good_type);
				bean.setPre_achieve(et_my_pre.getText().toString());

				if (registerbean != null) {
					requestSaveRegisterUserinfo(bean);
				} else if (loginResult != null) {
					requestSaveOldUserinfo(bean);
				} else if (loginResultmail != null) {
					requestSaveMailUserinfo(bean);
				}

			}
		}

	}

	/**
	 * 保存首次用三方登录用户注册的用户信息的
	 * 
	 * @param bean2
	 */
	private void requestSaveRegisterUserinfo(ThirdBean bean2) {
		// Saves the profile of a user who has just registered through a third party. The login
		// code comes from registerbean. On string status "1" the session is taken from
		// registerbean, not from the save response. Errors only dismiss the dialog.
		String login_code = registerbean.getData().getLogin_code();
		RequestQueue queue = getRequestQueue();
		Map<String, String> params = getPram(bean2, login_code);

		MyRequest<BaseRequestResultBean> checkoutValicodeRequest = new MyRequest<BaseRequestResultBean>(
				Method.POST, "https://api.app.example/app_api/save_user_info?platform=2", params,
				BaseRequestResultBean.class,
				new Response.Listener<BaseRequestResultBean>() {
					@Override
					public void onResponse(BaseRequestResultBean baseVo) {
						Log.i("TTT", "checkoutValicode baseVo.toString()  "
								+ baseVo.toString());

						if ("1".equals(baseVo.getStatus())) {
							ToastCustom.makeText(getApplicationContext(), 2,
									null, "\u6ce8\u518c\u6210\u529f").show();
							MyApplication.login_code = registerbean.getData()
									.getLogin_code();

							MyApplication.userId = registerbean.getData()
									.getUser_id();

							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(mActivity);
							sp.edit()
									.putString(Constant.user_id,
											registerbean.getData().getUser_id())
									.putString("mobile",
											registerbean.getData().getMobile())
									.putString(
											Constant.login_code,
											registerbean.getData()
													.getLogin_code())
									.putInt("lightprocess", 1).commit();

							Intent intent = new Intent(mActivity,
									HomeActivity.class);
							startActivity(intent);
							MyActivityManager.getInstance().finishAllActivity();

						} else {
							ToastCustom.makeText(getApplicationContext(), 2,
									null, baseVo.getMsg()).show();
						}
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingDialog.dismiss();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		queue.add(checkoutValicodeRequest);
	}

	/**
	 * 三方登录老用户，保存用户信息
	 * 
	 * @param bean2
	 */
	private void requestSaveOldUserinfo(ThirdBean bean2) {
		// Same save for an existing third-party user. The session values come from the first
		// element of loginResult's data list, so that list must be non-empty.
		String login_code = loginResult.getData().get(0).getLogin_code();
		RequestQueue queue = getRequestQueue();
		Map<String, String> params = getPram(bean2, login_code);

		MyRequest<BaseRequestResultBean> checkoutValicodeRequest = new MyRequest<BaseRequestResultBean>(
				Method.POST, "https://api.app.example/app_api/save_user_info?platform=2", params,
				BaseRequestResultBean.class,
				new Response.Listener<BaseRequestResultBean>() {
					@Override
					public void onResponse(BaseRequestResultBean baseVo) {
						Log.i("TTT", "checkoutValicode baseVo.toString()  "
								+ baseVo.toString());

						if ("1".equals(baseVo.getStatus())) {
							ToastCustom.makeText(getApplicationContext(), 2,
									null, "\u767b\u5f55\u6210\u529f").show();
							MyApplication.login_code = loginResult.getData()
									.get(0).getLogin_code();

							MyApplication.userId = loginResult.getData().get(0)
									.getUser_id();

							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(mActivity);
							sp.edit()
									.putString(Constant.user_id,
											loginResult.getData().get(0)
													.getUser_id())
									.putString("mobile",
											loginResult.getData().get(0)
													.getMobile())
									.putString(
											Constant.login_code,
											loginResult.getData().get(0)
													.getLogin_code())
									.putInt("lightprocess", 1).commit();

							Intent intent = new Intent(mActivity,
									HomeActivity.class);
							startActivity(intent);
							MyActivityManager.getInstance().finishAllActivity();

						} else {
							ToastCustom.makeText(getApplicationContext(), 2,
									null, baseVo.getMsg()).show();
						}
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingDialog.dismiss();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		queue.add(checkoutValicodeRequest);
	}

	/**
	 * 提交三方登录的用户信息
	 * 
	 * @param bean2
	 */
	private void requestSaveMailUserinfo(ThirdBean bean2) {
		// Same save for the loginResultmail flow, taking the login code, user id and mobile number
		// from its single data object.
		String login_code = loginResultmail.getData().getLogin_code();
		RequestQueue queue = getRequestQueue();
		Map<String, String> params = getPram(bean2, login_code);

		MyRequest<BaseRequestResultBean> checkoutValicodeRequest = new MyRequest<BaseRequestResultBean>(
				Method.POST, "https://api.app.example/app_api/save_user_info?platform=2", params,
				BaseRequestResultBean.class,
				new Response.Listener<BaseRequestResultBean>() {
					@Override
					public void onResponse(BaseRequestResultBean baseVo) {
						Log.i("TTT", "checkoutValicode baseVo.toString()  "
								+ baseVo.toString());

						if ("1".equals(baseVo.getStatus())) {
							ToastCustom.makeText(getApplicationContext(), 2,
									null, "\u767b\u5f55\u6210\u529f").show();
							MyApplication.login_code = loginResultmail.getData()
									.getLogin_code();

							MyApplication.userId = loginResultmail.getData()
									.getUser_id();

							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(mActivity);
							sp.edit()
									.putString(Constant.user_id,
											loginResultmail.getData()
													.getUser_id())
									.putString("mobile",
											loginResultmail.getData()
													.getMobile())
									.putString(
											Constant.login_code,
											loginResultmail.getData()
													.getLogin_code())
									.putInt("lightprocess", 1).commit();
							Intent intent = new Intent(mActivity,
									HomeActivity.class);
							startActivity(intent);
							MyActivityManager.getInstance().finishAllActivity();

						} else {
							ToastCustom.makeText(getApplicationContext(), 2,
									null, baseVo.getMsg()).show();
						}
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingDialog.dismiss();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		queue.add(checkoutValicodeRequest);
	}

	/**
	 * Builds the save_user_info form with keys written as info[...], e.g. info[name] and
	 * info[gender]. Only gender and name come from bean2; city, role type, achievement text and
	 * avatar are read from the views and fields directly. A null or empty login code is sent as
	 * "".
	 */
	private Map<String, String> getPram(ThirdBean bean2, String login_code) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("info[gender]", bean2.getGender());
		params.put("info[name]", bean2.getName());
		params.put("info[state_id]", citypicker.getState_id());
		params.put("login_code", TextUtils.isEmpty(login_code) ? "" : login_code);
		params.put("info[city_id]", citypicker.getCity_id() + "");
		params.put("info[role_type]", role_type.toString());
		params.put("info[pre_achieve]", et_my_pre.getText().toString());
		if (!TextUtils.isEmpty(picUrl) && picUrl.length() > 0) {
			params.put("info[imagepath]", "" + picUrl);
			Log.i("TTT", "picUrl111  " + picUrl);
		}
		return params;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the user cannot leave this screen with it. Other keys return
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the name field's window token to hide the keyboard.
	 */
	public void hidekeyBoard() {
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(), edit_username);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
			mSelectPath = data
					.getStringArrayListExtra("select_result");
			imagePath = mSelectPath.get(0);
			// 显示IV
			com.nostra13.universalimageloader.core.ImageLoader
					.getInstance().displayImage("file://" + mSelectPath.get(0),
							iv_user_icon);
			// 上传图片到七牛
			loadingDialog.show();
			upLoadHeader(imagePath);
		}
		// Ability editor result: rebuilds the tag list. setGoods does not touch isGoodOk.
		if (requestCode == REQUEST_SCJN && resultCode == Activity.RESULT_OK) {
			setGoods(data);
		}
		if (requestCode == REQUEST_CSND && resultCode == Activity.RESULT_OK) {
			String day = data.getStringExtra("day");
			long birthday = data.getLongExtra("birthday", 0);
			// The returned "birthday" value is kept in seconds for the quick-login form; "day" is
			// only used for display.
			mBirthday = (int)(birthday/1000);
			getAgrOfYear(day, birthday);
		}
	}
	
	/**
	 * Parses day as an integer and shows DateUtils' birthday text. A non-numeric day throws
	 * NumberFormatException, which is not caught here.
	 */
	public void getAgrOfYear(String day,long birthday){
		if (!TextUtils.isEmpty(day)){
			String year = DateUtils.formatBirthday(Integer.parseInt(day));
			tv_csnd.setText(year);
		}
	}

	/**
	 * Ability indices arrive '|'-separated and are looked up in the role's row of the ability
	 * table (row role type minus 1). For role type 2 with "0|3", entries 0 and 3 of row 1 become
	 * tags. Role type 10 has no row, so only skills are shown. Any exception is printed, and then
	 * the earlier tags stay on screen.
	 */
	public void setGoods(Intent data) {
		try {
			String role_ability = data.getStringExtra("ability");
			String skill_describe = data.getStringExtra("skill_describe");
			mSkill_describe = skill_describe;
			mRole_ability = role_ability;
			
			List<List<String>> list = PublicDataUtil.bean.getRole_ability();
			List<String> ab = null;
			if (mInfo.getRoleType() != 10) {
				ab = list.get(mInfo.getRoleType() - 1);
			}
			abilitys = new ArrayList<String>();
			// 更新个人 技能描述
			if (!TextUtils.isEmpty(role_ability)&&ab!=null) {
				String[] ability = role_ability.split("\\|");
				for (int i = 0; i < ability.length; i++) {
					if (!TextUtils.isEmpty(ability[i])) {
						abilitys.add(ab.get(Integer.parseInt(ability[i])));
					}
				}
				mInfo.setRoleAbility(role_ability);
			} else {
				mInfo.setRoleAbility("");
			}
			if (!TextUtils.isEmpty(skill_describe)) {
				// Skills are split on commas and empty pieces are skipped, so "a,,b" yields a and
				// b. They become tags after the abilities.
				String[] skillability = skill_describe.split("\\,");
				List<String> skills = new ArrayList<String>();
				for (int i = 0; i < skillability.length; i++) {
					if (!TextUtils.isEmpty(skillability[i])) {
						abilitys.add(skillability[i]);
						skills.add(skillability[i]);
					}
				}
				mInfo.setSkillDescribe(skills);
			} else {
				mInfo.setSkillDescribe(new ArrayList<String>());
			}
			addGoodView(abilitys);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	List<String> abilitys = null;

	/**
	 * Rebuilds the tag container from scratch. An empty or null list just leaves it cleared. Each
	 * tag is a centered white 13sp TextView with 10-pixel margins.
	 */
	private void addGoodView(List<String> goodTags) {
		flowlayout_good_container.removeAllViews();
		if (null == goodTags || goodTags.size() <= 0)
			return;

		for (String string : goodTags) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(this);
			lp.setMargins(10, 10, 10, 10);
			tv.setLayoutParams(lp);
			tv.setText(string);
			tv.setTextSize(13);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(android.R.color.white));
			tv.setBackgroundResource(R.drawable.tag_goods_bg);
			flowlayout_good_container.addView(tv);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param filepath
	 */
	private void upLoadHeader(final String filepath) {
		// Two-step upload: GET an upload token, then send the downscaled image bytes through the
		// Qiniu UploadManager under key "user_image_" plus a random file name. Only on success is
		// picUrl rebuilt from that key; on any failure the earlier picUrl is kept.
		String url = "https://api.app.example/app_api/get_qiniu_token";
		controler = RequestManager.getInstance().get(url,
				new RequestListener() {
					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String response, String arg1, int arg2) {
						QiNiuToken bean = JSON.parseObject(response,
								QiNiuToken.class);
						// The token is used only when the status string is "1" and the data string
						// is non-empty.
						if (bean != null && bean.getStatus() != null
								&& "1".equals(bean.getStatus())) {
							if (!TextUtils.isEmpty(bean.getData())) {
								// The image is shrunk before being turned into bytes, so the
								// full-size file is never uploaded.
								byte[] imageByte = RegisterUtils
										.Bitmap2Bytes(ImageUtils
												.getSmallBitmap(filepath));
								final String key = FileUtils.getRandomFileName();
								UploadManager uploadManager = new UploadManager();
								uploadManager.put(imageByte, "user_image_"
										+ key, bean.getData(),
										new UpCompletionHandler() {
											@Override
											public void complete(String arg0,
													ResponseInfo info,
													JSONObject response) {
												if (info.isOK()) {
													loadingDialog.dismiss();
													ToastCustom
															.makeText(
																	getApplicationContext(),
																	2, null,
																	"\u56fe\u7247\u4e0a\u4f20\u6210\u529f")
															.show();
													picUrl = "http://upload.app.example/user_image_"
															+ key;
												} else {
													loadingDialog.dismiss();
													ToastCustom.makeText(getApplicationContext(), 2, null,
															getResources().getString(R.string.network_anomaly)).show();
												}
											}
										}, null);
							}

						} else {
							loadingDialog.dismiss();
							ToastCustom.makeText(getApplicationContext(), 2, null,
									getResources().getString(R.string.server_not_available)).show();
						}

					}

					@Override
					public void onError(String arg0, String arg1, int arg2) {
						controler.cancel();
						loadingDialog.dismiss();
						ToastCustom.makeText(getApplicationContext(), 2, null,
								getResources().getString(R.string.network_anomaly)).show();
					}
				}, 1);
	}

	/**
	 * ll_scjn and ll_csnd are registered in initView instead.
	 */
	private void setOnClick() {
		iv_user_icon.setOnClickListener(this);
		tv_gender.setOnClickListener(this);
		iv_gender.setOnClickListener(this);
		tv_place.setOnClickListener(this);
		iv_place.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		tv_role_type.setOnClickListener(this);
		et_my_pre.setOnClickListener(this);
	}

	/**
	 * Registers the activity in MyApplication.activitys and in MyActivityManager, so a later
	 * finishAllActivity also closes it. PublicDataUtil.init must run before its role list is read.
	 */
	private void initView() {
		MyApplication.activitys.add(this);
		MyActivityManager mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		mActivity = this;
		mInfo = new PersonInfoEditBean();
		ll_scjn = (LinearLayout) findViewById(R.id.ll_scjn);
		ll_csnd = (LinearLayout) findViewById(R.id.ll_csnd);
		flowlayout_good_container = (FlowLayout) findViewById(R.id.flowlayout_good_container);
		tv_csnd = (TextView) findViewById(R.id.tv_csnd);
		ll_scjn.setOnClickListener(this);
		ll_csnd.setOnClickListener(this);
		rootView = (FrameLayout) findViewById(R.id.root);
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
		edit_username = (EditText) findViewById(R.id.edit_username);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_role_type = (TextView) findViewById(R.id.tv_role_type);
		et_my_pre = (TextView)findViewById(R.id.et_my_pre);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_place = (TextView) findViewById(R.id.tv_place);
		iv_place = (ImageView) findViewById(R.id.iv_place);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		mSelectPath = new ArrayList<String>();
		PublicDataUtil.init(this);
		roles = PublicDataUtil.bean.getRole_type_short();	
		if (bean != null) {
			// 进来就默认已经选择
			com.nostra13.universalimageloader.core.ImageLoader
					.getInstance().displayImage(bean.getImageUrl(),
							iv_user_icon);
			picUrl = bean.getImageUrl();
			edit_username.setText(bean.getName());

			isNameOk = true;

			// A gender of "1", "m" or the first option string gives 1; any other value, including
			// an empty one, gives 2.
			if (bean.getGender().equals("\u7537") || bean.getGender().equals("1")
					|| bean.getGender().equals("m")) {
				gender = 1;
				tv_gender.setText("\u7537");
			} else {
				gender = 2;
				tv_gender.setText("\u5973");

			}
			isGenderOk = true;
			// Role type and achievement text are prefilled only from registerbean or loginResult;
			// the mail flow starts with them blank.
			if (registerbean != null) {
				role_type = registerbean.getData().getRole_type();
				String pre_achieve = registerbean.getData().getPre_achieve();
				setViewStatus(role_type, pre_achieve);
			} else if (loginResult != null) {
				role_type = loginResult.getData().get(0).getRole_type();
				String pre_achieve = loginResult.getData().get(0)
						.getPre_achieve();
				setViewStatus(role_type, pre_achieve);
			}
			checkNext();
		} else if (loginType != null) {
			checkNext();
		}

	}

	/**
	 * Inverse of itemsOnClick's mapping: 10 shows roles[6], 7 shows roles[7], 0 shows blank, and
	 * any other type t shows roles[t-1], e.g. 3 shows roles.get(2). Any non-null type, even 0,
	 * marks the role as chosen.
	 */
	private void setViewStatus(Integer role_type, String pre_achieve) {
		if (role_type != null) {
			if (role_type == 10) 
			{
				tv_role_type.setText(roles.get(6));
			} else if (role_type == 7) 
			{
				tv_role_type.setText(roles.get(7));
				
			}else if (role_type == 0) {
				tv_role_type.setText("");
			}else {
				tv_role_type.setText(roles.get(role_type - 1));

			}
			isGoodOk = true;
		}
		if (!TextUtils.isEmpty(pre_achieve)) {
			et_my_pre.setText(pre_achieve);
			isPreOk = true;
		}
	}

	/**
	 * role_type is filled from a login result or from the role popup, and is read by every submit
	 * path.
	 */
	SelectPopupWindow menuWindow;
	Integer role_type;
	String good_type;
	boolean isGoodOk;

	/**
	 * Maps the popup index to the role type the server expects: index 6 becomes 10, index 7 stays
	 * 7, and any other index i becomes i+1, e.g. 0 becomes 1. The same value is stored in
	 * MyApplication so the popup can preselect it next time.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			ExperienceResultBean year = menuWindow.getCurrentNameY();
			switch (year.getId()) {
			case R.id.tv_role_type:
				if (year.getIndex()==6)
				{
					role_type = 10;
					MyApplication.getInstance().setRoletype(10);
				}else if (year.getIndex() == 7) {
					role_type = 7;
					MyApplication.getInstance().setRoletype(7);
				}else {
					role_type = year.getIndex() + 1;
					MyApplication.getInstance().setRoletype(year.getIndex() + 1);
				}
				// The label shown is the picked item's own text; an empty label keeps the previous
				// text.
				setMy_goods(year.getYear());
				isGoodOk = true;
				checkNext();
				break;
			default:
				break;
			}

		}

	};

	public void setMy_goods(String my_goods) {
		setTextView(tv_role_type, my_goods);
	}

	/**
	 * Ignores empty strings so existing text is not blanked.
	 */
	public void setTextView(TextView textView, String str) {
		if (!TextUtils.isEmpty(str)) {
			textView.setText(str);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// Umeng page statistics need this call paired with the one in onPause.
		super.onResume();
		/** 设置友盟统计页面*/
		MobclickAgent.onResume(SetUserInforThirdActivity.this);
	}
	     /* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops only the queue created by getRequestQueue. The token request in upLoadHeader goes
		// through RequestManager and is not affected.
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	/**
	 * One queue per activity, created on first use by any submit path.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}
	
	
	

}
