/*
 * Lets a user change the password for the account bound to the phone number passed in the "mobile"
 * intent extra, by requesting an SMS code and then posting the new password with that code. Text
 * watchers on the code and password fields keep two flags current, and those flags colour the
 * submit button and gate submission. Both network calls go through one Volley queue created in
 * onCreate and stopped in onDestroy. State is shared across calls: the code-request response
 * updates valitype and in_valitype, and in_valitype is then sent with the password change.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.beans.response.QuickLoginBaseVo;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;
import com.peltevex.yuanchuangpai.utils.RegisterUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener {
	private Button btnLogin;
	private EditText edit_pass;
	private TextView tv_bindphone;
	private EditText edit_verfication;
	private TextView tv_verification;
	/**
	 * Recomputed on every edit of their fields; both must be true before the button turns red and
	 * before a submit tap sends anything.
	 */
	private boolean isPasswordOk = false;
	private boolean isVerficationOk = false;
	/**
	 * Countdown returned by RegisterUtils.textViewChangeSet when a code is requested; it stays
	 * null until the first send, so callbacks check it before cancelling.
	 */
	private CountDownTimer start;
	private RequestQueue queue;
	private String mobile;
	private Loading loadingDialog;
	private String nationCode;//国家码
	
	/**
	 * valitype is sent with each code request and changed when its response arrives; in_valitype
	 * keeps the value that goes out with change_pwd.
	 */
	int valitype = 1;//验证码下标
	int in_valitype = 1;//验证码下标
	private boolean isOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		loadingDialog = new Loading(this);
		queue = Volley.newRequestQueue(this);
		// May be null; it is then shown as an empty label, and a code-send tap only shows the
		// empty-number toast.
		mobile = getIntent().getStringExtra("mobile");
		// When no user info is loaded, nationCode stays null and the code request sends an empty
		// string for it.
		if (MyApplication.getInstance().getMyinfo()!=null) {
			nationCode = MyApplication.getInstance().getMyinfo().getData().getNation_code();
		}
		initView();
		processView();
	}

	@Override
	protected void onDestroy() {
		// The queue belongs to this activity alone, so stopping it here keeps pending replies from
		// reaching the destroyed views.
		queue.stop();
		super.onDestroy();
	}

	private void initView() {
		View titleView = findViewById(R.id.setingpassword_title);
		RelativeLayout title_left_layout = (RelativeLayout) titleView.findViewById(R.id.title_left_layout);
		ImageButton title_left_image_btn = (ImageButton) titleView.findViewById(R.id.title_left_image_btn);
		TextView title_text = (TextView) titleView.findViewById(R.id.title_text);
		tv_bindphone = (TextView) findViewById(R.id.tv_bindphone);
		edit_verfication = (EditText) findViewById(R.id.edit_verfication);
		tv_verification = (TextView) findViewById(R.id.tv_verification);
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		title_text.setText("修改密码");
		tv_bindphone.setText(TextUtils.isEmpty(mobile)?"":mobile);
		btnLogin.setOnClickListener(this);
		tv_verification.setOnClickListener(this);
		title_left_layout.setOnClickListener(this);
		title_left_image_btn.setOnClickListener(this);
	}

	private void processView() {
		// All three callbacks re-check the field; beforeTextChanged sees the old text, but the
		// later two see the new text, so the flags end matching the edit.
		edit_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				toSetPassword();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				toSetPassword();
			}
			@Override
			public void afterTextChanged(Editable s) {
				toSetPassword();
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

	private void toCheckNext() {
		if (isPasswordOk && isVerficationOk)
			btnLogin.setBackgroundColor(getResources().getColor(R.color.text_red));
		else
			btnLogin.setBackgroundColor(getResources().getColor(R.color.text_deep_grey));
	}

	private void toSetVerificationView() {
		String verfication = edit_verfication.getText().toString().trim();
		// The code must be exactly four characters after trimming, e.g. "123" and "12345" both
		// clear the flag.
		if (verfication.length() == 4)
			isVerficationOk = true;
		else
			isVerficationOk = false;
		toCheckNext();
	}

	private void toSetPassword() {
		String password = edit_pass.getText().toString().trim();
		// Only a lower bound is checked here; the 16-character limit and allowed characters are
		// checked on submit, so a 20-character password turns the button red and is then rejected.
		if (password.length() >= 6)
			isPasswordOk = true;
		else
			isPasswordOk = false;
		toCheckNext();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
		case R.id.title_left_image_btn:
			finish();
			break;
		case R.id.tv_verification:
			// Sending happens only while the label shows one of these two strings; any other label
			// text makes the tap do nothing, and the failure paths reset it to 重新发送 to allow a
			// retry.
			if (tv_verification.getText().equals("点击发送验证码")
					|| tv_verification.getText().equals("重新发送")) {
				if(!TextUtils.isEmpty(mobile)){
					if (!NetUtils.isConnect(UpdatePasswordActivity.this)) {
						ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
						return;
					}
					String urlGetcode = "https://service.startup.example/authcode/get_valicode";
					requestGetValicode(urlGetcode);
					start = RegisterUtils.textViewChangeSet(start, tv_verification);
				}else{
					ToastCustom.makeText(UpdatePasswordActivity.this, 2, null, "手机号不能为空").show();
				}
			}
			break;
		case R.id.btnLogin:
			// The button stays clickable whatever its colour, so the flags are checked again here.
			if (isPasswordOk && isVerficationOk) {
				if (!NetUtils.isConnect(UpdatePasswordActivity.this)) {
					ToastCustom.makeText(MyApplication.context, 1, MyApplication.context.getResources().getString(R.string.network_not_available), MyApplication.context.getResources().getString(R.string.network_available_setting)).show();
					return;
				}
				// Shown before validation, so each branch of requestconfirmUpdate, including the
				// empty and pattern failures, must dismiss it.
				loadingDialog.show();
				String verfication = edit_verfication.getText().toString().trim(); // 验证码
				requestconfirmUpdate(verfication);
			}else {
				ToastCustom.makeText(UpdatePasswordActivity.this, 2, null, "请输入手机号或验证码").show();
			}
			break;
		}
	}

	/**
	 * 修改密码请求
	 * 
	 * @param valitcode 验证码
	 */
	private void requestconfirmUpdate(String valitcode) {
		// 密码验证，6-16位 ，汉字 字母 数字，下划线
		String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{6,16}$";
		// \w covers ASCII letters, digits and underscore, plus the two CJK ranges; e.g.
		// "abc_12345" passes, while "abc-1234" fails on the hyphen.
		Pattern pattern = Pattern.compile(regex);
		if (TextUtils.isEmpty(edit_pass.getText().toString().trim())) {
			loadingDialog.dismiss();
			ToastCustom.makeText(getApplicationContext(), 2, null, "设置的密码不能为空").show();
		} else if (!pattern.matcher(edit_pass.getText().toString().trim()).matches()) {
			loadingDialog.dismiss();
			ToastCustom.makeText(getApplicationContext(), 2, null, "密码长度为6-16，只能使用汉字或数字或字母或下划线").show();
		} else {
			String url = "https://service.startup.example/password/change_pwd";
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", TextUtils.isEmpty(mobile)?"":mobile);
			params.put("valicode", valitcode);
			// Sends the method recorded by the last answered code request, not the
			// already-advanced valitype.
			params.put("valitype", in_valitype + "");// 验证码方式
			params.put("login_code", MyApplication.login_code);
			// pwd and repwd carry the same lowercase MD5 digest of the trimmed text, so the plain
			// password is not posted.
			params.put("pwd", MD5.getDigesttoLowerCase(edit_pass.getText().toString().trim()));
			params.put("repwd", MD5.getDigesttoLowerCase(edit_pass.getText().toString().trim()));
			params.put("channel", ActivityUtils.getChannel(getApplicationContext())+"");
			params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext())+"");
			MyRequest<BaseVo> request = new MyRequest<BaseVo>(Request.Method.POST, url, params, BaseVo.class,
					new Response.Listener<BaseVo>() {
						@Override
						public void onResponse(BaseVo baseVo) {
							loadingDialog.dismiss();
							// Status 1 closes the screen; any other status keeps it open and shows
							// the server message.
							switch (baseVo.getStatus()) {
							case 1:
								ToastCustom.makeText(MyApplication.context, 0, "成功", "修改密码成功").show();
								finish();
								break;
							default:
								ToastCustom.makeText(MyApplication.context, 1, "失败", baseVo.getMsg()).show();
								break;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingDialog.dismiss();
							ToastCustom.makeText(UpdatePasswordActivity.this, 2, null, "数据异常，修改失败").show();
						}
					}) {
				@Override
				public void setRequestHeader(Map<String, String> header_paras) {
					super.setRequestHeader(header_paras);
				};
			};
			queue.add(request);
		}
	}

	/**
	 * 获取验证码 url
	 */
	private void requestGetValicode(String url) {
		// Reads the number from the label, which initView filled from the "mobile" extra.
		final String telphone = tv_bindphone.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", telphone);
		params.put("mobilecode", MD5.getDigesttoLowerCase(telphone));
		params.put("codetype", "4");// 验证码类型
		params.put("nationCode", TextUtils.isEmpty(nationCode)?"":nationCode);// 国家码
		params.put("valitype", valitype + "");// 验证码方式
		
		params.put("channel", ActivityUtils.getChannel(getApplicationContext())+"");
		params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext())+"");
		MyRequest<QuickLoginBaseVo> request = new MyRequest<QuickLoginBaseVo>(Request.Method.POST, url, params,
				QuickLoginBaseVo.class, new Response.Listener<QuickLoginBaseVo>() {
					@Override
					public void onResponse(QuickLoginBaseVo baseVo) {
						// Runs for every response, whatever its status: when check2Time3min() is
						// true both reset to 1; otherwise in_valitype takes the sent value and
						// valitype moves on, e.g. sends of 1 then 2 leave in_valitype 2 and
						// valitype 3.
						if (ActivityUtils.check2Time3min()) {
							valitype = 1;
							in_valitype = valitype;
						}else {
							in_valitype = valitype;
							valitype++;
						}
						// Status 1 lets the countdown keep running; any other status stops it and
						// restores the resend label so the user can try again.
						switch (baseVo.getStatus()) {
						case 1:
							isOk = false;
							break;
						default:
							isOk = true;
							if (start != null) {
								start.cancel();
								tv_verification.setText("重新发送");
							}
							ToastCustom.makeText(UpdatePasswordActivity.this, 2, null, baseVo.getMsg()).show();
							break;
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure resets the label the same way as a rejected status, so
						// the button is usable at once.
						if (start != null) {
							start.cancel();
							tv_verification.setText("重新发送");
						}
						ToastCustom.makeText(UpdatePasswordActivity.this, 2, null, "获取验证码失败").show();
					}

				}) {
			@Override
			public void setRequestHeader(Map<String, String> header_paras) {
				super.setRequestHeader(header_paras);
			};
		};
		queue.add(request);
	}
}
