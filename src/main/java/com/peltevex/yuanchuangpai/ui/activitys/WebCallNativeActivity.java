/*
 * A screen with no UI that passes the launching intent's data URI string to
 * MessageParserUtils.webCallNative, with false, then finishes at once.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.business.message.MessageParserUtils;

/**
 * 用来处理网页原生交互的页面
 * 
 */
public class WebCallNativeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.activitys.add(this);
		// getDataString returns null when the intent carries no data URI, and that null is passed
		// on unchanged.
		String actionString = getIntent().getDataString();
		MessageParserUtils.webCallNative(this,actionString,false);
		finish();
	}

}
