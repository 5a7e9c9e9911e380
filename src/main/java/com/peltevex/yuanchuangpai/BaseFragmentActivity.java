/*
 * Base for title-bar pages, built like BaseActivity: onCreate registers the page in the
 * application's activitys collection, routes the volume keys to media playback, and calls
 * initContentView, the title-bar lookup and initTitle in that order. It also overrides
 * startActivity and startActivityForResult to choose enter and exit transitions and to add
 * FLAG_ACTIVITY_NO_USER_ACTION, so an in-app launch does not trigger onUserLeaveHint. The
 * isSavedInstanceState flag is set by onUserLeaveHint, cleared by onResume and read by
 * onSaveInstanceState.
 */
package com.peltevex.yuanchuangpai;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.views.RequestLoading;

public abstract class BaseFragmentActivity extends BasePageActivity implements View.OnClickListener {

	private static final String TAG = "BaseFragmentActivity";
	protected FragmentManager mFragmentManager;

	protected Button mTitleLeftBtn;
	protected Button mTitleRightBtn;
	protected TextView mTitleTextView;
	protected TextView mTitleLeftIcon;
	protected ImageButton mTitleLeftImageBtn;
	protected ImageButton mTitleRightImageBtn;
	protected ImageView mTitleIcon;
	protected ProgressBar mTitleRightProbar;

	/** 用户离开页面时置为true，onResume时复位 */
	private boolean isSavedInstanceState = false;

	/** 方便自动关闭Dialog等 */
	protected RequestLoading mRequestLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.activitys.add(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC); // 控制音量键是控制播放音量
		// Subclasses must set their layout here, because the title views are found in it next;
		// initTitle runs after that so its fields are ready.
		initContentView();
		
		initTileView();

		initTitle();

	}

	/**
	 * 设置布局
	 */
	protected abstract void initContentView();
	
	/**
	 * 设置默认的titleview
	 */
	private void initTileView(){
		mTitleLeftBtn = (Button) findViewById(R.id.title_left_btn);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mTitleRightBtn = (Button) findViewById(R.id.title_right_btn);
		mTitleLeftImageBtn = (ImageButton) findViewById(R.id.title_left_image_btn);
		mTitleLeftIcon = (TextView) findViewById(R.id.title_left_icon);
		mTitleRightImageBtn = (ImageButton) findViewById(R.id.title_right_image_btn);
		mTitleIcon = (ImageView) findViewById(R.id.title_icon);
		mTitleRightProbar = (ProgressBar) findViewById(R.id.title_right_probar);

		if (mTitleLeftBtn != null) {
			mTitleLeftBtn.setOnClickListener(this);
			// The left text button gets a fixed back caption, and its clicks go back through
			// onClick below.
			mTitleLeftBtn.setText("返回");
		}

		if (mTitleRightBtn != null) {
			mTitleRightBtn.setOnClickListener(this);
		}

		if (mTitleLeftImageBtn != null) {
			mTitleLeftImageBtn.setOnClickListener(this);
		}

		if (mTitleRightImageBtn != null) {
			mTitleRightImageBtn.setOnClickListener(this);
		}
	}
	
	/**
	 * 初始化titleview上面的按钮和title
	 */
	protected abstract void initTitle();

	@Override
	protected void onDestroy() {
		if (mRequestLoading != null) {
			mRequestLoading.onDestroy();
			Log.i(TAG, "mRequestLoading onDestroy");
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSavedInstanceState = false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// The left image button and the left text button map to back; this class does not look up
		// a left title layout.
		case R.id.title_left_btn:
		case R.id.title_left_image_btn: // 返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startActivity(Intent intent) {
		// typeAnim is read before the launch; a value of 1 leaves out the no-user-action flag, so
		// this launch counts as the user leaving and onUserLeaveHint can run.
		if (intent != null && HomeActivity.typeAnim != 1) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}
		super.startActivity(intent);
		// A typeAnim of 1 is a one-shot request and is reset to 0, so only this launch uses the
		// bottom exit. For example, with 1 the new screen scales in and this one slides down; with
		// 0 or any other value the new screen pushes in from the right.
		if (HomeActivity.typeAnim == 1) {
			HomeActivity.typeAnim = 0;
			overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
		} else {
			overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (intent != null) {
			// Launches for a result always get the flag and the push-right transition, whatever
			// typeAnim holds.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// This is set after finish so the scale-in and push-right-out pair replaces the default
		// closing transition.
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Logs only when onUserLeaveHint has run since the last onResume, that is, when the user
		// chose to leave the page.
		if (isSavedInstanceState) {
			Log.d("BaseActivity", "onSaveInstanceState=" + this.getComponentName());
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		isSavedInstanceState = true;
		Log.d(TAG, "onUserLeaveHint=" + this.getComponentName());
	}

	public void setRequestLoading(RequestLoading mRequestLoading) {
		// Only a new reference is stored, so onDestroy releases the loader set last; passing the
		// same instance again just logs.
		if (mRequestLoading != this.mRequestLoading) {
			this.mRequestLoading = mRequestLoading;
		} else {
			Log.i(TAG, "setRequestLoading same loading");
		}
	}

}
