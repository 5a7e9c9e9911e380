/*
 * Stand-in for the Umeng WeChat handler (a sharing and sign-in service that can't be had here).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setTitle(String title) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
