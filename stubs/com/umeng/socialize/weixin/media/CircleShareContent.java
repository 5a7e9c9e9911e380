/*
 * Stand-in for the Umeng WeChat Moments share content (a sharing service that can't be had here).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
