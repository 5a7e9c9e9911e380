package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * Reply envelope whose status is a number: 1 means success.
 */
public class BaseRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	public String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
