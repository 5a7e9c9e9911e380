package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * Session and profile basics returned by the login and register calls; type is "login" for
 * an account that already existed.
 */
public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String login_code;
	public String imagepath;
	public String mobile;
	public String type;
	public String pre_achieve;
	public Integer role_type;

	public String getUser_id() {
		return user_id;
	}

	public String getLogin_code() {
		return login_code;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getMobile() {
		return mobile;
	}

	public String getType() {
		return type;
	}

	public String getPre_achieve() {
		return pre_achieve;
	}

	public Integer getRole_type() {
		return role_type;
	}
}
