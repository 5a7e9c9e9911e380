/*
 * Serializable holder of one service comment: commenter name and picture, service name, text,
 * rating and creation time, all kept as strings.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * A comment on an expert service; satisfaction is a number 1..5 as text.
 */
public class LightCommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String user_name;
	public String user_image;
	public String service_name;
	public String comment;
	/**
	 * Kept as text, so a reader must parse it, for example "4" to 4, before using it as a score.
	 */
	public String satisfaction;
	public String create_time;

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getService_name() {
		return service_name;
	}

	public String getComment() {
		return comment;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public String getCreate_time() {
		return create_time;
	}
}
