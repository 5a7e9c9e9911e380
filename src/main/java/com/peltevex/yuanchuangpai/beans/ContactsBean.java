/*
 * Status-string reply holding a list of conversation entries, each only the pair of user ids for
 * one chat.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the chat-history list: the conversations of the user.
 */
public class ContactsBean extends BaseRequestResultBean {
	public List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * One conversation: fromUserId and targetId are its two ends, both kept as strings.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String fromUserId;
		public String targetId;

		public String getFromUserId() {
			return fromUserId;
		}

		public String getTargetId() {
			return targetId;
		}
	}
}
