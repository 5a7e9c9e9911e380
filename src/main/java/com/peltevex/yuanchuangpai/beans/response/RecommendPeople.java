/*
 * Serializable holder of one recommended person: id, name, picture path, role type, state and
 * description, every field a string read through a getter.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * A person recommended beside a profile.
 */
public class RecommendPeople implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String image_path;
	/**
	 * role_type and state stay raw strings; no values are checked here.
	 */
	public String role_type;
	public String state;
	public String description;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage_path() {
		return image_path;
	}

	public String getRole_type() {
		return role_type;
	}

	public String getState() {
		return state;
	}

	public String getDescription() {
		return description;
	}
}
