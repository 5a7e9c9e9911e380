/*
 * Final step of password recovery: it takes mobile, verification code and session cookie from the
 * previous screen and validates two password entries. It then POSTs their MD5 digests with Volley.
 * The cookie is replayed in a Cookie header on that request. On status 1 the returned user id and
 * login code go into MyApplication statics and the default shared preferences. The login screen is
 * then opened and MyActivityManager.finishAllActivity is called. The request queue lives until
 * onDestroy stops it.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.common.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 设置新密码页面
 * 
 */
public class EnterNewPassActivity extends Activity {

	private Button btnLogin;
	private EnterNewPassActivity mActivity;
	private EditText searchEdit;
	private EditText searchEdit1;
	private String set_Cookie;
	private String newpass2;
	private String password;
	private String mobile = null;
	private String valicode = null;
	private RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpass);
		MyApplication.activitys.add(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// stop() halts the queue's dispatch threads; setting it to null lets a later
		// setNewPassword build a fresh queue.
		if(queue != null){
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	private void initView() {
		mobile = getIntent().getStringExtra("mobile");
		valicode = getIntent().getStringExtra("valicode");
		set_Cookie = getIntent().getStringExtra("set_Cookie");
		// finish() only schedules closing, so initView carries on and still binds the views after
		// this toast.
		if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(valicode)||TextUtils.isEmpty(set_Cookie)){
			Toast.makeText(getApplicationContext(), "传入的数据有误", Toast.LENGTH_SHORT).show();
			finish();
		}
		mActivity = this;
		searchEdit=(EditText) findViewById(R.id.searchEdit);
		searchEdit1=(EditText) findViewById(R.id.searchEdit1);
		btnLogin=(Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNewPassword();
			}
		});
		findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void setNewPassword(){
		// The request queue is created on the first submit and reused afterwards.
		if(queue == null){
			queue = Volley.newRequestQueue(getApplicationContext());
		}
		Map<String,String> params = new HashMap<String,String>();
		password = searchEdit.getText().toString().trim();
		newpass2 = searchEdit1.getText().toString().trim();
		// Anchored pattern of 6 to 16 characters, each from the two listed ranges or \w (letters,
		// digits, underscore): "abc12" (5) fails, "abc_1234" (8) passes, "abc-1234" fails on '-'.
		String passwordRegex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{6,16}$";
		Pattern passwordPattern = Pattern.compile(passwordRegex);
		// Checks run in this order and stop at the first failure, so each tap shows at most one
		// toast; equality is tested only after both entries are valid on their own.
		if(TextUtils.isEmpty(password)){
			Toast.makeText(getApplicationContext(), "设置的密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!passwordPattern.matcher(password).matches()){
			Toast.makeText(getApplicationContext(), "密码长度为6-16，只能使用汉字或数字或字母或下划线", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(newpass2)){
			Toast.makeText(getApplicationContext(), "重新输入的密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!passwordPattern.matcher(newpass2).matches()){
			Toast.makeText(getApplicationContext(), "密码长度为6-16，只能使用汉字或数字或字母或下划线", Toast.LENGTH_SHORT).show();
		}else if(!password.equals(newpass2)){
			Toast.makeText(getApplicationContext(), "前后密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			params.put("mobile", mobile);
			params.put("valicode", valicode);
			// Only digests are sent; since both entries are equal at this point, newpass1 and
			// newpass2 carry the same hash.
			params.put("newpass1", MD5.getDigest(password));
			params.put("newpass2", MD5.getDigest(newpass2));
			MyRequest<BaseVo> checkoutValicodeRequest = new MyRequest<BaseVo>(
					Request.Method.POST,
					"https://api.app-backend.example/app_api/mobile_get_pwd", 
					params, 
					BaseVo.class, 
					new Response.Listener<BaseVo>() {
				@Override
				public void onResponse(BaseVo baseVo) {
					Log.i("TTT", "checkoutValicode status  "+baseVo.getStatus());
					// Status 1 means success; any other status shows the server's msg text.
					if(baseVo.getStatus() == 1){
						MyApplication.login_code = baseVo.getLogin_code();
						MyApplication.userId = baseVo.getUser_id();
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(EnterNewPassActivity.this);
						// Persisting both values keeps the session after the process restarts,
						// alongside the in-memory statics set above.
						sp.edit().putString(Constant.user_id,baseVo.getUser_id()).putString(Constant.login_code,baseVo.getLogin_code()).commit();
						Intent intent = new Intent(EnterNewPassActivity.this,LoginActivity.class);
						startActivity(intent);
						MyActivityManager.getInstance().finishAllActivity();
					}else{
						Toast.makeText(getApplicationContext(), baseVo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors are logged and the user is shown a message.
					Log.i("TTT", "checkoutValicode error.toString()  "+error.toString());
					Toast.makeText(getApplicationContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}){
				// Overridden so the request carries the cookie from the earlier step; it is the
				// only header added here.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Cookie", set_Cookie);
					return headers;
				}
			};
			// Volley delivers the listener callbacks on the main thread, where the toasts and
			// startActivity above run.
			queue.add(checkoutValicodeRequest);
		}
	}
}
