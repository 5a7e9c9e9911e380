/*
 * Serializable, read-only holder for one comment: the fields are public and have getters only, so
 * values are set by writing the fields directly.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * One comment under a feed; to_* name the user it replies to.
 */
public class CommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String comment_id;
	/**
	 * Author of the comment; to_* describe the user it answers, and from_* and to_* are kept as
	 * separate fields.
	 */
	public String from_id;
	public String from_name;
	public String from_head_image;
	public String to_id;
	public String to_name;
	public String to_reply_content;
	public String content;
	/**
	 * Kept as received text; nothing here parses or formats the time.
	 */
	public String create_time;

	public String getComment_id() {
		return comment_id;
	}

	public String getFrom_id() {
		return from_id;
	}

	public String getFrom_name() {
		return from_name;
	}

	public String getFrom_head_image() {
		return from_head_image;
	}

	public String getTo_id() {
		return to_id;
	}

	public String getTo_name() {
		return to_name;
	}

	public String getTo_reply_content() {
		return to_reply_content;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
