/*
 * Shows a web page in a WebView and lets that page open native screens or close the activity
 * through a JavaScript bridge. The page loaded is the "url" extra, or CHUANGYE_SERVER_URL when the
 * extra is missing or empty. The bar with the back button is shown only when a "title" extra is
 * given. The back key first steps back through the WebView's history. Analytics sessions are
 * opened and closed in onResume and onPause.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.activitys.home.FeedDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;

public class MyServerActivity extends BaseActivity{
	private RelativeLayout rl_title_web;
	private WebView mWebView;
	private TextView tv_title;
	private ImageView tv_back;
	private String TAG = "UsetAgreementActivity";
	/** The startup services page, shown when the caller names no url. */
	public static final String CHUANGYE_SERVER_URL = "http://q.platform.example/chuangye/server";

	/**
	 * Passes a title but no "url", so the page opens the default services address with the title
	 * bar showing.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent(context, MyServerActivity.class);
		it.putExtra("title", "创业服务");
		context.startActivity(it);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContentView() {
		// The layout has to be set before init(), because init() looks up its views by id.
		setContentView(R.layout.activity_chuangye_server);
		init();
	}
	
	@Override
	protected void initTitle() {
		
	}
	
	private void init() {
		rl_title_web = (RelativeLayout) findViewById(R.id.rl_title_web);
		tv_back = (ImageView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.webview);
		
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
		// Every link is loaded into this same WebView, and returning true stops the system from
		// handling the navigation itself.
		mWebView.setWebViewClient(new WebViewClient(){  
			            @Override  
			           public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			                            view.loadUrl(url);  
			                            return true;  
			                        }                     
    	}); 
		// The page reaches InJavaScriptLocalObj's annotated methods through a JavaScript global
		// named "server".
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "server");
		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(TextUtils.isEmpty(url) ? CHUANGYE_SERVER_URL : url);
		String title = getIntent().getStringExtra("title");
		// A title of "无标题" still shows the bar, but with blank text; a null or empty title leaves
		// the bar at its layout default.
		if (!StringUtils.isEmpty(title)) {
			rl_title_web.setVisibility(View.VISIBLE);
			tv_title.setText("无标题".equals(title) ? "" : title);
			tv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; only when there is no page left to go back to does
		// the activity get the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Holds the methods the page can call: clickOnAndroid closes this activity, and getFeedDetail
	 * opens a native detail screen.
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void clickOnAndroid() {
			finish();
		}
		
		@JavascriptInterface
		public void getFeedDetail(String id, String type) {
			if (!TextUtils.isEmpty(type)) {
				// Type codes map to screens: 4 is a feed, 5 a project, 6 a partner and 7 an
				// expert, each with its own extra key for the id. Any other number does nothing,
				// and a non-numeric type makes Integer.parseInt throw NumberFormatException.
				int mType = Integer.parseInt(type);
				switch (mType) {
				case 4: {
					Intent intent = new Intent(MyServerActivity.this, FeedDetailNewActivity.class);
					intent.putExtra("feed_id", id);
					startActivity(intent);
				}
					break;
				case 5: {
					Intent intent = new Intent(MyServerActivity.this, ProjectDetailNewActivity.class);
					intent.putExtra("projectid", id);
					startActivity(intent);
				}
					break;
				case 6: {
					Intent intent = new Intent(MyServerActivity.this, PartnerDetailActivity.class);
					intent.putExtra("user_id", id);
					startActivity(intent);
				}
					break;
				case 7: {
					Intent intent = new Intent(MyServerActivity.this, ExpertDetailActivity.class);
					intent.putExtra("seaid", id);
					startActivity(intent);
				}
					break;

				default:
					break;
				}
			}

		}
	}
}
