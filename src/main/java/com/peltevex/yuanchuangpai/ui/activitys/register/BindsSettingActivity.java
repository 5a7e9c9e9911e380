/*
 * Shows the binding state of three third-party accounts (QQ, Sina, WeChat) and forwards row taps
 * to a BindSettingPresenter, acting as the IBindsSettingDetail view that the presenter drives. The
 * presenter pushes icon state, nickname, bind label and row clickability back through the
 * per-platform setters, which delegate to a few shared helpers. The presenter is created lazily
 * and re-initialised on every onResume, so the rows are refreshed each time the screen comes back
 * to front. Activity results are passed through to the same presenter.
 */
package com.peltevex.yuanchuangpai.ui.activitys.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.BindSettingPresenter;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.IBindsSettingDetail;

public class BindsSettingActivity extends BaseActivity implements
		IBindsSettingDetail, View.OnClickListener{
	private ViewFinder mFinder;
	private TextView tv_qq_isbinds, tv_sina_isbinds, tv_wx_isbinds;
	private TextView tv_qq_name, tv_sina_name, tv_wx_name;
	private RelativeLayout rl_qq_item, rl_sina_item, rl_wx_item;
	private ImageView iv_sina;
	private ImageView iv_qq;
	private ImageView iv_wx;
	private BindSettingPresenter mSettingPresenter;
	private String TAG = "BindsSettingActivity";
	private int normalColor;
	private int secondarColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this screen to the application-wide activitys list held by MyApplication.
		MyApplication.activitys.add(this);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.acount_setting);
		initViews();
	}

	/**
	 * Colours are read before init() because the presenter's callbacks, such as setQQEnable, use
	 * normalColor. The null check keeps one presenter across repeated resumes while init() still
	 * runs each time.
	 */
	private void initDate() {
		normalColor = getResources().getColor(R.color.main_text_color);
		secondarColor = getResources().getColor(R.color.secondary_text_color);
		if (mSettingPresenter == null) {
			mSettingPresenter = new BindSettingPresenter(this, this);
		}
		mSettingPresenter.init();
	}

	/**
	 * The setters below use the views found here, so they must not be called before this runs.
	 */
	private void initViews() {
		mFinder = new ViewFinder(this);
		rl_qq_item = mFinder.find(R.id.rl_qq_item);
		rl_sina_item = mFinder.find(R.id.rl_sina_item);
		rl_wx_item = mFinder.find(R.id.rl_wx_item);

		tv_qq_name = mFinder.find(R.id.tv_qq_name);
		tv_sina_name = mFinder.find(R.id.tv_sina_name);
		tv_wx_name = mFinder.find(R.id.tv_wx_name);

		tv_qq_isbinds = mFinder.find(R.id.tv_qq_isbinds);
		tv_sina_isbinds = mFinder.find(R.id.tv_sina_isbinds);
		tv_wx_isbinds = mFinder.find(R.id.tv_weixin_isbinds);

		iv_sina = mFinder.find(R.id.iv_sina);
		iv_qq = mFinder.find(R.id.iv_qq);
		iv_wx = mFinder.find(R.id.iv_wx);

		// All three rows share this activity as listener; onClick tells them apart by view id.
		rl_qq_item.setOnClickListener(this);
		rl_sina_item.setOnClickListener(this);
		rl_wx_item.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText(R.string.account_bind);
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row id maps to one presenter call; any other id does nothing here after
		// super.onClick.
		switch (v.getId()) {
		case R.id.rl_sina_item:// 微博绑定解绑
			mSettingPresenter.isBindsSina();
			break;
		case R.id.rl_qq_item:// qq
			mSettingPresenter.isBindQQ();
			break;
		case R.id.rl_wx_item:// 微信
			mSettingPresenter.isBindsWx();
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
	public void onResume() {
		super.onResume();
		// Re-initialising on every resume refreshes the binding state after returning from another
		// screen.
		initDate();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded unfiltered; the presenter receives the request code to tell
		// the cases apart.
		mSettingPresenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setTextView(TextView v, String text) {

	}

	/**
	 * Marks the view selected when bound, so any state-dependent drawable on it switches with this
	 * flag.
	 */
	public void setIsBinds(View v, boolean isbinds) {
		v.setSelected(isbinds);
	}

	public void setEnable(View v, boolean enable) {
		v.setClickable(enable);
	}

	public void setTextIsBinds(TextView v, boolean isbinds) {
		// true shows R.string.binds, false shows R.string.unbinding.
		v.setText(isbinds ? R.string.binds : R.string.unbinding);
	}

	public void setUser_nick(TextView v, String nick_name) {
		v.setText(nick_name);
	}

	/**
	 * The per-platform setters only pick the matching view and delegate to the shared helpers
	 * above.
	 */
	@Override
	public void setQQIcon(boolean icon) {
		setIsBinds(iv_qq, icon);
	}

	@Override
	public void setSinaIcon(boolean icon) {
		setIsBinds(iv_sina, icon);
	}

	@Override
	public void setWxIcon(boolean icon) {
		setIsBinds(iv_wx, icon);
	}

	@Override
	public void setQQName(String name) {
		setUser_nick(tv_qq_name, name);
	}

	@Override
	public void setSinaName(String name) {
		setUser_nick(tv_sina_name, name);
	}

	@Override
	public void setWxName(String name) {
		setUser_nick(tv_wx_name, name);
	}

	@Override
	public void setQQBindTx(boolean bind) {
		setTextIsBinds(tv_qq_isbinds, bind);
	}

	@Override
	public void setSinaBindTx(boolean bind) {
		setTextIsBinds(tv_sina_isbinds, bind);
	}

	@Override
	public void setWxBindTx(boolean bind) {
		setTextIsBinds(tv_wx_isbinds, bind);
	}

	@Override
	public void setQQEnable(boolean enable) {
		setEnable(rl_qq_item, true);
		tv_qq_isbinds.setTextColor(enable ? normalColor : normalColor);
	}

	@Override
	public void setSinaEnable(boolean enable) {
		setEnable(rl_sina_item, true);
		tv_sina_isbinds.setTextColor(enable ? normalColor : normalColor);
	}

	@Override
	public void setWXEnable(boolean enable) {
		setEnable(rl_wx_item, true);
		tv_wx_isbinds.setTextColor(enable ? normalColor : normalColor);
	}

}
