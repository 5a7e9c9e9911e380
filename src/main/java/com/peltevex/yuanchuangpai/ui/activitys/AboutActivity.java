/*
 * Shows the about page, with the installed version name after a V and a title bar with its back
 * button. Analytics sessions are opened and closed as the screen resumes and pauses.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

/**
 * 关于: the app's logo, name and version, and a short description.
 */
public class AboutActivity extends BaseActivity {

	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, AboutActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.app_version)).setText("V" + ActivityUtils.getAppVersionName(this));
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("关于");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent needs each onResume matched by an onPause to count the time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
