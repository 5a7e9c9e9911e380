package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * Reply envelope whose status is a string: "1" means success. new_id is the id of a record just saved.
 */
public class BaseRequestResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;
	public String msg;
	public String new_id;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getNew_id() {
		return new_id;
	}
}
