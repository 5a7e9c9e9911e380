/*
 * First registration screen: it checks a typed mobile number locally, then asks the server whether
 * the number may be used. On approval it shows a confirmation dialog that leads to
 * EnterVerificationActivity, with the number in the "phoneNum" extra. The activity pushes itself
 * onto MyActivityManager, whose finishAllActivity is called when a password reset succeeds. The
 * server call goes through RequestManager with listener callbacks. Both the dialog text and the
 * forwarded extra read the phoneNumberString field set on the button tap.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置手机号页面
 * 
 */
public class EnterPhoneNumActivity extends Activity {

	/** 登录或注册 的按钮*/
	private Button nextButton;
	private ImageView backImage;
	private EnterPhoneNumActivity mActivity;
	private EditText phoneNum ;
	/**
	 * Last submitted number; the dialog and the next screen read this field rather than the method
	 * parameter.
	 */
	private String phoneNumberString = "";
	boolean isValid=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_phonenum);
		MyApplication.activitys.add(this);
		MyActivityManager mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		initView();
	}

	private void initView() {
		mActivity = this;
		nextButton = (Button) findViewById(R.id.nextButton);
		phoneNum = (EditText) findViewById(R.id.myEdit);
		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so surrounding spaces neither pass the empty check nor break the
				// regex match.
				phoneNumberString = phoneNum.getText().toString().trim();
				if(TextUtils.isEmpty(phoneNumberString)){
					Toast.makeText(getApplicationContext(), "填入的手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if(!checkIsMobile(phoneNumberString)){
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else{
					checkoutMobileIsValid(phoneNumberString);
				}
			}
		});
	}
	
	/**
	 * 验证手机格式
	 */
	public static boolean checkIsMobile(String mobile) {
		/** 判断手机号合法性的正则表达式*/
		String mobileRegex = "^1[3458][0-9]\\d{8}$";
		// "1", one character from the class, one digit, then 8 digits: 11 characters in
		// all. For example "13812345678" (11) passes and "23812345678" fails.
		Pattern pattern = Pattern.compile(mobileRegex);
		// matches() needs the whole string to fit, so "138123456789" (12 digits) fails even though
		// it starts with a valid 11.
		Matcher matcher = pattern.matcher(mobile);
		return matcher.matches();
	}
	
	/**
	 * 网络请求 检查手机号是否已经注册过
	 * @param phoneNumber
	 */
	protected boolean checkoutMobileIsValid(final String phoneNumber) {
		// Only the mobile key is sent.
		RequestMap params = new RequestMap();
		params.put("mobile", phoneNumber);
		RequestManager.getInstance().post(
				"https://api.app-backend.example/app_api/check_mobile_num",
				params,
				new RequestManager.RequestListener() {
					
					@Override
					public void onSuccess(String response, String arg1, int arg2) {
						// fastjson maps the body onto BaseVo; status 1 opens the confirmation
						// dialog, any other status shows the server's msg.
						BaseVo baseVo = JSONObject.parseObject(response,BaseVo.class);
						Log.i("TTT", "checkoutMobileIsValid  baseVo   "+baseVo.toString());
						if((baseVo.getStatus()==1)){
							final Dialog dialog = new Dialog(mActivity);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.alert_dialog);
							// The content view was installed by setContentView above, so the
							// lookups that follow resolve against alert_dialog.
							dialog.show();
							((TextView)dialog.findViewById(R.id.tv)).setText(phoneNumberString);
							dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.findViewById(R.id.btn_exit_dialog_sure).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Closes the dialog, then opens the verification screen
									// carrying the number.
									dialog.dismiss();
									startActivity(new Intent(mActivity,EnterVerificationActivity.class).putExtra("phoneNum", phoneNumberString));
								}
							});
						}else {
							Toast.makeText(getApplicationContext(), baseVo.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onRequest() {
					}
					
					@Override
					public void onError(String arg0, String arg1, int arg2) {
						// Failures are logged and reported to the user.
						Log.i("TTT", "onError  arg0 "+arg0+"    arg1  "+arg1);
						Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				},0);
		return isValid;
	}
}
