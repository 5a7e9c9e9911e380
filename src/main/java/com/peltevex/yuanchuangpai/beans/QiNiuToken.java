package com.peltevex.yuanchuangpai.beans;

/**
 * Reply of the upload token call; data is the token.
 */
public class QiNiuToken {
	public String status;
	public String data;

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}
}
