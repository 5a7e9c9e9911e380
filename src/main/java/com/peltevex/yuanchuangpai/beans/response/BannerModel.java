package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerModel extends BaseVo {
	public ArrayList<BannerInfo> data;

	public ArrayList<BannerInfo> getData() {
		return data;
	}

	/**
	 * type: 1 web page (linkUrl), 2 project, 3 feed, 4 user, 5 external link, 6 topic (pid is
	 * the id of the target).
	 */
	public static class BannerInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String imgUrl;
		public String linkUrl;
		public String title;
		public String pid;
		public int type;

		public String getImgUrl() {
			return imgUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public String getTitle() {
			return title;
		}

		public String getPid() {
			return pid;
		}

		public int getType() {
			return type;
		}
	}
}
