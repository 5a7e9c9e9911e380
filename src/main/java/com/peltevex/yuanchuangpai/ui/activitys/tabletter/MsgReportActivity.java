/*
 * Screen for reporting a conversation partner: the user types a reason, and the title bar's right
 * button sends it by POST. The request carries the sender id from the LetterInfoBean passed in the
 * intent and the login code. A TextWatcher keeps the trimmed text in `content` and turns the
 * button red and enabled only while that text is non-empty. The click handler checks `content`
 * again before sending. A response with status "1" shows a toast and closes the screen, and any
 * other status shows the server's message.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.LetterInfoBean;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;

public class MsgReportActivity extends BaseActivity {
	private LoadControler mLoadControler;
	private EditText et_content;
	/**
	 * Trimmed editor text, refreshed on every edit by the watcher and sent as the "reason"
	 * parameter.
	 */
	private String content;
	private LetterInfoBean letterInfoBean;
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Trimming makes input of only spaces count as empty, so the button stays grey and
			// disabled.
			content = et_content.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				mTitleRightBtn.setTextColor(getResources().getColor(R.color.text_red));
				mTitleRightBtn.setEnabled(true);
				mTitleRightBtn.setClickable(true);
			}else{
				mTitleRightBtn.setTextColor(getResources().getColor(R.color.msg_linkman_color_grey));
				mTitleRightBtn.setEnabled(false);
				mTitleRightBtn.setClickable(false);
			}
		}
	};
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.msg_report);
	}
	
	@Override
	protected void initTitle() {
		RelativeLayout title_left_layout = (RelativeLayout) this.findViewById(R.id.title_left_layout);
		et_content = (EditText) this.findViewById(R.id.et_content);
		title_left_layout.setOnClickListener(oneOffClickListener);
		// The submit button starts grey and disabled, and becomes active only once the watcher
		// sees non-empty text.
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("提交");
		mTitleRightBtn.setTextColor(getResources().getColor(R.color.msg_linkman_color_grey));
		mTitleRightBtn.setOnClickListener(oneOffClickListener);
		mTitleRightBtn.setEnabled(false);
		mTitleRightBtn.setClickable(false);
		// Read before any click can reach requestData, which takes the trimmed sender id from it
		// as "jubao_id".
		letterInfoBean = (LetterInfoBean) getIntent().getSerializableExtra("LetterInfoBean");
		et_content.addTextChangedListener(watcher);
		
	}
	
	/** 请求数据 */
	private void requestData() {
		String url = "https://api.app.example/app_api/tousu";
		RequestMap params = new RequestMap();
		params.put("jubao_id", letterInfoBean.getSender_id().trim());
		params.put("reason", content);
		params.put("login_code", MyApplication.login_code);
		mLoadControler = RequestManager.getInstance().post(url, params, requestListener, 0);
	}
	
	OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {
		@Override
		public void onOneClick(View v) {
			switch (v.getId()) {
				case R.id.title_left_layout:
					finish();
					break;
				case R.id.title_right_btn:
					// Checked again here because the same listener also serves the back layout and
					// runs apart from the watcher.
					if (!TextUtils.isEmpty(content)) {
						requestData();
					}else{
						ToastUtils.showToast(MsgReportActivity.this, "请填写举报理由");
					}
					break;
				default:
					break;
			}
		}
	};
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onSuccess(String response, String url, int actionId) {
			// A null parse result is treated as a failed submission, with no server message to
			// show.
			BaseRequestResultBean bean = JSON.parseObject(response, BaseRequestResultBean.class);
			if (bean == null) {
				ToastUtils.showToast(MsgReportActivity.this, "提交失败，请稍后重试");
				return;
			}
			if ("1".equals(bean.getStatus())) {
				ToastUtils.showToast(MsgReportActivity.this, "投诉成功");
				finish();
			}else{
				ToastUtils.showToast(MsgReportActivity.this, bean.getMsg());
			}
		}
		
		@Override
		public void onRequest() {
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			ToastUtils.showToast(MsgReportActivity.this, "提交失败，请检查网络");
		}
	};
	
}
