/*
 * Stand-in for the Umeng QQ handler (a sharing and sign-in service that can't be had here).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
