/*
 * Resets a password by phone: the user enters a number, optionally picks an international dial
 * code from a popup, requests an SMS code, then enters the 4-character code and a new password and
 * submits. Text watchers on the three fields recompute validity flags and recolour the submit
 * button. The code request and the reset request are Volley POSTs on one queue. valitype counts
 * code requests and in_valitype keeps the value from the last successful one for submission. A
 * reset with status 1 opens LoginActivity.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.android.lib.commons.view.industrypick.InterCodePick;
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

/** 忘记密码页面 */
public class ForgetPassActivity extends Activity implements View.OnClickListener {
	private TextView top_title, tvProblem;
	private TextView tv_verification, tv_phonePlace;
	private Button btn_commit;
	private EditText edit_phone, edit_verfication, edit_newpass;
	private RequestQueue queue;
	private String msg;
	private CountDownTimer start;
	private ForgetPassActivity mActivity;
	private MyActivityManager mam;

	/**
	 * Validity flags updated by the text watchers; toCheckNext combines all three for the button
	 * colour.
	 */
	private boolean isPhoneOk = false;
	private boolean isVerficationOk = false;
	private boolean isNewPassOk = false;

	private boolean isOk = false;

	int valitype = 1;// 用于本次请求
	int in_valitype = 1;// 验证码获取成功之后提交时调用，类型取值上次请求成功时的取值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass);
		initView();
		getInterCodePop();
		// mActivity is assigned in initView, so that call must come before this one.
		loadingDialog = new Loading(mActivity);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.view_form_bottom);
		// Overrides whatever duration the animation resource declares with 50 ms.
		hyperspaceJumpAnimation.setDuration(50);
		findViewById(R.id.rl_inflate).startAnimation(hyperspaceJumpAnimation);

		process();
	}

	private InterCodePick intercodepicker;
	private PopupWindow intercodePop;

	/**
	 * Builds the full-screen dial-code popup once; it is only shown later from onClick.
	 */
	private void getInterCodePop() {
		View view = View.inflate(this, R.layout.view_pop_intercode, null);
		ViewFinder finder = new ViewFinder(view);
		intercodePop = new PopupWindow(this);
		intercodePop.setAnimationStyle(R.style.PopupAnimation);
		intercodePop.setWidth(LayoutParams.MATCH_PARENT);
		intercodePop.setHeight(LayoutParams.MATCH_PARENT);
		intercodePop.setContentView(view);
		intercodePop.setBackgroundDrawable(new BitmapDrawable());// PopupWindow的背景设置好之后，返回键才能自动消失。
		// With a background set, outside touches and focus let the popup close without the
		// picker's buttons.
		intercodePop.setOutsideTouchable(true);
		intercodePop.setFocusable(true);
		intercodepicker = finder.find(R.id.intercodepicker);
		intercodepicker.getIndexcodeList();
		// The backdrop and the cancel icon both just dismiss; the ok icon applies the picked code
		// (see onClick).
		finder.find(R.id.view_intercode).setOnClickListener(this);
		finder.find(R.id.iv_intercode_cancel).setOnClickListener(this);
		finder.find(R.id.iv_intercode_ok).setOnClickListener(this);

	}

	private void process() {
		// 找回密码按钮监听
		tv_verification.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		tvProblem.setOnClickListener(this);

		top_title.setText("找回密码");

		/**
		 * 监听输入手机号
		 */
		edit_phone.addTextChangedListener(new TextWatcher() {

			// All three callbacks re-run the same check, which reads the field's current text
			// rather than the callback arguments, so afterTextChanged leaves the flag matching the
			// final text.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				toSetPhoneNum();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				toSetPhoneNum();
			}

			@Override
			public void afterTextChanged(Editable s) {
				toSetPhoneNum();
			}
		});
		/**
		 * 监听验证码
		 */
		edit_verfication.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				toSetVerificationView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				toSetVerificationView();

			}

			@Override
			public void afterTextChanged(Editable s) {
				toSetVerificationView();
			}

		});
		/**
		 * 监听新密码输入
		 */
		edit_newpass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				toSetNewPass();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				toSetNewPass();

			}

			@Override
			public void afterTextChanged(Editable s) {
				toSetNewPass();
			}
		});
	}

	/**
	 * 判断新密码是否合格，
	 */
	private void toSetNewPass() {
		// Trimmed length must be 6 to 16; e.g. "abc12" (5) fails. setNewPassword applies a
		// stricter pattern on submit.
		if (edit_newpass.getText().toString().trim().length() >= 6
				&& edit_newpass.getText().toString().trim().length() <= 16) {
			isNewPassOk = true;
		} else {
			isNewPassOk = false;
		}
		toCheckNext();
	}

	/**
	 * 判断是否都输入合格
	 */
	private void toCheckNext() {
		// Only the colour changes; the button stays clickable and its click handler checks the
		// flags itself.
		if (isPhoneOk && isVerficationOk && isNewPassOk) {
			btn_commit.setBackgroundColor(getResources().getColor(
					R.color.text_red));

		} else {
			btn_commit.setBackgroundColor(getResources().getColor(
					R.color.text_deep_grey));
		}

	}

	/**
	 * 判断验证码是否合格
	 */
	private void toSetVerificationView() {
		// Exactly 4 trimmed characters; 3 or 5 both fail.
		if (edit_verfication.getText().toString().trim().length() == 4) {
			isVerficationOk = true;
		} else {
			isVerficationOk = false;
		}
		toCheckNext();
	}

	/**
	 * 判断手机号码是否合格
	 */
	private void toSetPhoneNum() {
		// Any non-empty text of at most 11 trimmed characters passes; the characters themselves
		// are not checked.
		if (!TextUtils.isEmpty(edit_phone.getText().toString().trim())
				&& edit_phone.getText().toString().trim().length() <= 11) {
			isPhoneOk = true;
		} else {
			isPhoneOk = false;
		}
		toCheckNext();
	}

	private void initView() {
		mActivity = this;
		mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		// One request queue per activity, reused by setNewPassword.
		queue = Volley.newRequestQueue(mActivity);
		top_title = (TextView) findViewById(R.id.top_title);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_verfication = (EditText) findViewById(R.id.edit_verfication);
		tv_verification = (TextView) findViewById(R.id.tv_verification);
		edit_newpass = (EditText) findViewById(R.id.edit_newpass);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		tvProblem = (TextView) findViewById(R.id.tvProblem);
		tv_phonePlace = (TextView) findViewById(R.id.tv_phonePlace);
		international_code = (LinearLayout) findViewById(R.id.international_code);
		international_code.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.international_code:
			hidekeyBoard();
			intercodePop.showAtLocation(international_code,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.tv_verification:// 发送验证码
			// A code is only requested while the label shows one of these two idle texts; any
			// other label text ignores the tap.
			if (tv_verification.getText().equals("点击发送验证码")
					|| tv_verification.getText().equals("重新发送")) {
				if (isPhoneOk) {
					// Checked before the request is queued, so no countdown starts while offline.
					if (!NetUtils
							.isConnect(mActivity)) {
						ToastCustom
								.makeText(
										MyApplication.context,
										1,
										MyApplication.context.getResources()
												.getString(
														R.string.network_not_available),
										MyApplication.context
												.getResources()
												.getString(
														R.string.network_available_setting))
								.show();
						return;
					}
					getValicode("https://service.ycpai.com/authcode/get_valicode");
					// The returned timer is kept in start so the response handler can cancel it.
					start = RegisterUtils.textViewChangeSet(start, tv_verification);
				} else {
					ToastCustom.makeText(mActivity, 2, null, "请输入正确的手机号")
							.show();
				}

			}
			break;
		case R.id.btn_commit:// 提交信息
			// The phone flag is not part of this check; only the code and password flags are.
			if (isVerficationOk && isNewPassOk) {
				loadingDialog.show();
				setNewPassword();
			} else {
				ToastCustom.makeText(mActivity, 2, null, "请输入验证码或正确格式的密码")
						.show();
			}
			break;
		case R.id.tvProblem:// 不能获得验证码的设置
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.ycpai.com/index/get_password")));
			break;
		case R.id.view_intercode:
		case R.id.iv_intercode_cancel:
			if (intercodePop != null) {
				intercodePop.dismiss();
			}
			break;
		case R.id.iv_intercode_ok:
			// A null code leaves the label empty, which the requests treat the same as "+86"
			// (empty nationCode).
			String inteCodeindex = intercodepicker.getInterCodeIndex();
			String code = intercodepicker.getCode(inteCodeindex);
			tv_phonePlace.setText(null == code ? "" : code);
			if (intercodePop != null) {
				intercodePop.dismiss();
			}
			break;
		}
	}

	/**
	 * 隐藏輸入法
	 */
	private void hidekeyBoard() {
		// Each field is passed in turn because any of the three may hold the keyboard focus.
		ActivityUtils.hideSystemKeyBoard(ForgetPassActivity.this.getApplicationContext(), edit_phone);
		ActivityUtils.hideSystemKeyBoard(ForgetPassActivity.this.getApplicationContext(), edit_verfication);
		ActivityUtils.hideSystemKeyBoard(ForgetPassActivity.this.getApplicationContext(), edit_newpass);
		
	}

	/***** 国际手机号获取验证码 ********/
	private LinearLayout international_code;
	private Loading loadingDialog;

	/**
	 * 获取验证码
	 *
	 * @param url
	 *            请求地址
	 */
	private void getValicode(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", edit_phone.getText().toString().trim());
		// mobilecode is the lower-case MD5 digest of the trimmed phone number.
		params.put("mobilecode", MD5.getDigesttoLowerCase(edit_phone.getText()
				.toString().trim()));
		params.put("codetype", "2");
		// Empty label or "+86" sends an empty nationCode; any other label text, e.g. "+1", is sent
		// verbatim.
		params.put(
				"nationCode",
				TextUtils.isEmpty(tv_phonePlace.getText().toString())
						|| "+86"
								.equals(tv_phonePlace.getText().toString()) ? ""
						: tv_phonePlace.getText().toString());
		params.put("valitype", valitype + "");
		params.put("channel",
				ActivityUtils.getChannel(getApplicationContext()) + "");
		params.put("version",
				ActivityUtils.getAppVersionCode(getApplicationContext()) + "");
		MyRequest<QuickLoginBaseVo> getValicodeRequest = new MyRequest<QuickLoginBaseVo>(
				Request.Method.POST, url, params,
				QuickLoginBaseVo.class,
				new Response.Listener<QuickLoginBaseVo>() {

					@Override
					public void onResponse(QuickLoginBaseVo baseVo) {
						Log.i("TTT", "onResponse arg0.toString()  "
								+ baseVo.toString());
						msg = baseVo.getMsg();
						// Runs for every response before the status is looked at. If
						// check2Time3min is true, both counters become 1; otherwise in_valitype
						// takes the current value and valitype grows, e.g. 1 gives in_valitype 1
						// and valitype 2, and the next success gives 2 and 3.
						if (ActivityUtils.check2Time3min()) {
							valitype = 1;
							in_valitype = valitype;
						} else {
							in_valitype = valitype;
							valitype += 1;
						}
						Log.i("TTT", "tijiao>" + valitype);
						// Status 1 leaves the countdown running; any other status stops it,
						// restores the resend label and shows the server message.
						switch (baseVo.getStatus()) {
						case 1:
							isOk = false;
							break;
						default:
							isOk = true;
							if (null != start) {
								start.cancel();
								tv_verification.setText("重新发送");
							}
							ToastCustom.makeText(mActivity, 2, null,
									baseVo.getMsg()).show();
							break;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("TTT", "onErrorResponse arg0.toString()  "
								+ error.toString());
						// On a network error the countdown is left running, so resending waits
						// until its label returns to an idle text.
						ToastCustom.makeText(mActivity, 2, null, "获取验证码失败，请重试")
								.show();
					}
				}) {
			// Only calls the superclass, so headers stay as MyRequest sets them.
			public void setRequestHeader(Map<String, String> header) {
				super.setRequestHeader(header);
			}
		};

		queue.add(getValicodeRequest);
	}

	public void setNewPassword() {
		RequestQueue queue = this.queue;
		Map<String, String> params = new HashMap<String, String>();
		// Allows 6 to 16 characters from the CJK ranges or \w (letters, digits, underscore);
		// "pass_12" matches, "pass-12" fails on the hyphen.
		String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{6,16}$";

		Pattern pattern = Pattern.compile(regex);
		// Empty input is caught first so it gets its own message instead of the pattern message.
		if (TextUtils.isEmpty(edit_newpass.getText().toString().trim())) {
			ToastCustom.makeText(getApplicationContext(), 2, null, "设置的密码不能为空")
					.show();
			// Each early return closes the loading dialog that onClick showed before calling this
			// method.
			loadingDialog.dismiss();
			return;
		}

		if (!pattern.matcher(edit_newpass.getText().toString().trim())
				.matches()) {
			ToastCustom
					.makeText(getApplicationContext(), 2, null,
							"密码长度为6-16，只能使用汉字或数字或字母或下划线").show();
			loadingDialog.dismiss();
			return;
		}

		params.put("mobile", edit_phone.getText().toString().trim());
		params.put("valicode", edit_verfication.getText().toString().trim());
		params.put("valitype", in_valitype + "");// 提交时请求类型，获得验证码成功之后保存起来，提交时调用
		// pwd and repwd carry the same digest, both built from the same field.
		params.put("pwd", MD5.getDigesttoLowerCase(edit_newpass.getText()
				.toString().trim()));
		params.put("repwd", MD5.getDigesttoLowerCase(edit_newpass.getText()
				.toString().trim()));
		params.put(
				"nationCode",
				TextUtils.isEmpty(tv_phonePlace.getText().toString())
				|| "+86".equals(tv_phonePlace.getText().toString()) ? ""
				: tv_phonePlace.getText().toString());
		params.put("channel",
				ActivityUtils.getChannel(getApplicationContext()) + "");
		params.put("version",
				ActivityUtils.getAppVersionCode(getApplicationContext()) + "");

		MyRequest<BaseVo> checkoutValicodeRequest = new MyRequest<BaseVo>(
				Request.Method.POST, "https://service.ycpai.com/password/mobile_get_pwd",
				params, BaseVo.class,
				new Response.Listener<BaseVo>() {
					@Override
					public void onResponse(BaseVo baseVo) {
						loadingDialog.dismiss();
						Log.i("TTT", "checkoutValicode baseVo.toString()  "
								+ baseVo.toString());

						// Status 1 opens LoginActivity without finishing this screen; any other
						// status shows the server's message.
						switch (baseVo.getStatus()) {
						case 1:// 成功
							ToastCustom.makeText(getApplicationContext(), 2,
									null, "密码修改成功").show();

							startActivity(new Intent(mActivity,
									LoginActivity.class));
							break;
						default:// 失败
							ToastCustom.makeText(getApplicationContext(), 2,
									null, baseVo.getMsg()).show();
							break;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TTT", "checkoutValicode arg0.toString()  "
						+ error.toString());
				loadingDialog.dismiss();
				ToastCustom.makeText(getApplicationContext(), 2, null,
						"密码修改失败，请重试").show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Returns a new empty map in place of the superclass headers.
				Map<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};

		// Same queue as the field, copied into a local above.
		queue.add(checkoutValicodeRequest);
	}
}
