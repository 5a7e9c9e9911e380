/*
 * Handles the verification-code step shared by password reset and registration: the phone number
 * and pageFlag arrive in the Intent, opening the page fires the send-code branch of onClick, and
 * the code the user types is then checked on the server. getValicode posts the number, keeping the
 * server message in msg and the Set-Cookie value in set_Cookie, while textViewChangeSet runs a
 * 50-second countdown on the same label that onClick inspects before resending. checkoutValicode
 * sends that cookie back and, on status 1, opens the next page with number, code and cookie. The
 * timer and queue are released in onDestroy.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;

import java.util.HashMap;
import java.util.Map;

/** 
* 类说明   输入验证码页面
*/
public class EnterVerificationActivity extends Activity implements View.OnClickListener{
	/**
	 * 下一步   手机号    获取验证码   编辑框
	 */
	private TextView tvNext,tvPhoneNum,tvCountdown;
	private EditText numEditText;
	/** 此页面activity对象,退回  */
	private EnterVerificationActivity mActivity;
	private ImageView imgBack;
	/**
	 * msg holds the message from the latest send-code response and is what onClick toasts when a
	 * resend is refused; it stays null until the first response arrives.
	 */
	private String phoneNum,msg;
	private Intent intent;
	/** cookies  */
	private String set_Cookie;
	/**所在页面标识   true:忘记密码页面;false:注册页面  */
	private boolean pageFlag;
	/** 获取验证码是否返回错误  */
	private boolean isOk;
	/**
	 * One queue per page, built on the application context and stopped in onDestroy.
	 */
	private RequestQueue queue;
	/** 倒计时 */
	private CountDownTimer start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		// Registers this page in both MyApplication.activitys and MyActivityManager.
		MyApplication.activitys.add(this);
		MyActivityManager mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);
		initView();
	}

	private void initView() {
		mActivity = this;
		intent = getIntent();
		queue = Volley.newRequestQueue(getApplicationContext());
		phoneNum = intent.getStringExtra("phoneNum");
		// pageFlag defaults to false, so a missing extra selects the registration send-code path
		// and SetUserInfoActivity as the next page.
		pageFlag = intent.getBooleanExtra("pageFlag", false);
		tvNext = (TextView) findViewById(R.id.tvNext);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		tvPhoneNum = (TextView) findViewById(R.id.textView2);
		tvCountdown = (TextView) findViewById(R.id.textView3);
		numEditText = (EditText) findViewById(R.id.myEdit);
		tvPhoneNum.setText(phoneNum);
		tvCountdown.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		// Simulates a tap on the countdown label so the send-code branch of onClick runs as soon
		// as the page opens.
		tvCountdown.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.tvNext://下一步
			// Trimmed, so a code of only spaces is rejected as empty.
			final String valicode_num = numEditText.getText().toString().trim();//验证码
			if(TextUtils.isEmpty(valicode_num)){
				Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				checkoutValicode(valicode_num);
			}
			break;
		case R.id.textView3://获取验证码
			// A new request goes out only while isOk is false and the label reads one of these two
			// texts. Otherwise the last server message in msg is shown instead. Statuses 0, 2, 3
			// and 4 reset the label and leave isOk false, so the code can be asked for again.
			if(!isOk&&(tvCountdown.getText().equals("重新发送验证码")||tvCountdown.getText().equals("50秒后重新发送"))){//未倒计时 或者 倒计时结束
				if(pageFlag){//重置密码
					getValicode("https://api.ycpai.com/app_api/forgot_pwd_valicode");
				}else{//注册密码
					getValicode("https://api.ycpai.com/app_api/mobile_get_valicode");
				}
				// The timer starts right after the request is queued; Volley delivers the response
				// later on the main thread, so by then start refers to this new timer and the
				// callbacks in getValicode can cancel it.
				textViewChangeSet();
			}else{
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查验证码(跳转页面)
	 * @param valicode_num 验证码
	 */
	private void checkoutValicode(final String valicode_num) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNum);
		params.put("valicode", valicode_num);

		MyRequest<BaseVo> checkoutValicodeRequest = new MyRequest<BaseVo>(Request.Method.POST,
				"https://api.ycpai.com/app_api/check_valicode",
				params,
				BaseVo.class,
				new Response.Listener<BaseVo>() {
			@Override
			public void onResponse(BaseVo baseVo) {
				int result = baseVo.getStatus(); 
				if(result==1){// 1  成功
					Intent intent;
					if(pageFlag){
						intent = new Intent(EnterVerificationActivity.this,EnterNewPassActivity.class);
					}else{
						intent = new Intent(EnterVerificationActivity.this,SetUserInfoActivity.class);
					}
					intent.putExtra("mobile", phoneNum);
					intent.putExtra("valicode", valicode_num);
					// set_Cookie is filled only by getValicode's header hook, so checking a code
					// before any send-code response arrives passes null on here and in the Cookie
					// header.
					intent.putExtra("set_Cookie", set_Cookie);
					startActivity(intent);
				}else{//验证码失败
					Toast.makeText(getApplicationContext(), baseVo.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}, 
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("TTT", "checkoutValicode arg0.toString()  "+arg0.toString());
				Toast.makeText(mActivity, "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {  
				HashMap<String, String> headers = new HashMap<String, String>();
				// Returns the session cookie from the send-code exchange so the server can match
				// this check to that send.
				headers.put("Cookie", set_Cookie);
				return headers;
			}
		};
		queue.add(checkoutValicodeRequest);
	}
	
	/**
	 * 获取验证码
	 * @param url 地址
	 */
	private void getValicode(String url) {
		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNum);

		MyRequest<BaseVo> request = new MyRequest<BaseVo>(Request.Method.POST,
				url, params, BaseVo.class,
				new Response.Listener<BaseVo>() {

					@Override
					public void onResponse(BaseVo baseVo) {
						Log.i("TTT", "onResponse arg0.toString()  "+baseVo.toString());
						// Stored before the status switch, so every reply, including status 1,
						// replaces the text onClick may show later.
						msg = baseVo.getMsg();
						switch (baseVo.getStatus()) {
						case 0:
							isOk = false;
							if(start!=null){
								start.cancel();
								tvCountdown.setText("重新发送验证码");
							}
							Toast.makeText(mActivity, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
							break;
						// Status 1 leaves the countdown running, so resending stays blocked until
						// onFinish restores the label.
						case 1:
							isOk = false;
							break;
						case 2:
							isOk = false;
							if(start!=null){
								start.cancel();
								tvCountdown.setText("重新发送验证码");
							}
							Toast.makeText(mActivity, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
							break;
						case 3:
							isOk = false;
							if(start!=null){
								start.cancel();
								tvCountdown.setText("重新发送验证码");
							}
							Toast.makeText(mActivity, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
							break;
						case 4:
							isOk = false;
							if(start!=null){
								start.cancel();
								tvCountdown.setText("重新发送验证码");
							}
							Toast.makeText(mActivity, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
							break;
						// Any other status also leaves the countdown running, with only msg
						// updated.
						default:
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i("TTT", "onErrorResponse arg0.toString()  "+arg0.toString());
						// On a network failure the countdown is cancelled and the label reset so
						// the user can retry at once; isOk is left as it was.
						if(start!=null){
							start.cancel();
							tvCountdown.setText("重新发送验证码");
						}
						Toast.makeText(mActivity, "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public void setRequestHeader(Map<String, String> headers) {
				super.setRequestHeader(headers);
				// Captures Set-Cookie from the headers MyRequest passes to this hook, for
				// checkoutValicode and the next page.
				set_Cookie  = headers.get("Set-Cookie" );
			}
		};
		queue.add(request);
	}
	
	/**
	 * 获取验证码  时间支持
	 * 倒计时结束 发送可点击状态
	 */
	private void textViewChangeSet() {
		start = new CountDownTimer(50000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder, e.g. 42500 ms left shows 42.
				tvCountdown.setText(millisUntilFinished/1000+"秒后重新发送");
			}
			public void onFinish() {
				tvCountdown.setText("重新发送验证码");
			}
		};
		start.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from writing to the label after the page is
		// destroyed.
		if(start!=null){
			start.cancel();
		}
		if(queue!=null){
			// Stopping the queue halts its dispatchers, so pending requests are not processed
			// after the page is gone.
			queue.stop();
		}
		super.onDestroy();
	}

}
