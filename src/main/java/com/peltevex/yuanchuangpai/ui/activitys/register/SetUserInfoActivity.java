/*
 * Final step of sign-up: the user fills in a profile and it is posted as a new account, with an
 * optional avatar uploaded first to Qiniu storage. The mobile number, verification code and cookie
 * come from the launching Intent, and a missing one closes the screen. Clicks route through one
 * onClick: the avatar goes to MultiImageSelectorActivity and back into onActivityResult, which
 * uploads the image and later sets picUrl; the two place fields share one popup city picker, with
 * selected recording which field gets the choice. sendPasswordInfo validates the form and posts
 * everything, including picUrl, so the avatar URL is sent only if the upload finished before the
 * user taps save.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.QiNiuToken;
import com.peltevex.yuanchuangpai.beans.CityInfo;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SetUserInfoActivity extends Activity implements View.OnClickListener {	
	public static final int SELECT_PHOTO  = 0x01;
	public static final int TAKE_PHOTO = 0x02;
	/**
	 * Request code for the image picker; onActivityResult only handles results carrying this code.
	 */
	private static final int REQUEST_IMAGE = 2;
	private ViewFinder finder;
	private TextView tv_back;
	private CircleImageView iv_user_icon;
	private TextView tv_sex_man;
	private TextView tv_sex_woman;
	private EditText tv_user_name;
	private EditText tv_user_password;
	private TextView tv_address;
	private TextView tv_user_jiguan;
	private TextView tv_store;
	private LinearLayout ll_address;
	private RelativeLayout rl_selected;
	private PopupWindow pop;
	private String mobile = null;
	private String valicode = null;
	/**
	 * Cookie from the previous sign-up step, sent back as the Cookie header of the registration
	 * request.
	 */
	private String set_Cookie ;
	/**
	 * 1 for the male button (the default when neither is tapped) and 2 for the female one; sent as
	 * text in the registration params.
	 */
	private int gender =1;
	private CityPicker citypicker;  
	/**
	 * Which field the shared city picker is filling: 1 writes tv_address and city_id/state_id, 2
	 * writes tv_user_jiguan and the location_ ids.
	 */
	private int selected;
	/**
	 * Place ids stay 0 until a pick is confirmed and are sent as "0" then, but validation requires
	 * both place texts, which only a confirmed pick sets.
	 */
	private int city_id;
	private int state_id;
	private int location_city_id;
	private int location_state_id;
	/**
	 * Public URL of the uploaded avatar, set only by a successful upload callback; null means
	 * none, sent as an empty string.
	 */
	private String picUrl;
	/**
	 * Created on the first valid submit, reused by later submits and stopped in onDestroy.
	 */
	private RequestQueue queue;
	
	private PopupWindow picPop;
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private File currentPhotoFile;
	/**
	 * Local path of the chosen image, kept so the token callback in getTokenData can retry the
	 * upload.
	 */
	private String imagePath;
	private  ArrayList<String> mSelectPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setuserinfo);
		// Registers the screen in both application-wide lists; the manager's finishAllActivity is
		// called after a successful registration.
		MyApplication.activitys.add(this);
		MyActivityManager mam=MyActivityManager.getInstance();
		mam.pushOneActivity(SetUserInfoActivity.this); 
		finder  = new ViewFinder(this);
		initViews();
		setViewListenter();
		process();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only if a submit passed validation, hence the null check; stop halts
		// its dispatchers so no queued request runs after the screen is gone.
		if (queue != null) {
			queue.stop();
		}
	}

	private void initViews() {
		tv_back = (TextView) finder.find(R.id.tv_back);
		tv_store = (TextView) finder.find(R.id.tv_store);
		iv_user_icon = (CircleImageView) finder.find(R.id.iv_user_icon);
		tv_sex_man = (TextView) finder.find(R.id.tv_sex_man);
		tv_sex_woman = (TextView) finder.find(R.id.tv_sex_woman);
		tv_user_name = (EditText) finder.find(R.id.tv_user_name);
		tv_user_password = (EditText) finder.find(R.id.tv_user_password);
		tv_address = (TextView) finder.find(R.id.tv_address);
		ll_address = (LinearLayout) finder.find(R.id.ll_address);
		tv_user_jiguan = (TextView) finder.find(R.id.tv_user_jiguan);
		rl_selected = (RelativeLayout) finder.find(R.id.rl_selected);
		mSelectPath = new ArrayList<String>();
	}

	private void setViewListenter() {
		tv_back.setOnClickListener(this);
		tv_store.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
		tv_sex_man.setOnClickListener(this);
		tv_sex_woman.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		tv_user_jiguan.setOnClickListener(this);
	}

	private void process() {
		tv_user_name.setSelection(0);
		tv_user_password.setSelection(0);
		mobile = getIntent().getStringExtra("mobile");
		valicode = getIntent().getStringExtra("valicode");
		set_Cookie = getIntent().getStringExtra("set_Cookie");
		// Any missing extra shows an error and finishes, but finish does not return, so filterPop
		// still runs below.
		if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(valicode)||TextUtils.isEmpty(set_Cookie)){
			Toast.makeText(getApplicationContext(),"传入的数据有误", Toast.LENGTH_SHORT).show();
			finish();
		}
		filterPop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_icon:
			// The selection is cleared before the picker opens, so the default_list branch below
			// never runs from here.
			mSelectPath.clear();
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示相机
			intent.putExtra("show_camera", true);
			// 最大可选择图片数量
			intent.putExtra("max_select_count",1);
			// 选择模式
			intent.putExtra("select_count_mode", 0);
			if(mSelectPath != null && mSelectPath.size()>0){  
				// 默认选择图片,回填选项
				intent.putExtra("default_list", mSelectPath);  
			}  
			startActivityForResult(intent, REQUEST_IMAGE);  
			
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_store:
			sendPasswordInfo();
			break;
		case R.id.tv_sex_man:
			// Both buttons are restyled on each tap so exactly one looks selected, matching the
			// value stored in gender.
			tv_sex_man.setBackground(getResources().getDrawable(R.drawable.sex_select));
			tv_sex_man.setTextColor(getResources().getColor(R.color.text_white));
			tv_sex_woman.setBackground(getResources().getDrawable(R.drawable.sex_noselect));
			tv_sex_woman.setTextColor(Color.BLACK);
			gender = 1;
			break;
		case R.id.tv_sex_woman:
			tv_sex_man.setBackground(getResources().getDrawable(R.drawable.sex_noselect));
			tv_sex_woman.setBackground(getResources().getDrawable(R.drawable.sex_select));
			tv_sex_woman.setTextColor(getResources().getColor(R.color.text_white));
			tv_sex_man.setTextColor(Color.BLACK);
			gender = 2;
			break;
		case R.id.ll_address:
			// Hides the keyboard before the picker opens so it does not sit over the popup.
			DeviceInfoUtils.closeSoftKeyboard(getApplicationContext(), tv_user_name,tv_user_password);
			selected = 1;
			pop.showAtLocation(rl_selected, Gravity.CENTER, 0, 10);
			break;
		case R.id.tv_user_jiguan:
			DeviceInfoUtils.closeSoftKeyboard(getApplicationContext(), tv_user_name,tv_user_password);
			selected = 2;
			pop.showAtLocation(rl_selected, Gravity.CENTER, 0, 10);
			break;
		// Dismisses picPop, a popup this class never creates.
		case R.id.view_pic:
			picPop.dismiss();
			break;
		case R.id.tv_cancel :
			picPop.dismiss();
			break;
		case R.id.view://popWindow
		case R.id.iv_cancel:
			pop.dismiss();
			break;
		case R.id.iv_ok:
			// An empty detail area means nothing was chosen; the popup still closes below with
			// both fields unchanged.
			if(!TextUtils.isEmpty(citypicker.getDetailArea())){  
				if (selected == 1) {//所在城市
					tv_address.setText(citypicker.getDetailArea());
					// Maps the picked city name to the local CityInfo record, whose id and state
					// code become the ids sent on registration.
					CityInfo addressCity = ReadFromLocalUtils.getCity(getApplicationContext(),citypicker.getDetailCity());
					city_id = addressCity.getId();
					state_id = addressCity.getState_code();
				}else if (selected == 2) {
					tv_user_jiguan.setText(citypicker.getDetailArea());
					CityInfo jiGaCity = ReadFromLocalUtils.getCity(getApplicationContext(),citypicker.getDetailCity());
					location_city_id = jiGaCity.getId();
					location_state_id = jiGaCity.getState_code();
				}
			}
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a code other than RESULT_OK and is ignored, keeping any
		// earlier avatar and picUrl.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {  
			mSelectPath = data.getStringArrayListExtra("select_result");
			// The picker is limited to one image, so only the first path is used.
			imagePath = mSelectPath.get(0);
			ImageLoader.getInstance().displayImage("file://"+mSelectPath.get(0), iv_user_icon);
			// The upload starts at once; picUrl changes only when its callback reports success.
			upLoadHeader(imagePath);
		}
	}



	/**
	 * Builds the city-picker popup once, at startup, and wires its buttons back to onClick.
	 */
	private void filterPop() {
		View filterView = View.inflate(this, R.layout.view_pop_userinfo, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		pop = new PopupWindow(this);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setContentView(filterView);
		// On older Android a PopupWindow needs a background drawable to close on outside touches
		// or Back, so an empty BitmapDrawable is set.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		citypicker = (CityPicker) filterFinder.find(R.id.citypicker);
		// The view with id view (presumably the dimmed area around the picker) and iv_cancel both
		// only dismiss; iv_ok applies the choice first.
		filterFinder.find(R.id.view).setOnClickListener(this);
		filterFinder.find(R.id.iv_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_ok).setOnClickListener(this);
	}

	/**
	 * 完成注册
	 */
	private void sendPasswordInfo() {
		final String name = tv_user_name.getText().toString().trim();
		final String password = tv_user_password.getText().toString().trim();
		String address = tv_address.getText().toString().trim();
		String jiguang = tv_user_jiguan.getText().toString().trim();
		// Both patterns allow CJK ideographs from the two ranges plus ASCII letters, digits and
		// underscore; the name needs 1–12 characters and the password 6–16, so "abc12" fails as a
		// password and "abc123" passes.
		String nameRegex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,12}$";//昵称正则
		String passwordRegex= "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{6,16}$";
		Pattern  pattern = Pattern.compile(nameRegex); 
		Pattern  pattern2 = Pattern.compile(passwordRegex); 		
		// Checks run in order and the first failure shows its message and stops, so only one
		// problem is reported per tap.
		if(TextUtils.isEmpty(name)){
			Toast.makeText(getApplicationContext(),"昵称不能为空", Toast.LENGTH_SHORT).show();
		}else if (!pattern.matcher(name).matches()) {
			Toast.makeText(getApplicationContext(),"昵称长度为1-12，只能使用汉字或数字或字母或下划线", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(password)){
			Toast.makeText(getApplicationContext(),"设置的密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!pattern2.matcher(password).matches()){
			Toast.makeText(getApplicationContext(),"密码长度为6-16，只能使用汉字或数字或字母或下划线", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(address)){
			Toast.makeText(getApplicationContext(),"所在城市不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(jiguang)){
			Toast.makeText(getApplicationContext(),"籍贯不能为空", Toast.LENGTH_SHORT).show();
		}else {
			if (queue == null) {
				queue = Volley.newRequestQueue(getApplicationContext());
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("valicode", valicode);
			params.put("gender", gender+"");
			params.put("name", name);
			// Only the MD5 digest of the password is sent, never the typed text.
			params.put("password", MD5.getDigest(password));
			params.put("imagepath", picUrl == null ? "" : picUrl); 
			Log.i("TTT", "picUrl111  "+picUrl);
			params.put("city_id", city_id+"");
			params.put("state_id", state_id+"");
			params.put("location_city_id", location_city_id+"");
			params.put("location_state_id", location_state_id+"");
			Log.i("TTT", "location_city_id "+location_city_id+"   location_state_id "+location_state_id);
			MyRequest<BaseVo> checkoutValicodeRequest = new MyRequest<BaseVo>(Method.POST,"https://api.appserver.example/app_api/mobile_register", params,BaseVo.class,new  Response.Listener<BaseVo>() {  
				@Override  
				public void onResponse(BaseVo baseVo) {  
					Log.i("TTT", "checkoutValicode baseVo.toString()  "+baseVo.toString());
					// Status 1 means the account was created; any other status shows the server's
					// message and keeps the user here.
					if(baseVo.getStatus() == 1){
						MyApplication.login_code = baseVo.getLogin_code();
						MyApplication.userId = baseVo.getUser_id();
						SharedPreferences sp =PreferenceManager.getDefaultSharedPreferences(SetUserInfoActivity.this);
						// commit writes synchronously, so the stored login is in place before
						// HomeActivity starts.
						sp.edit().putString(Constant.user_id, baseVo.getUser_id())
						.putString(Constant.login_code,baseVo.getLogin_code()).commit();
						Intent intent = new Intent(SetUserInfoActivity.this,HomeActivity.class);
						startActivity(intent);
						// Called after starting HomeActivity so it is not affected, leaving home
						// as the screen shown after sign-up.
						MyActivityManager.getInstance().finishAllActivity();
					}else {
						Toast.makeText(getApplicationContext(),baseVo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}  
			}, new Response.ErrorListener() {  
				@Override  
				public void onErrorResponse(VolleyError arg0) {  
					Toast.makeText(getApplicationContext(),"网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
				}  
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					// Sending back the cookie from the earlier step lets the server tie this
					// request to the code it issued.
					headers.put("Cookie", set_Cookie);
					return headers;
				};
			};
			queue.add(checkoutValicodeRequest);
		}

	}

	/**
	 * 上传头像
	 */
	private void upLoadHeader(String filepath) {

		    Log.i("TTT", "filepath  "+filepath);
		    // The upload token is cached in shared storage, so later uploads skip the token
		    // request.
		    String token = SharePersistentUtils.getString(SetUserInfoActivity.this, "qiniu_token");
	    	String data = filepath;
	    	Log.i("TTT", "token present "+!TextUtils.isEmpty(token));
		    // With no cached token, getTokenData is called and the cache read again; its success
		    // callback also saves the token and calls this method again, which then takes the
		    // cached-token branch.
		    if (TextUtils.isEmpty(token)) {//如果本地没有token，就先获取token
		    	getTokenData();
		    	String token1 = SharePersistentUtils.getString(SetUserInfoActivity.this, "qiniu_token");
		       	Log.i("TTT", "token1 present "+!TextUtils.isEmpty(token1));
		    	// Random key per upload; the same key builds picUrl in the callback, so the stored
		    	// URL names the uploaded object.
		    	final String key = FileUtils.getRandomFileName();
		    	
		    	UploadManager uploadManager = new UploadManager();
		    	// Uploads here only if the cache re-read already holds a token; otherwise the
		    	// upload is left to getTokenData's callback.
		    	if (!TextUtils.isEmpty(token1)) {
		    	uploadManager.put(data, "user_image_" + key, token1,
		    			new UpCompletionHandler() {
		    				@Override
		    				public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
		    					if (info.isOK()) {
		    						Log.i("TTT", "上传成功");
		    						picUrl = "http://upload.appserver.example/user_image_" + key;
								}
		    					Log.i("TTT", info.toString());
		    				}
		    			}, null);
		    	}
		    }else if (!TextUtils.isEmpty(token)) {
		    	final String key = FileUtils.getRandomFileName();
		    	UploadManager uploadManager = new UploadManager();
		    	// On a failed upload picUrl keeps its earlier value, so the account is sent with
		    	// no avatar or a previously uploaded one.
		    	uploadManager.put(data, "user_image_" + key, token, new UpCompletionHandler() {
		    		@Override
		    		public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
		    			// info.error中包含了错误信息，可打印调试
		    			if (info.isOK()) {
                   		picUrl = "http://upload.appserver.example/user_image_" + key;
                   		Log.i("TTT", "上传成功  picUrl "+picUrl);
                   	}
		    			Log.i("TTT", "picUrl picUrl  "+info.error+"     "+info.isOK());
		    			Log.i("TTT", "picUrl picUrl  "+info.toString());
		    		}
		    	}, null);
		    }
		
	}

	/**
	 * Fetches a fresh Qiniu upload token using the current login_code, caches it, and retries the
	 * pending avatar upload.
	 */
	public void getTokenData() {
		String url = "https://api.appserver.example/app_api/get_qiniu_token";
		RequestManager.getInstance().get(
				url+"?login_code="+MyApplication.login_code
				, new RequestManager.RequestListener() {

					@Override
					public void onSuccess(String response, String contentType,
							int statusCode) {
						QiNiuToken bean = JSON.parseObject(response, QiNiuToken.class);
						Log.e("1", bean == null ? "null" : String.valueOf(bean.getStatus()));
						// Status is compared as the string "1"; a null body, another status or
						// empty data leaves the cache empty and shows no error.
						if (bean != null && bean.getStatus() != null && "1".equals(bean.getStatus())) {
							if (!TextUtils.isEmpty(bean.getData())) {
								SharePersistentUtils.saveString(SetUserInfoActivity.this, "qiniu_token", bean.getData());
								// Retries with the field, so a newer image picked in the meantime
								// is the one uploaded.
								upLoadHeader(imagePath);
							}
						}
					}

					@Override
					public void onRequest() {

					}

					@Override
					public void onError(String arg0, String arg1, int arg2) {
						Log.i("TTT", "arg0  arg0  "+arg0);
						// A failed token request only shows a toast; picUrl stays unset and
						// registration can still proceed without an avatar.
						ToastUtils.showToast(SetUserInfoActivity.this,"图片上传失败");
					}
				}, 1);

	}


}
