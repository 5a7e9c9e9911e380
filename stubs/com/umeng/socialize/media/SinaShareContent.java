/*
 * Stand-in for the Umeng Weibo share content (a sharing service that can't be had here).
 */
package com.umeng.socialize.media;

public class SinaShareContent implements UMediaObject {

	public void setShareMedia(UMImage image) {
	}

	private String content;

	public void setShareContent(String content) {
		this.content = content;
	}

	/** The text given to share, as a platform would post it. */
	public String getShareContent() {
		return content;
	}
}
