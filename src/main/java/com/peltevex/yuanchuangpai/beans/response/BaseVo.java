package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * Reply envelope with a numeric status (1 = success); the legacy register and password
 * replies also carry login_code and user_id at the top level.
 */
public class BaseVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	public String msg;
	public String login_code;
	public String user_id;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getLogin_code() {
		return login_code;
	}

	public String getUser_id() {
		return user_id;
	}
}
