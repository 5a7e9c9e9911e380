/*
 * Serializable record of one like on a feed; user_name and create_time are written through setters
 * but read from the public fields, while user_id and user_head_image have both accessors.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * One user who liked a feed.
 */
public class FeedPraise implements Serializable {
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String user_name;
	public String user_head_image;
	public String create_time;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_head_image() {
		return user_head_image;
	}

	public void setUser_head_image(String user_head_image) {
		this.user_head_image = user_head_image;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
