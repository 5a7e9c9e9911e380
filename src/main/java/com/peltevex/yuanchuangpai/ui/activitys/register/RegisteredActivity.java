/*
 * Registration screen that takes a phone number and an optional country calling code, then runs
 * two chained POST requests through one Volley queue. The first checks whether the number may
 * register; a success status starts the second, which requests an SMS code and then opens
 * SetPassActivity. A full-screen popup picker, built once in onCreate, writes the chosen code into
 * tv_phonePlace, and both requests read it from there. A text watcher keeps isPhoneOk and the next
 * button's colour in line with the phone field, and the button handler reads that flag before
 * sending anything.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.beans.response.QuickLoginBaseVo;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Log4YCP;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 注册，输入手机号
 */
public class RegisteredActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Tag passed to Log4YCP for this screen's log lines.
	 */
	public String TAG = "RegisteredActivity";
	/**
	 * Holds this activity so the anonymous listeners and the span can use it as a Context and
	 * start activities from it.
	 */
	private RegisteredActivity mActivity;

	private TextView tvTitle;
	private EditText edit_phone, edit_newpass, edit_verfication;
	private Button btn_next;
	private PopupWindow intercodePop;
	private InterCodePick intercodepicker;
	private LinearLayout international_code;// 国别码分类弹框id
	private TextView tv_phonePlace;
	private TextView tvAgreement;

	/**
	 * Created in onCreate, shared by both requests, and stopped in onDestroy.
	 */
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_phone);
		mActivity = this;
		// Registers this activity with the shared MyActivityManager instance.
		MyActivityManager mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		queue = Volley.newRequestQueue(mActivity);
		tvTitle = (TextView) findViewById(R.id.top_title);
		tvTitle.setText("注册");

		Animation alphaAnim = AnimationUtils.loadAnimation(this,
				R.anim.view_form_bottom);
		// Overrides whatever duration the animation resource declares, so the form slides in
		// within 50 ms.
		alphaAnim.setDuration(50);
		findViewById(R.id.rl_inflate).startAnimation(alphaAnim);

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_newpass = (EditText) findViewById(R.id.edit_newpass);
		edit_verfication = (EditText) findViewById(R.id.edit_verfication);
		tv_phonePlace = (TextView) findViewById(R.id.tv_phonePlace);

		international_code = (LinearLayout) findViewById(R.id.international_code);
		international_code.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		// The next button goes through oneOffClickListener's onOneClick instead of this activity's
		// onClick, which only handles the country-code views.
		btn_next.setOnClickListener(oneOffClickListener);

		tvAgreement = (TextView) findViewById(R.id.tvAgreement);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				tvAgreement.getText().toString());
		TextViewURLSpan myURLSpan = new TextViewURLSpan();
		// Only the text from index 8 to the end becomes the clickable link, so the first 8
		// characters stay plain; the layout text must be at least 8 characters long or setSpan
		// throws.
		builder.setSpan(myURLSpan,8,tvAgreement.getText().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvAgreement.setText(builder);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

		// 给手机号添加文本输入监听器
		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The trimmed length decides the flag: 11 characters gives true and a red button,
				// 12 gives false and grey; an empty field also counts as true because 0 <= 11.
				if (edit_phone.getText().toString().trim().length() <= 11) {
					isPhoneOk = true;
					btn_next.setBackgroundColor(getResources().getColor(
							R.color.text_red));
				} else {
					isPhoneOk = false;
					btn_next.setBackgroundColor(getResources().getColor(
							R.color.text_deep_grey));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// This runs before the edit is applied, so it judges the old text;
				// afterTextChanged then overwrites the result.
				if (edit_phone.getText().toString().trim().length() <= 11) {
					isPhoneOk = true;
					btn_next.setBackgroundColor(getResources().getColor(
							R.color.text_red));
				} else {
					isPhoneOk = false;
					btn_next.setBackgroundColor(getResources().getColor(
							R.color.text_deep_grey));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs last for each edit, so its result is the one the next button handler reads.
				if (edit_phone.getText().toString().trim().length() <= 11) {
					isPhoneOk = true;
					btn_next.setBackgroundColor(getResources().getColor(
							R.color.text_red));
				} else {
					isPhoneOk = false;
					btn_next.setBackgroundColor(getResources().getColor(
							R.color.text_deep_grey));
				}
			}
		});

		// The popup is built only once here; later clicks only show or dismiss it.
		getInterCodePop();

	}

	/**
	 * 国别码
	 * */
	private void getInterCodePop() {
		// 获取国别码的tab和list
		View filterView = View.inflate(this, R.layout.view_pop_intercode, null);
		// The popup fills the screen, takes focus and accepts outside touches; a non-null
		// background is set because PopupWindow relies on one for outside-touch dismissal on older
		// platform versions.
		ViewFinder filterFinder = new ViewFinder(filterView);
		intercodePop = new PopupWindow(this);
		intercodePop.setAnimationStyle(R.style.PopupAnimation);
		intercodePop.setWidth(LayoutParams.MATCH_PARENT);
		intercodePop.setHeight(LayoutParams.MATCH_PARENT);
		intercodePop.setContentView(filterView);
		intercodePop.setBackgroundDrawable(new BitmapDrawable());
		intercodePop.setOutsideTouchable(true);
		intercodePop.setFocusable(true);
		intercodepicker = (InterCodePick) filterFinder
				.find(R.id.intercodepicker);
		// 获取list数据
		intercodepicker.getIndexcodeList();
		// All three controls route to this activity's onClick: the backdrop and cancel dismiss the
		// popup, and ok copies the picked code first.
		filterFinder.find(R.id.view_intercode).setOnClickListener(this);
		filterFinder.find(R.id.iv_intercode_cancel).setOnClickListener(this);
		filterFinder.find(R.id.iv_intercode_ok).setOnClickListener(this);
	}

	/**
	 * 点击不能过快
	 */
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {

		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {
			case R.id.btn_next:
				// isPhoneOk starts false, so a tap before any typing shows the wrong-number toast
				// without a request.
				if (isPhoneOk) {
					// Checks connectivity first; offline, a type-1 toast built with the
					// application context shows both network strings and no request is queued.
					if (!NetUtils.isConnect(mActivity)) {
						ToastCustom.makeText(
								MyApplication.context,
								1,
								MyApplication.context.getResources().getString(
										R.string.network_not_available),
								MyApplication.context.getResources()
										.getString(R.string.network_available_setting)).show();
					} else {
						// The check response, not this call, decides whether an SMS code is
						// requested.
						getCheckMobile("https://service.appmaker.example/user/check_mobile_num");
					}
				} else {
					ToastCustom.makeText(mActivity, 2, null,
							"请输入正确的手机号").show();
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean isPhoneOk = false;

	/**
	 * 检测该手机号是否能用于注册
	 */
	private void getCheckMobile(String url) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", edit_phone.getText().toString().trim());
		params.put("channel",
				ActivityUtils.getChannel(getApplicationContext()) + "");// 渠道号
		// nationCode is sent empty when the label is blank or exactly "+86"; any other label, such
		// as "+1", is sent as it stands. getValicode applies the same rule.
		if (!TextUtils.isEmpty(tv_phonePlace.getText().toString())
				&& !"+86".equals(tv_phonePlace.getText().toString()))
			params.put("nationCode", tv_phonePlace.getText().toString());
		else
			params.put("nationCode", "");
		params.put("version",
				ActivityUtils.getAppVersionCode(getApplicationContext()) + "");// 版本号

		MyRequest<BaseVo> request = new MyRequest<BaseVo>(Method.POST, url,
				params, BaseVo.class, new Response.Listener<BaseVo>() {
					@Override
					public void onResponse(BaseVo baseVo) {
						Log4YCP.d("TTT", baseVo.getStatus() + "");
						// Status 1 chains straight into the SMS request; -103 is split by its
						// message text below; any other status just shows the server message.
						switch (baseVo.getStatus()) {
						case 1:
							// 1:校验通过，可以发送验证码
							Log4YCP.i(TAG,
									baseVo.getMsg() + baseVo.getStatus());
							//发送验证码
							getValicode("https://service.appmaker.example/authcode/get_valicode");//发送获取验证码
							break;
						case -103:
							// -103：校验不通过
							Log4YCP.i(TAG,
									baseVo.getMsg() + baseVo.getStatus());
							// A -103 whose message contains "已经注册" gets the login dialog; other
							// -103 messages are only shown as a toast.
							if (baseVo.getMsg().contains("已经注册")) {
								final Dialog dialog = new Dialog(mActivity);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.alert_dialog);
								if(!dialog.isShowing()){
									dialog.show();
								}
								TextView info = (TextView) dialog
										.findViewById(R.id.tv);
								info.setText("此手机号已注册，是否直接登录");
								TextView title = (TextView) dialog
										.findViewById(R.id.dialog_title);
								title.setVisibility(View.GONE);
								dialog.findViewById(R.id.btn_cancel)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});
								TextView btn_sure = (TextView) dialog
										.findViewById(R.id.btn_exit_dialog_sure);
								btn_sure.setText("登录");
								dialog.findViewById(R.id.btn_exit_dialog_sure)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
														// Hands the trimmed number to LoginActivity under
														// the "phone" extra.
														startActivity(new Intent(
																mActivity,
																LoginActivity.class)
																.putExtra(
																		"phone",
																		edit_phone
																				.getText()
																				.toString()
																				.trim()));
													}
												});

							} else {
								Log4YCP.i(TAG, baseVo.getMsg());
								ToastCustom.makeText(mActivity,
										2, null,
										baseVo.getMsg()).show();
							}
							break;
						default:
							Log4YCP.i(TAG,
									baseVo.getMsg() + baseVo.getStatus());
							ToastCustom.makeText(mActivity, 2,
									null, baseVo.getMsg()).show();
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and parse failures show the VolleyError's own text.
						ToastCustom.makeText(mActivity, 2,
								null, error.toString()).show();
					}
				}) {
			@Override
			public void setRequestHeader(Map<String, String> headers) {
				// Only delegates, so headers are whatever MyRequest sets.
				super.setRequestHeader(headers);
			}
		};
		// Each attempt may wait 120000 ms, with Volley's default retry count and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(120000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);

	}

	/**
	 * valitype is sent with each SMS request, and in_valitype keeps the value it had before the
	 * latest response; both start at 1.
	 */
	int valitype = 1;
	int in_valitype = 1;

	/**
	 * 注册发送获取短信验证码
	 */
	private void getValicode(String url) {
		Map<String, String> params = new HashMap<String, String>();
		// 手机号
		params.put("mobile", edit_phone.getText().toString().trim());
		// mobilecode is the lower-case MD5 digest of the same trimmed number sent as mobile.
		params.put("mobilecode", MD5.getDigesttoLowerCase(edit_phone.getText()
				.toString().trim()));
		params.put("codetype", "0");
		if (!TextUtils.isEmpty(tv_phonePlace.getText().toString())
				&& !"+86".equals(tv_phonePlace.getText().toString()))
			params.put("nationCode", tv_phonePlace.getText().toString());
		else
			params.put("nationCode", "");
		// 类型
		params.put("valitype", valitype + "");
		// 渠道号
		params.put("channel",
				ActivityUtils.getChannel(getApplicationContext()) + "");
		// 版本号
		params.put("version",
				ActivityUtils.getAppVersionCode(getApplicationContext()) + "");

		MyRequest<QuickLoginBaseVo> request = new MyRequest<QuickLoginBaseVo>(
				Method.POST, url, params, QuickLoginBaseVo.class,
				new Response.Listener<QuickLoginBaseVo>() {
					@Override
					public void onResponse(QuickLoginBaseVo baseVo) {
						// The counters change on every response, whatever its status. When
						// check2Time3min returns true, both reset to 1; otherwise in_valitype
						// takes the current value and valitype goes up. Starting from 1 with no
						// reset, the first response leaves in_valitype 1 and valitype 2, so the
						// next request sends 2.
						if (ActivityUtils.check2Time3min()) {
							valitype = 1;
							in_valitype = valitype;
						} else {
							in_valitype = valitype;
							valitype++;
						}
						// Only status 1 moves on; every other status shows the server message and
						// stays on this screen.
						switch (baseVo.getStatus()) {
						case 1:
							// 跳转到设置密码页面
							startActivity(new Intent(mActivity,
									SetPassActivity.class)
									.putExtra("in_valitype", in_valitype)
									.putExtra("valitype", valitype)
									.putExtra("phoneCode",tv_phonePlace.getText().toString())
									.putExtra("phone",
											edit_phone.getText().toString()
													.trim()));
							Log4YCP.i(TAG, edit_phone.getText().toString()
									.trim());
							break;
						default:
							ToastCustom.makeText(mActivity, 2,
									null, baseVo.getMsg()).show();
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastCustom.makeText(mActivity, 2,
								null, error.toString()).show();
					}
				}) {

			@Override
			public void setRequestHeader(Map<String, String> headers) {
				super.setRequestHeader(headers);
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(120000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);

	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 国别码
		 * */
		case R.id.international_code:
			// Hides the keyboard for all three fields so it does not cover the bottom-anchored
			// popup.
			hidekeyBoard();
			intercodePop.showAtLocation(international_code,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			
			break;
		// 用户填写的国别号处理
		case R.id.iv_intercode_ok:
			String inteCodeindex = intercodepicker.getInterCodeIndex();
			// A null code becomes an empty label, which later requests send as an empty
			// nationCode.
			String code = intercodepicker.getCode(inteCodeindex);
			tv_phonePlace.setText(code == null ? "" : code);
			if (intercodePop != null) {
				intercodePop.dismiss();
			}
			break;
		case R.id.view_intercode:
		case R.id.iv_intercode_cancel:
			// The backdrop and cancel both close the popup without changing the label.
			if (intercodePop != null) {
				intercodePop.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the agreement link in blue without underline; a tap sends an ACTION_VIEW intent for
	 * the agreement page, so any app that handles that address opens it.
	 */
	private class TextViewURLSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.text_blue));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri apkUri = Uri.parse("http://weixin.appmaker.example/h5/home/user_protocol");
			intent.setData(apkUri);
			mActivity.startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so requests from this screen are not processed after it is
		// destroyed.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Each field's keyboard is hidden separately, since any of them may hold focus.
	 */
	private void hidekeyBoard() {
		// 隐藏输入法
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(), edit_phone);
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(),
				edit_verfication);
		ActivityUtils.hideSystemKeyBoard(getApplicationContext(),
				edit_newpass);
	}

}
