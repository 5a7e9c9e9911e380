/*
 * Binds a phone number to an account that is already logged in. The user may pick an international
 * dialing code from a bottom popup. Text watchers keep two flags, isPhoneOk and isVerficationOk,
 * current; these gate the send-code and commit taps and color the commit button. Commit follows
 * the "from" extra: "Newthird" hands the input back to the caller; an empty value binds for a
 * third-party login result; "mail_1"/"mail_0" bind for a mail login result. A successful bind
 * either saves the login state and goes home after one second, closing the activities tracked by
 * MyActivityManager, or opens SetUserInforThirdActivity.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.industrypick.InterCodePick;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.AcountInfo;
import com.peltevex.yuanchuangpai.beans.LoginBean;
import com.peltevex.yuanchuangpai.beans.LoginResult;
import com.peltevex.yuanchuangpai.beans.ThirdLoginResult;
import com.peltevex.yuanchuangpai.beans.response.QuickLoginBaseVo;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.HashMap;
import java.util.Map;

public class BindingPhoneActivity extends Activity implements OnClickListener {

	/**
	 * Request code checked in onActivityResult; a RESULT_OK reply with data passes the returned
	 * acountInfo back to this screen's caller with result code 291.
	 */
	private static final int ACOUNT_SELECT = 18;
	private EditText edit_phoneNum;
	private Button btnBindPhone;
	private TextView tv_verification;
	private EditText edit_verfication;
	/**
	 * Both flags are recomputed from the current field text on every change; the commit tap needs
	 * both, and sending a code needs only isPhoneOk.
	 */
	private boolean isPhoneOk = false;
	private boolean isVerficationOk = false;
	private BindingPhoneActivity mActivity;
	private ThirdBean thirdBean;
	private ThirdLoginResult loginthirdResult;
	private Loading loadingDialog;
	private RequestQueue queue;
	private Intent intent;
	private MyActivityManager mam;
	/**
	 * Chooses the commit branch: "Newthird", null/empty, or "mail_1"/"mail_0"; any other value
	 * makes the commit tap show the loading dialog and send nothing.
	 */
	private String from ;
	/**
	 * Read with a default of -1000; after a successful third-party bind, 1 goes home, 0 opens
	 * profile setup, and any other value only dismisses the loading dialog.
	 */
	private int base_info ;
	private LoginResult loginResultmail;
	private static String tag = "BindingPhoneActivity";
	private InterCodePick intercodepicker;
	private PopupWindow intercodePop;
	private LinearLayout international_code;
	private TextView tv_phonePlace;
	/**
	 * Result code used to return the "Newthird" input to the caller.
	 */
	public static int bind_Index_new_user = 41;
	/**
	 * valitype is the attempt number for the next code request; in_valitype keeps the value that
	 * belonged to the last request, and the bind and "Newthird" paths send that value. Example:
	 * with no reset, the first response sets in_valitype 1 and valitype 2, and the next sets 2 and
	 * 3.
	 */
	int valitype = 1;
	int in_valitype = 1;
	/**
	 * Created on the main thread when the activity is constructed, so delayed navigation runs
	 * there.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_bindphone);
		mActivity = this;
		getMyIntent();
		MyActivityManager mam  = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		initView();
		getInterCodePop();
		loadingDialog = new Loading(mActivity);

		// The bottom slide-in is shortened to 50 ms so the form shows almost at once.
		Animation  animation_pop = AnimationUtils.loadAnimation(this, R.anim.view_form_bottom);
		animation_pop.setDuration(50);
		findViewById(R.id.rl_inflate).startAnimation(animation_pop);
		processView();
	}
	private void processView() {
		// Each callback re-runs the check, so the flag always matches the field, including after
		// paste or deletion.
		edit_phoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				toSetPhoneNum();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				toSetPhoneNum();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				toSetPhoneNum();
			}
		});
		edit_verfication.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				toSetVerificationView();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				toSetVerificationView();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				toSetVerificationView();
			}
		});

	}
	private void toSetVerificationView() {
		String trim = edit_verfication.getText().toString().trim();
		// A code counts only at exactly 4 characters after trimming; the content itself is not
		// checked.
		if(trim.length()==4){
			isVerficationOk = true;
		}else{
			isVerficationOk = false;
		}
		toCheckNext();
	}
	private void toCheckNext() {
		// Only the color changes; the button stays clickable, and onClick checks both flags again.
		if(isPhoneOk&&isVerficationOk){
			btnBindPhone.setBackgroundColor(getResources().getColor(R.color.text_red));
		}else{
			btnBindPhone.setBackgroundColor(getResources().getColor(R.color.text_deep_grey));
		}
	}
	private void toSetPhoneNum() {
		String phoneNum = edit_phoneNum.getText().toString().trim();
		String place = tv_phonePlace.getText().toString();
		// An empty place or "+86" needs exactly 11 characters, while any other code accepts 1 to
		// 11. Example: "1381234567" (10 characters) fails under "+86" but passes under "+1". Only
		// the length is checked, not digits.
		boolean isDefaultPlace = TextUtils.isEmpty(place) || "+86".equals(place);
		if(isDefaultPlace ? phoneNum.length()==11 : (phoneNum.length()>0 && phoneNum.length()<=11)){
			isPhoneOk = true;
		}else{
			isPhoneOk = false;
		}
		toCheckNext();
	}
	private void initView() {

		mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		queue = Volley.newRequestQueue(mActivity);
		intent = getIntent();
		edit_phoneNum = (EditText) findViewById(R.id.edit_phoneNum);
		tv_verification = (TextView)findViewById(R.id.tv_verification);

		international_code = (LinearLayout) findViewById(R.id.international_code);
		international_code.setOnClickListener(this);
		tv_phonePlace = (TextView) findViewById(R.id.tv_phonePlace);

		edit_verfication = (EditText) findViewById(R.id.edit_verfication);
		btnBindPhone = (Button) findViewById(R.id.btn_commit);
		tv_verification.setOnClickListener(this);
		btnBindPhone.setOnClickListener(this);

	}
	/**
	 * Built once in onCreate as a full-screen, focusable popup that closes when touched outside; a
	 * background drawable must be set for outside touches to dismiss it.
	 */
	private void getInterCodePop(){


		View filterView = View.inflate(this, R.layout.view_pop_intercode, null);
		ViewFinder filterFinder = new ViewFinder(filterView);
		intercodePop = new PopupWindow(this);
		intercodePop.setAnimationStyle(R.style.PopupAnimation);
		intercodePop.setWidth(LayoutParams.MATCH_PARENT);
		intercodePop.setHeight(LayoutParams.MATCH_PARENT);
		intercodePop.setContentView(filterView);
		intercodePop.setBackgroundDrawable(new BitmapDrawable());
		intercodePop.setOutsideTouchable(true);
		intercodePop.setFocusable(true);
		intercodepicker = (InterCodePick) filterFinder.find(R.id.intercodepicker);
		// Loads the list of codes into the picker before the popup is first shown.
		intercodepicker.getIndexcodeList();

		filterFinder.find(R.id.view_intercode).setOnClickListener(this);
		filterFinder.find(R.id.iv_intercode_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_intercode_ok).setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.international_code:
			// The keyboard is hidden first so it does not cover the popup anchored at the bottom.
			hidekeyBoard();
			intercodePop.showAtLocation(international_code, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_verification://发送验证码按钮

			// A tap acts only while the label shows the initial or the resend text; under any
			// other label text it is ignored.
			if(tv_verification.getText().equals("点击发送验证码")||tv_verification.getText().equals("重新发送")){
				if(isPhoneOk){
					String phoneNum = edit_phoneNum.getText().toString().trim();
					if(!NetUtils.isConnect(mActivity)){
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						return;
					}
					// The countdown starts right after the request is queued, without waiting for
					// the reply; the reply or an error may cancel it.
					getValicode("https://service.app.example/authcode/get_valicode");
					//发送手机验证码
					start = RegisterUtils.textViewChangeSet(start, tv_verification);
				}else{
					ToastCustom.makeText(mActivity, 2, null, "请输入正确的手机号").show();
					return;
				}

			}
			break;
		case R.id.btn_commit:
			if(isPhoneOk && isVerficationOk){
				if(!NetUtils.isConnect(mActivity)){
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					return;
				}
				loadingDialog.show();

				if("Newthird".equals(from)){//第三方注册新用户
					Log.i("TTT", "新用户");
					Intent intent = new Intent();
					intent.putExtra("valicode", edit_verfication.getText().toString().trim());
					intent.putExtra("phoneNum", edit_phoneNum.getText().toString().trim());
					intent.putExtra("valiType", in_valitype+"");
					intent.putExtra("thirdBean", thirdBean);
					// No request is made on this branch. The caller gets the code, the number,
					// in_valitype as a string and thirdBean, and does the registration itself.
					setResult(bind_Index_new_user ,intent);
					loadingDialog.dismiss();
					finish();

				}else if(TextUtils.isEmpty(from)){//老用户 绑定手机号
					Log.i("TTT", "老用户");
					if(loginthirdResult!=null){
						requestBindPhone(edit_verfication.getText().toString().trim());
					}
				}else if("mail_1".equals(from) || "mail_0".equals(from)){
					if(loginResultmail!=null){
						requestBindMailPhone(edit_verfication.getText().toString().trim() ,from);
					}
				}
			}else{
				ToastCustom.makeText(mActivity, 2, null, "请输入手机号或验证码").show();
				return;
			}

			break;
		case R.id.iv_intercode_cancel:
		case R.id.view_intercode:
			if(intercodePop!=null){
				intercodePop.dismiss();
			}
			break;
		case R.id.iv_intercode_ok:
			// A null code becomes an empty string, which toSetPhoneNum treats like the default
			// "+86" rule.
			String inteCodeindex = intercodepicker.getInterCodeIndex();

			String code = intercodepicker.getCode(inteCodeindex);
			tv_phonePlace.setText(code==null ? "" : code);
			// The phone rule depends on the dialing code, so the flag must be rechecked after the
			// code changes.
			toSetPhoneNum();
			if(intercodePop!=null){
				intercodePop.dismiss();
			}
			break;

		default:
			break;
		}

	}
	/**	隐藏键盘	 */
	public void hidekeyBoard(){
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(), edit_phoneNum);
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(), edit_verfication);
	}
	private CountDownTimer start;
	private boolean isOk;
	private String msg;

	/** 获取验证码 */
	private void getValicode(String url){
		final String phoneNum = edit_phoneNum.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNum);
		// A digest of the number from MD5.getDigesttoLowerCase, sent next to the plain number.
		params.put("mobilecode", MD5.getDigesttoLowerCase(phoneNum));
		params.put("codetype", "1");
		// The default code is sent as an empty nationCode; any other code is sent exactly as
		// shown.
		params.put("nationCode", TextUtils.isEmpty(tv_phonePlace.getText().toString())|| "+86".equals(tv_phonePlace.getText().toString())? "" : tv_phonePlace.getText().toString());
		params.put("valitype", valitype+"");
		params.put("channel", ActivityUtils.getChannel(getApplicationContext())+"");
		params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext())+"");
		MyRequest<QuickLoginBaseVo> request = new MyRequest<QuickLoginBaseVo>(Method.POST, url, params , QuickLoginBaseVo.class ,
				new Listener<QuickLoginBaseVo>() {

			@Override
			public void onResponse(QuickLoginBaseVo baseVo) {
				// The counter update runs before the status is read, so every answered request
				// moves the counter, whether or not the code was sent.
				if(ActivityUtils.check2Time3min()){
					valitype = 1;
					in_valitype =  valitype;
				}else{
					in_valitype = valitype;
					valitype++;
				
				}
				// Status 1 shows the server message and leaves the countdown running. Any other
				// status cancels the countdown and sets the resend label, which allows an
				// immediate new request.
				switch (baseVo.getStatus()) {
				case 1:
					isOk = false;
					ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
					break;

				default:
					isOk = true;
					if(start!=null){
						start.cancel();
						tv_verification.setText("重新发送");
					}
					ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
					break;
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("TTT", "onErrorResponse " + "arg0.toString()  " + arg0.toString());
				if(start!=null){
					start.cancel();
					tv_verification.setText("重新发送");
				}
				ToastCustom.makeText(mActivity, 2, null, getResources().getString(R.string.network_not_available)).show();
			}
		}) {
			@Override
			public void setRequestHeader(Map<String, String> header) {
				super.setRequestHeader(header);
			}
		};
		queue.add(request);
	}

	private void getMyIntent() {
		// -1000 marks "not supplied" and matches neither branch in requestBindPhone.
		base_info = getIntent().getIntExtra("base_info",-1000);
		from = getIntent().getStringExtra("from");
		thirdBean = (ThirdBean) getIntent().getSerializableExtra("thirdBean");
		loginthirdResult = (ThirdLoginResult) getIntent().getSerializableExtra("loginResult");
		loginResultmail = (LoginResult) getIntent().getSerializableExtra("loginResultmail");
	}
	private void requestBindPhone(String  valicode){ 
		final String phoneNum = edit_phoneNum.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		getParms(valicode, phoneNum, params);
		// Only the first entry of the third-party login data supplies the login code.
		params.put("login_code", loginthirdResult.getData().get(0).getLogin_code());
		
		MyRequest<QuickLoginBaseVo> request = new MyRequest<QuickLoginBaseVo>(Method.POST, "https://service.app.example/user/bind_mobile?platform=2" , params , QuickLoginBaseVo.class ,
				new Listener<QuickLoginBaseVo>() {

			@Override
			public void onResponse(QuickLoginBaseVo baseVo) {
				switch (baseVo.getStatus()) {
				case 1:
					Log.i("TTT", "requestBindPhone"+base_info);
					loadingDialog.dismiss();
					// Here status 1 means the bind succeeded. base_info then picks direct login or
					// profile setup.
					if(base_info==1){
						//直接跳页面，登录成功
						loginHome(mActivity, loginthirdResult, phoneNum);
					}else if(base_info==0){
						Intent intent = new Intent(mActivity,SetUserInforThirdActivity.class);
						intent.putExtra("thirdBean", thirdBean);
						intent.putExtra("loginResult", loginthirdResult);
						startActivity(intent);
					}
					break;

				default:
					Log.i("TTT", "requestBindPhone");
					loadingDialog.dismiss();
					ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
					break;
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loadingDialog.dismiss();
				ToastCustom.makeText(mActivity, 2, null, "绑定失败，请稍后重试").show();
				Log.i("TTT", "onErrorResponse " + "老用户 arg0.toString()  " + arg0.toString());
			}
		}) {
			@Override
			public void setRequestHeader(Map<String, String> header) {
				super.setRequestHeader(header);
			}
		};
		queue.add(request);
	} 
	private void requestBindMailPhone(String  valicode , final String mail_type){ 
		final String phoneNum = edit_phoneNum.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		getParms(valicode, phoneNum, params);
		// A null or empty login code is sent as "".
		params.put("login_code", TextUtils.isEmpty(loginResultmail.getData().getLogin_code()) ? "" : loginResultmail.getData().getLogin_code());
		
		MyRequest<QuickLoginBaseVo> request = new MyRequest<QuickLoginBaseVo>(Method.POST, "https://service.app.example/user/bind_mobile?platform=2" , params , QuickLoginBaseVo.class ,
				new Listener<QuickLoginBaseVo>() {

			@Override
			public void onResponse(QuickLoginBaseVo baseVo) {
				switch (baseVo.getStatus()) {
				case 1:
					loadingDialog.dismiss();
					// mail_type is the "from" value captured at tap time: "mail_1" logs in,
					// "mail_0" opens profile setup.
					if("mail_1".equals(mail_type)){
						//直接跳页面，登录成功
						loginHomeMail(mActivity, loginResultmail, phoneNum);
					}else if("mail_0".equals(mail_type)){
						Intent intent = new Intent(mActivity,SetUserInforThirdActivity.class);
						intent.putExtra("thirdBean", thirdBean);
						intent.putExtra("loginResultmail", loginResultmail);
						startActivity(intent);
					}
					break;

				default:
					Log.i("TTT", "requestBindPhone");
					loadingDialog.dismiss();
					ToastCustom.makeText(mActivity, 2, null, baseVo.getMsg()).show();
					break;
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loadingDialog.dismiss();
				ToastCustom.makeText(mActivity, 2, null, "绑定失败，请稍后重试").show();
				Log.i("TTT", "onErrorResponse " + "老用户 arg0.toString()  " + arg0.toString());
			}
		}) {
			@Override
			public void setRequestHeader(Map<String, String> header) {
				super.setRequestHeader(header);
			}
		};
		queue.add(request);
	} 
	/**
	 * Fills the fields shared by both bind requests. valitype is taken from in_valitype, so the
	 * bind carries the attempt number of the code that was last requested.
	 */
	private void getParms(String valicode, final String phoneNum,
			Map<String, String> params) {
		params.put("mobile", phoneNum);
		params.put("valicode", valicode);

		params.put("nationCode", TextUtils.isEmpty(tv_phonePlace.getText().toString())|| "+86".equals(tv_phonePlace.getText().toString())? "" : tv_phonePlace.getText().toString());
		params.put("valitype", in_valitype+"");
		params.put("channel", ActivityUtils.getChannel(getApplicationContext())+"");
		params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext())+"");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==ACOUNT_SELECT){
				if(data!=null){
					loadingDialog.dismiss();
					AcountInfo acountInfo = (AcountInfo) data.getSerializableExtra("acountInfo");
					intent = new Intent();
					intent.putExtra("acountInfo", acountInfo);
					setResult(291, intent);
					finish();
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(queue!=null){
			// Stopping the queue halts its dispatchers, so requests still queued are not processed
			// after the screen is destroyed.
			queue.stop();
		}
	}
	/**
	 * Saves image path, user id, login code and bound phone in the application, then waits 1000 ms
	 * on the main handler. It then shows "login" or "register" based on the type of the first data
	 * entry, opens HomeActivity and finishes every activity held by MyActivityManager. The delayed
	 * step reads the field loginthirdResult, not the parameter.
	 */
	public void loginHome(final Context context , ThirdLoginResult loginResult , final String bindPhone){
		LoginBean loginthirdBean = loginResult.getData().get(0);
		((MyApplication) context.getApplicationContext()).saveLoginState(loginthirdBean.imagepath, loginthirdBean.user_id, loginthirdBean.login_code,bindPhone);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if("login".equals(loginthirdResult.getData().get(0).type)){
 							ToastCustom.makeText(getApplicationContext(), 2, null, "登录成功").show();
						}else{
							ToastCustom.makeText(getApplicationContext(), 2, null, "注册成功").show();
						}
						
						Intent i = new Intent(mActivity,HomeActivity.class);
						startActivity(i);
						mam.finishAllActivity();
					}
				},1000) ;
			}
		});	}
	/**
	 * Same sequence as loginHome for a mail login: the state is saved from the single data bean,
	 * and its getType() chooses the toast before going home.
	 */
	public void loginHomeMail(final Context context , LoginResult loginResult , final String bindPhone){
		final LoginResult.loginByMobileBean bean = loginResult.getData();
		((MyApplication) context.getApplicationContext()).saveLoginState(bean.imagepath, bean.user_id, bean.login_code,bindPhone);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if("login".equals(bean.getType())){
							ToastCustom.makeText(getApplicationContext(), 2, null, "登录成功").show();
						}else{
							ToastCustom.makeText(getApplicationContext(), 2, null, "注册成功").show();
						}
						
						Intent i = new Intent(mActivity,HomeActivity.class);
						startActivity(i);
						mam.finishAllActivity();
					}
				},1000) ;
			}
		});
	}
}
