/*
 * Collects a feedback text and a contact (phone number or QQ number) and posts them to a feedback
 * endpoint. Two text watchers set up in initContentView keep the title-bar submit button enabled
 * and red only while both fields hold text. initTitle starts that button disabled and routes its
 * clicks to onClick, which calls upLoadData. upLoadData validates the input, fills a RequestMap,
 * shows the loading dialog and posts. requestListener dismisses the dialog, then either finishes
 * the screen on status "1" or shows the server's message. mLoadControler keeps the pending post so
 * a back press can cancel it.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	private String TAG = "QueryListActivity";
	private EditText mFeedBackTel;
	private EditText mFeedBackContent;
    private TextView mFeedBackWordNum;
	private RelativeLayout mQueryListLoadingLayout;
	/**
	 * Handle of the latest post; it stays null until upLoadData sends one, so onBackPressed checks
	 * it before cancelling.
	 */
	private LoadControler mLoadControler = null;
	private Loading loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_feedback);
		// Created once here; it is shown only after validation passes and dismissed in every
		// listener callback.
		loadingDialog = new Loading(this, "提交中...");
		mFeedBackTel = (EditText) findViewById(R.id.feedback_qq_telphone);
		mFeedBackContent = (EditText) findViewById(R.id.feedback_content);
		mFeedBackWordNum = (TextView) findViewById(R.id.feedback_word_num);
		// Runs the same check as the content watcher, so an edit to either field re-evaluates the
		// submit button.
		mFeedBackTel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both fields must be non-empty. For example, content "abc" with an empty contact
				// leaves the button disabled and gray.
				if(!TextUtils.isEmpty(mFeedBackContent.getText().toString())&&!TextUtils.isEmpty(mFeedBackTel.getText())){
					mTitleRightBtn.setEnabled(true);
					mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					mTitleRightBtn.setEnabled(false);
					mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_gray));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mFeedBackContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(mFeedBackContent.getText().toString())&&!TextUtils.isEmpty(mFeedBackTel.getText())){
					mTitleRightBtn.setEnabled(true);
					mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					mTitleRightBtn.setEnabled(false);
					mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_gray));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The text is never truncated. Past 200 characters the counter keeps its last
				// value and each further edit shows a toast. For example, typing the 201st
				// character leaves "200/200"; pasting from 150 to 250 characters leaves "150/200".
				int num = s.length();
				if(num <= 200){
					mFeedBackWordNum.setText(num + "/200");
				} else {
					ToastCustom.makeText(FeedBackActivity.this,2,null, "文字数量不能超过200个").show();
				}
			}
		});
	}


	@Override
	protected void initTitle() {

		mTitleTextView.setText("意见反馈");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("提交");
		mTitleRightBtn.setOnClickListener(this);
		// Disabled until a watcher sees both fields filled.
		mTitleRightBtn.setEnabled(false);
		mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_gray));

	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the title's right button starts an upload; other ids fall through.
		switch (view.getId()) {
		case R.id.title_right_btn:
			upLoadData();
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * Checks content first, then contact. Each failed check shows a toast and returns before the
	 * dialog is shown, so nothing is left pending. The contact is classified by
	 * StringUtils.checkInputPhoneNumber: a match is sent as "mobile", anything else as a QQ
	 * number.
	 */
	private void upLoadData() {
		String url = "https://service.example/suggestion/feedback";
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		if(TextUtils.isEmpty(mFeedBackContent.getText())) {
			ToastCustom.makeText(FeedBackActivity.this, 2, null, "反馈内容为空").show();
			return;
		}
		String content = mFeedBackContent.getText().toString();
		if(TextUtils.isEmpty(mFeedBackTel.getText())) {
			ToastCustom.makeText(FeedBackActivity.this, 2, null, "\u00a0联系方式不能为空").show();
			return;
		}
		boolean isPhonee =  StringUtils.checkInputPhoneNumber(mFeedBackTel.getText().toString());
		if(isPhonee) {
			String tel = mFeedBackTel.getText().toString();
			params.put("mobile", tel);
			
		} else {
			// not a phone number: treat as a QQ number
			String qq = mFeedBackTel.getText().toString();
			// Only the length is tested. "12345" passes and "1234" is rejected; the accepted value
			// goes under the "email" key.
			if(qq.length() < 5 || qq.length() > 12) {
				ToastCustom.makeText(FeedBackActivity.this, 2, null, "手机号或QQ输入验证有误").show();
				return;
			}
			params.put("email", qq);
		}
		params.put("suggestion", content);
		params.put("channel", ActivityUtils.getChannel(this));
		params.put("version", ActivityUtils.getAppVersionCode(this)+"");
		// The dialog is shown here, after all early returns, so a rejected input never leaves it
		// on screen.
		loadingDialog.show();
		mLoadControler = RequestManager.getInstance().post(url, params,
				requestListener, 0);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// A null bean or status only dismisses the dialog, with no toast. Status "1" shows
			// success and closes the screen; any other status shows the server message or a
			// generic failure.
			BaseRequestResultBean bean = JSON.parseObject(response, BaseRequestResultBean.class);
			if(bean == null || bean.getStatus() == null) {
				loadingDialog.dismiss();
				return;
			}
			loadingDialog.dismiss();
			if("1".equals(bean.getStatus())) {
				if(bean.getMsg() != null){
					// Uses the application context because finish() follows right after the toast.
					ToastCustom.makeText(MyApplication.context, 2, null, "提交成功").show();
				} else {
					ToastCustom.makeTextTip(MyApplication.context,"提交成功",Toast.LENGTH_SHORT).show();
				}
				finish();
			} else {
				if(bean.getMsg()!=null){
					ToastCustom.makeText(FeedBackActivity.this, 2, null, bean.getMsg()).show();
				} else {
					ToastCustom.makeTextTip(MyApplication.context,"提交失败",Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			loadingDialog.dismiss();
			// Any transport error is reported as a network problem, whatever errorMsg says.
			ToastCustom.makeText(MyApplication.context, 1,getResources().getString(R.string.network_not_available), getResources().getString(R.string.network_available_setting)).show();
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels the in-flight post, if one was sent.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
	}

	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, FeedBackActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session calls are paired: onPause here and onResume below.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
