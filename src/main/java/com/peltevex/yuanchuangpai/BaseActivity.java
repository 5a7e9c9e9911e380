/*
 * Base for full-screen pages that share a standard title bar. onCreate registers the activity in
 * the application-wide activitys collection and routes the volume keys to media playback. It then
 * calls the subclass's initContentView, looks up the title bar views and wires their clicks, and
 * finally calls initTitle. Back presses and left-side title clicks finish the page with a shared
 * exit animation, and onDestroy releases whatever RequestLoading the subclass attached.
 */
package com.peltevex.yuanchuangpai;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.ui.activitys.BasePageActivity;
import com.peltevex.yuanchuangpai.ui.views.RequestLoading;

public abstract class BaseActivity extends BasePageActivity implements View.OnClickListener {

	private static final String TAG = "BaseActivity";

	protected Button mTitleLeftBtn;
	protected Button mTitleRightBtn;
	protected TextView mTitleTextView;
	protected TextView mTitleLeftIcon;
	protected ImageButton mTitleLeftImageBtn;
	protected ImageButton mTitleRightImageBtn;
	protected ImageView mTitleIcon;
	protected ProgressBar mTitleRightProbar;
	protected RelativeLayout mTitleLeftLayout;

	/** 用户离开页面时置为true，onResume时复位 */
	private boolean isSavedInstanceState = false;

	/** 方便自动关闭Dialog等 */
	protected RequestLoading mRequestLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.activitys.add(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC); // 控制音量键是控制播放音量
		// The layout must be set here, before initTileView, because the title views are looked up
		// from it; initTitle runs last so subclasses find those fields already filled.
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
		// Each lookup gives null when the subclass layout lacks that view, so the click wiring
		// below checks before using them.
		mTitleLeftBtn = (Button) findViewById(R.id.title_left_btn);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mTitleRightBtn = (Button) findViewById(R.id.title_right_btn);
		mTitleLeftImageBtn = (ImageButton) findViewById(R.id.title_left_image_btn);
		mTitleLeftIcon = (TextView) findViewById(R.id.title_left_icon);
		mTitleRightImageBtn = (ImageButton) findViewById(R.id.title_right_image_btn);
		mTitleIcon = (ImageView) findViewById(R.id.title_icon);
		mTitleRightProbar = (ProgressBar) findViewById(R.id.title_right_probar);
		mTitleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_layout);

		if (mTitleLeftBtn != null) {
			mTitleLeftBtn.setOnClickListener(this);
			mTitleLeftLayout.setOnClickListener(this);
			// The left text button is shown with an empty label in this base, while
			// BaseFragmentActivity gives it a back caption.
			mTitleLeftBtn.setText("");
		}

		if (mTitleLeftImageBtn != null) {
			mTitleLeftImageBtn.setOnClickListener(this);
			mTitleLeftLayout.setOnClickListener(this);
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
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSavedInstanceState = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onClick(View v) {

		// The left image button and the surrounding left layout both go back, so a tap anywhere in
		// the left area closes the page; any other id does nothing here.
		switch (v.getId()) {
		case R.id.title_left_image_btn: // 返回
		case R.id.title_left_layout: // 返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The transition is set right after finish so that it replaces the default exit animation
		// for this close.
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
