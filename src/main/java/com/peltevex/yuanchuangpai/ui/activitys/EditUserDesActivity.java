/*
 * Edits the user's personal description. The text passed in under des fills the field, and the
 * title bar's save button returns the trimmed text under des, with RESULT_OK, to the activity that
 * called startActivity with its request code.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;

/**
 * 我的个人中心－》编辑个人信息->个人描述 (pre_achieve). Save returns the text under "des" with
 * RESULT_OK. Back returns nothing.
 */
public class EditUserDesActivity extends BaseActivity {

	private EditText mDesEdit;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_user_desc);
		mDesEdit = (EditText) findViewById(R.id.desc_content);
		// The extra is absent when the caller had no description, so the field starts blank.
		mDesEdit.setText(getIntent().getStringExtra("des"));
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText(R.string.my_pre_descript);
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");
		mTitleRightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_right_btn) {
			Intent intent = new Intent();
			// Trimmed, so a description of only spaces comes back as an empty string, not null.
			intent.putExtra("des", mDesEdit.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public static void startActivity(Activity context, String des, int requestcode) {
		Intent it = new Intent();
		// An empty or null description is left out rather than sent as an empty extra.
		if (!TextUtils.isEmpty(des)) {
			it.putExtra("des", des);
		}
		it.setClass(context, EditUserDesActivity.class);
		context.startActivityForResult(it, requestcode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent's pause and resume calls pair up to time this screen for Umeng analytics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
