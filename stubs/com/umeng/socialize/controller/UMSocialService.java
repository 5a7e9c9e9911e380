/*
 * Stand-in for the Umeng share controller (a sharing service that can't be had here). A share reaches no platform,
 * so it ends with a code that is not 200.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	/** Answer code for a share that never left the device. */
	private static final int NOT_SENT = -1;

	private final Config config = new Config();

	UMSocialService() {
	}

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	private UMediaObject shareMedia;

	public void setShareMedia(UMediaObject object) {
		shareMedia = object;
	}

	/** What a share would post: the media set last. */
	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, NOT_SENT, null));
	}

	/** Sign-in never reaches a platform here: it is refused. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(new SocializeException("sign-in refused"), platform));
	}

	/** No platform account is ever read: answers a code that is not 200. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(NOT_SENT, null));
	}

	public static class Config {

		/** No sign-in is ever started, so no handler is kept to wait for a result. */
		public void setSsoHandler(UMSsoHandler handler) {
		}

		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
