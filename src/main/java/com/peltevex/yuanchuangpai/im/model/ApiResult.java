package com.peltevex.yuanchuangpai.im.model;

import java.io.Serializable;

/**
 * Reply of the chat-user lookup: status 1 with the user's id, name and avatar.
 */
public class ApiResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	private String id;
	private String name;
	private String avatar;

	public int getStatus() {
		return status;
	}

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
