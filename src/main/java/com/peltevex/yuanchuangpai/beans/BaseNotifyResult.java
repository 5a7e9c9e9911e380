package com.peltevex.yuanchuangpai.beans;

/**
 * Reply whose data is an unread count.
 */
public class BaseNotifyResult extends BaseRequestBean {
	public int data;

	public int getData() {
		return data;
	}
}
