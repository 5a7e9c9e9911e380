/*
 * Stand-in for the Umeng Weibo share content (a sharing service that can't be had here).
 */
package com.umeng.socialize.media;

public class SinaShareContent implements UMediaObject {

	private UMImage image;
	private String content;

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String content) {
		this.content = content;
	}
}
