/*
 * Stand-in for the Umeng Weibo share content (a sharing service that can't be had here).
 */
package com.umeng.socialize.media;

public class SinaShareContent implements UMediaObject {

	public void setShareMedia(UMImage image) {
	}

	public void setShareContent(String content) {
	}
}
