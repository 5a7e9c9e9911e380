/*
 * Serializable holder of the other party's id, user name, real name and small picture path, so it
 * can travel in an Intent or Bundle. realname has no getter and is read as a public field.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import java.io.Serializable;

/**
 * The other party of a conversation.
 */
public class SingleSessionHeadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String username;
	public String realname;
	public String small_imgpath;

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getSmall_imgpath() {
		return small_imgpath;
	}
}
