/*
 * Serializable circle row in which status is the only field with a setter, so a row's join state
 * can be changed in place.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A circle row; also cached by DbManager. status: 0/3 applying, 1 joined, 4 can apply.
 */
public class GroupBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String group_name;
	public String group_logo;
	public String description;
	public String introduction;
	public String owner_id;
	/**
	 * Integer, not int, so it can be null when no count is set; unboxing a null throws
	 * NullPointerException.
	 */
	public Integer total_num;
	/**
	 * A primitive, so it defaults to 0, which falls in the applying codes.
	 */
	public int status;

	public String getId() {
		return id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getGroup_logo() {
		return group_logo;
	}

	public String getDescription() {
		return description;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public Integer getTotal_num() {
		return total_num;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
