/*
 * Status-number reply whose data holds what a share needs: title, text, link and a logo.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class ShareResult extends BaseRequestBean {
	public ShareBean data;

	public ShareBean getData() {
		return data;
	}

	/**
	 * Serializable, so the share payload can be passed as an extra; its fields are read-only
	 * through getters.
	 */
	public static class ShareBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String chatLogo;
		public String content;
		public String url;
		public String title;

		public String getChatLogo() {
			return chatLogo;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}
	}
}
