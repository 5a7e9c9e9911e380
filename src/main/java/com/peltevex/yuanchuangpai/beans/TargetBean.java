/*
 * Status-string reply that lists chat users by id, name and avatar, all as strings.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the chat users of the history list.
 */
public class TargetBean extends BaseRequestResultBean {
	public List<TargetBeanDetail> data;

	public List<TargetBeanDetail> getData() {
		return data;
	}

	/**
	 * One user entry, read-only through getters; the id is text, so compare it with equals.
	 */
	public static class TargetBeanDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String avatar;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
