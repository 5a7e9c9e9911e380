/*
 * Plain serializable holder for the account fields; each one is public and also has a matching
 * getter and setter, so callers may use either form.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * Signed-in account handed back to the login screen as the "acountInfo" extra.
 */
public class AcountInfo implements Serializable {
	/**
	 * Explicit version id; Java serialization refuses a stored stream whose id differs from the
	 * class's.
	 */
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String login_code;
	public String imagepath;
	public String mobile;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_code() {
		return login_code;
	}

	public void setLogin_code(String login_code) {
		this.login_code = login_code;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
