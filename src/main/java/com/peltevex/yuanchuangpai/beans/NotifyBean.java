/*
 * Serializable notification record in which every field is a string with both a getter and a
 * setter, so it can be filled from a reply or built by hand. How notify_resource_id and
 * from_role_type_content are read depends on notify_resource_type, so check the type first.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A notification: notify_resource_type "3" like, "4" comment, "10".."18" circle notices
 * (then notify_resource_id is the circle and from_role_type_content its name).
 */
public class NotifyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Id of the notice itself, separate from feed_id and notify_resource_id.
	 */
	public String id;
	public String feed_id;
	/**
	 * Numeric code stored as text; a range test such as "10".."18" needs parsing first, since in
	 * string order "2" comes after "18".
	 */
	public String notify_resource_type;
	public String user_id;
	/**
	 * Sender of the notice; from_url is kept as given, with no check here.
	 */
	public String from_id;
	public String from_name;
	public String from_url;
	public String from_role_type_content;
	/**
	 * Receiver fields, the other end of the from_* sender.
	 */
	public String to_id;
	public String to_name;
	public String content;
	/**
	 * Kept as received; no date parsing happens here.
	 */
	public String create_time;
	public String display_type;
	public String display_content;
	/**
	 * A string with no type check binding it to notify_resource_type; read it only after checking
	 * that code.
	 */
	public String notify_resource_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getNotify_resource_type() {
		return notify_resource_type;
	}

	public void setNotify_resource_type(String notify_resource_type) {
		this.notify_resource_type = notify_resource_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public String getFrom_url() {
		return from_url;
	}

	public void setFrom_url(String from_url) {
		this.from_url = from_url;
	}

	public String getFrom_role_type_content() {
		return from_role_type_content;
	}

	public void setFrom_role_type_content(String from_role_type_content) {
		this.from_role_type_content = from_role_type_content;
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDisplay_type() {
		return display_type;
	}

	public void setDisplay_type(String display_type) {
		this.display_type = display_type;
	}

	public String getDisplay_content() {
		return display_content;
	}

	public void setDisplay_content(String display_content) {
		this.display_content = display_content;
	}

	public String getNotify_resource_id() {
		return notify_resource_id;
	}

	public void setNotify_resource_id(String notify_resource_id) {
		this.notify_resource_id = notify_resource_id;
	}
}
