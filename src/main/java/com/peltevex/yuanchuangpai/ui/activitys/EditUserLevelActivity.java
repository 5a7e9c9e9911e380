/*
 * Lets the user pick a role from a list: rows pair the labels of EditUserInfo.userlevel with the
 * icons of EditUserInfo.imageIds, the caller's current role is marked, and the tapped role goes
 * back to the screen that opened it through startActivity below. BaseActivity builds the screen by
 * calling initContentView and initTitle, and analytics sessions pause and resume with it.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.business.EditUserInfo;
import com.peltevex.yuanchuangpai.ui.adapters.UserLevelAdapter;

/**
 * 我的个人中心－》编辑个人信息->角色定位
 * A tap returns the role under "role_type", 1-based as the caller reads it, with RESULT_OK.
 * Back returns nothing.
 */
public class EditUserLevelActivity extends BaseActivity {

	private ListView mListView;
	private UserLevelAdapter mUserLevelAdapter;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_userlevel);
		mListView = (ListView) findViewById(R.id.user_level_list);
		// Labels and icons are paired by index, so row position p stands for role p + 1.
		mUserLevelAdapter = new UserLevelAdapter(EditUserInfo.userlevel, EditUserInfo.imageIds, this);
		mListView.setAdapter(mUserLevelAdapter);
		String role = getIntent().getStringExtra("role_type");
		// The incoming role is 1-based; without one no row is marked.
		mUserLevelAdapter.setSelect(TextUtils.isEmpty(role) ? -1 : Integer.parseInt(role) - 1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, a tap on the third row (position 2) marks that row and sends back
				// "3".
				mUserLevelAdapter.setSelect(position);
				Intent it = new Intent();
				it.putExtra("role_type", String.valueOf(position + 1));
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("角色定位");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * A null role_type sends no extra.
	 */
	public static void startActivity(Activity context, String role_type, int requestcode) {
		Intent it = new Intent();
		if (role_type != null) {
			it.putExtra("role_type", role_type);
		}
		it.setClass(context, EditUserLevelActivity.class);
		// The request code is passed through so the caller's onActivityResult can tell this reply
		// apart from others.
		context.startActivityForResult(it, requestcode);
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
