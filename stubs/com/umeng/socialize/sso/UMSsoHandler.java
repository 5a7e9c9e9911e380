/*
 * Stand-in for the Umeng platform handlers (a sharing and sign-in service that can't be had here): a handler never
 * signs anyone in.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void setTargetUrl(String targetUrl) {
	}

	/** The stand-in offers no platform, so there is nothing to register with. */
	public void addToSocialSDK() {
	}

	/** No sign-in is ever started, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
