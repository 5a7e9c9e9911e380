/*
 * Serializable follow-list row; every field is a string with a getter, and only type also has a
 * setter, so a row's relation can be changed in place.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A row of the follow lists; type is the follow relation ("0".."4").
 */
public class FollowBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String imagepath;
	public String pre_achieve;
	public String role_type;
	/**
	 * Kept as text, so compare with equals, e.g. "2".equals(type), not ==.
	 */
	public String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getPre_achieve() {
		return pre_achieve;
	}

	public String getRole_type() {
		return role_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
