/*
 * Lets the user edit a real name: the "name" extra prefills the field, the clear icon empties it,
 * and the title bar's save button returns the current text as "realname" with RESULT_OK. Back goes
 * through the superclass, so leaving without saving sets no result here.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.http.LoadControler;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;

public class EditUserRealNameActivity extends BaseActivity{

	private String TAG = "EditUserInfoActivity";
	private LoadControler mLoadControler = null;
	private EditText mInPutRealName;
	private ImageView mCancelInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_userreal_name);
		String name = getIntent().getStringExtra("name");
		mInPutRealName = (EditText) findViewById(R.id.user_real_name);
		mInPutRealName.setText(name);
		mCancelInput = (ImageView) findViewById(R.id.cancel_inpute);
		// The activity itself is the click listener, so both this icon and the save button are
		// dispatched to onClick below.
		mCancelInput.setOnClickListener(this);
	}


	@Override
	protected void initTitle() {
		mTitleTextView.setText("编辑真实姓名");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");
		mTitleRightBtn.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// BaseActivity sees the click first; this switch only acts on the clear icon and the save
		// button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel_inpute:
			mInPutRealName.setText("");
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent();
			// Whatever is in the field is returned, including an empty string if the user cleared
			// it.
			intent.putExtra("realname", mInPutRealName.getText().toString());
			setResult(RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	public static void startActivity(Activity context,
			String name,int requestcode) {

		Intent it = new Intent();
		// A null or empty name adds no extra, so the field opens empty.
		if(!TextUtils.isEmpty(name)){
			it.putExtra("name", name);
		}
		it.setClass(context, EditUserRealNameActivity.class);
		context.startActivityForResult(it,requestcode);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	

}
