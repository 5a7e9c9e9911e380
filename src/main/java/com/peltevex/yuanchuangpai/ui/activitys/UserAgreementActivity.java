/*
 * Shows the user agreement in a WebView, loading a fixed page address when the content view is
 * built. Links followed in the page open in the same view, and the back key steps back through
 * that page history before it closes the screen. Analytics sessions follow resume and pause.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;

/**
 * 用户协议: the user agreement web page, the same page the sign-up screen links to.
 */
public class UserAgreementActivity extends BaseActivity {

	private static final String AGREEMENT_URL = "http://weixin.appmaker.example/h5/home/user_protocol";
	private WebView mWebView;

	public static void startActivity(Context context) {
		Intent it = new Intent();
		it.setClass(context, UserAgreementActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_user_agreement);
		mWebView = (WebView) findViewById(R.id.webview);
		// Wide viewport plus overview mode lays the page out at its own width and zooms out to fit
		// the screen; the user may zoom in from there.
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// view, so it joins the history that the back key walks.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(AGREEMENT_URL);
	}

	@Override
	protected void initTitle() {
		mTitleTextView.setText("用户协议");
		mTitleLeftImageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history; on the first page it falls through
		// to the normal handling and the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
