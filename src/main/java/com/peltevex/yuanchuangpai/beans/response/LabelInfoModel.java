/*
 * Reply envelope whose data lists topics, each a serializable id and name pair kept as strings.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply with the feed topics.
 */
public class LabelInfoModel extends BaseVo {
	/**
	 * Nothing here defaults it, so it stays null unless the reply fills it.
	 */
	public ArrayList<LabelInfo> data;

	public ArrayList<LabelInfo> getData() {
		return data;
	}

	public static class LabelInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
