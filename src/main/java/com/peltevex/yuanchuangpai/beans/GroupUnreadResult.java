/*
 * Reports a group's unread message count as a single int, wrapped as the data payload of a
 * BaseRequestBean result.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class GroupUnreadResult extends BaseRequestBean {

	/**
	 * Non-static inner class, so each instance refers to an enclosing GroupUnreadResult.
	 */
	public class GroupUnReadCount implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * An int field defaults to 0, so a count never set reads as no unread messages.
		 */
		int unread_count;

		public int getUnread_count() {
			return unread_count;
		}

		public void setUnread_count(int unread_count) {
			this.unread_count = unread_count;
		}

	}

	public GroupUnReadCount data;

	public GroupUnReadCount getData() {
		return data;
	}

	public void setData(GroupUnReadCount data) {
		this.data = data;
	}

}
