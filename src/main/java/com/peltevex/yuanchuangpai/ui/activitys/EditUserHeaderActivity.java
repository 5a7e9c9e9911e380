/*
 * Edits avatar, nickname, gender, city and hometown on a MyUserInfoEdit that is returned to the
 * caller on save. A tap on the avatar opens MultiImageSelectorActivity for a single picture; the
 * picture is shown at once, then uploaded to Qiniu with a token fetched from the server. The two
 * place fields share one city-picker popup, and selected tells its OK button which field to fill.
 * Every change is written into mInfo, and save checks the nickname before returning it.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.MyUserInfoEdit;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.utils.ImageUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 我的个人中心－》编辑个人信息->头像、昵称、性别、所在城市、籍贯
 * Edits the MyUserInfoEdit passed under "info" and returns it under "info" with RESULT_OK on save.
 * Back returns nothing.
 */
public class EditUserHeaderActivity extends BaseActivity {

	private static final int REQUEST_IMAGE = 2;
	private MyUserInfoEdit mInfo;
	private ImageView iv_user_icon;
	private EditText edit_username;
	private TextView tv_sex_man, tv_sex_woman, tv_address, tv_user_jiguan;
	private PopupWindow pop;
	private CityPicker citypicker;
	/** 1 picks the city, 2 the hometown. */
	private int selected;
	private Loading loadingDialog;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_header);
		// Without an info extra, a blank MyUserInfoEdit is edited instead of failing on null.
		mInfo = (MyUserInfoEdit) getIntent().getSerializableExtra("info");
		if (mInfo == null) {
			mInfo = new MyUserInfoEdit();
		}
		loadingDialog = new Loading(this);
		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
		edit_username = (EditText) findViewById(R.id.edit_username);
		tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
		tv_sex_woman = (TextView) findViewById(R.id.tv_sex_woman);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_user_jiguan = (TextView) findViewById(R.id.tv_user_jiguan);
		iv_user_icon.setOnClickListener(this);
		tv_sex_man.setOnClickListener(this);
		tv_sex_woman.setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		tv_user_jiguan.setOnClickListener(this);
		makeCityPop();

		if (!TextUtils.isEmpty(mInfo.getImage_path())) {
			ImageLoader.getInstance().displayImage(mInfo.getImage_path(), iv_user_icon);
		}
		edit_username.setText(mInfo.getName());
		setGender(mInfo.getGender());
		// CityUtil is initialised here, before the two lookups that turn the stored state and city
		// ids into place names.
		CityUtil.init(this);
		tv_address.setText(CityUtil.findStateCityById(mInfo.getState_id(), mInfo.getCity_id()));
		tv_user_jiguan.setText(CityUtil.findStateCityById(mInfo.getLocation_state_id(), mInfo.getLocation_city_id()));
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("编辑资料");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");
		mTitleRightBtn.setOnClickListener(this);
	}

	private void makeCityPop() {
		View filterView = View.inflate(this, R.layout.view_pop_userinfo, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		pop = new PopupWindow(this);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setContentView(filterView);
		// A background drawable is set so touches outside and the back key can dismiss the
		// focusable popup. The popup fills the screen, and tapping its R.id.view area closes it
		// too.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		citypicker = (CityPicker) filterFinder.find(R.id.citypicker);
		filterFinder.find(R.id.view).setOnClickListener(this);
		filterFinder.find(R.id.iv_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_ok).setOnClickListener(this);
	}

	/** "1" is male, "2" female; anything else leaves both unmarked. */
	private void setGender(String gender) {
		boolean man = "1".equals(gender);
		boolean woman = "2".equals(gender);
		tv_sex_man.setBackgroundResource(man ? R.drawable.sex_select : R.drawable.sex_noselect);
		tv_sex_man.setTextColor(man ? getResources().getColor(R.color.text_white) : Color.BLACK);
		tv_sex_woman.setBackgroundResource(woman ? R.drawable.sex_select : R.drawable.sex_noselect);
		tv_sex_woman.setTextColor(woman ? getResources().getColor(R.color.text_white) : Color.BLACK);
		// mInfo keeps its old gender unless a known code is given, so an unset value such as null
		// only shows both buttons unmarked.
		if (man || woman) {
			mInfo.setGender(gender);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_user_icon:
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// Single-picture mode with at most one picture: a tap in the picker returns at once.
			intent.putExtra("show_camera", true);
			intent.putExtra("max_select_count", 1);
			intent.putExtra("select_count_mode", 0);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.tv_sex_man:
			setGender("1");
			break;
		case R.id.tv_sex_woman:
			setGender("2");
			break;
		case R.id.ll_address:
			selected = 1;
			// Both place fields open the same popup; selected is set first so the OK button knows
			// which pair of ids to write.
			pop.showAtLocation(tv_address, Gravity.CENTER, 0, 10);
			break;
		case R.id.tv_user_jiguan:
			selected = 2;
			pop.showAtLocation(tv_address, Gravity.CENTER, 0, 10);
			break;
		case R.id.view:
		case R.id.iv_cancel:
			pop.dismiss();
			break;
		case R.id.iv_ok:
			// Ignored when the picker has no city chosen; the popup closes either way.
			if (!TextUtils.isEmpty(citypicker.getDetailCity())) {
				if (selected == 1) {
					tv_address.setText(citypicker.getDetailArea());
					mInfo.setState_id(citypicker.getState_id());
					mInfo.setCity_id(citypicker.getCity_id());
				} else {
					tv_user_jiguan.setText(citypicker.getDetailArea());
					mInfo.setLocation_state_id(citypicker.getState_id());
					mInfo.setLocation_city_id(citypicker.getCity_id());
				}
			}
			pop.dismiss();
			break;
		case R.id.title_right_btn:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		String name = edit_username.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastCustom.makeText(this, 2, null, "昵称不能为空").show();
		} else if (!Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,12}$").matcher(name).matches()) {
			ToastCustom.makeText(this, 2, null, "昵称长度为1-12，只能使用汉字或数字或字母或下划线").show();
		} else {
			// The avatar URL in mInfo is whatever the upload callback last stored; if the upload
			// has not finished yet, the previous path is returned.
			mInfo.setName(name);
			Intent it = new Intent();
			it.putExtra("info", mInfo);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra("select_result");
			if (paths != null && paths.size() > 0) {
				// The local file is shown at once, before the upload, so the preview does not wait
				// for the network.
				ImageLoader.getInstance().displayImage("file://" + paths.get(0), iv_user_icon);
				upLoadHeader(paths.get(0));
			}
		}
	}

	/**
	 * Uploads the picked picture with a fresh upload token; the avatar URL is kept only once the
	 * upload succeeds.
	 */
	private void upLoadHeader(final String filepath) {
		// The loading dialog stays up until the upload succeeds or uploadFailed closes it.
		loadingDialog.show();
		RequestManager.getInstance().get("https://api.app.example/app_api/get_qiniu_token?login_code="
				+ MyApplication.login_code, new RequestManager.RequestListener() {
			@Override
			public void onRequest() {
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
				QiNiuToken bean = JSON.parseObject(response, QiNiuToken.class);
				// A token status other than "1", or an empty token, ends the attempt before any
				// upload.
				if (bean == null || !"1".equals(bean.getStatus()) || TextUtils.isEmpty(bean.getData())) {
					uploadFailed();
					return;
				}
				// The picture is shrunk by ImageUtils.getSmallBitmap and turned into bytes before
				// upload.
				byte[] imageByte = RegisterUtils.Bitmap2Bytes(ImageUtils.getSmallBitmap(filepath));
				final String key = FileUtils.getRandomFileName();
				// The object key is user_image_ plus a random name, and the stored avatar URL ends
				// with the same key, so it points to this upload.
				new UploadManager().put(imageByte, "user_image_" + key, bean.getData(), new UpCompletionHandler() {
					@Override
					public void complete(String uploadedKey, ResponseInfo info, JSONObject res) {
						if (info.isOK()) {
							loadingDialog.dismiss();
							// Only now does mInfo change, so a failed upload leaves the old avatar
							// path in place even though the preview shows the new picture.
							mInfo.setImage_path("http://upload.app.example/user_image_" + key);
						} else {
							uploadFailed();
						}
					}
				}, null);
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				uploadFailed();
			}
		}, 1);
	}

	/**
	 * Shared failure path for the token request, a bad token and the upload, so the dialog is
	 * closed before the toast in each case.
	 */
	private void uploadFailed() {
		loadingDialog.dismiss();
		ToastCustom.makeText(getApplicationContext(), 2, null, "图片上传失败").show();
	}

	/**
	 * The caller gets the edited info back in onActivityResult under the same request code.
	 */
	public static void startActivity(Activity context, MyUserInfoEdit info, int requestcode) {
		Intent it = new Intent();
		it.putExtra("info", info);
		it.setClass(context, EditUserHeaderActivity.class);
		context.startActivityForResult(it, requestcode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
