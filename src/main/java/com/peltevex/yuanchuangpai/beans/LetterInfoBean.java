/*
 * Serializable conversation row in which only message and have_view have setters, letting the list
 * update a row's last text and read state in place; the other fields are read-only through
 * getters.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A conversation row of the letter list; have_view is "1" once read.
 */
public class LetterInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sender_id;
	public String receiver_id;
	public String name;
	public String small_imgpath;
	public String update_time;
	public String message;
	/**
	 * A text flag: "1".equals(have_view) tests it and is also null-safe when the field is unset.
	 */
	public String have_view;

	public String getSender_id() {
		return sender_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public String getName() {
		return name;
	}

	public String getSmall_imgpath() {
		return small_imgpath;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHave_view() {
		return have_view;
	}

	public void setHave_view(String have_view) {
		this.have_view = have_view;
	}
}
