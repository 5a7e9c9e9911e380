/*
 * Holds the server's reply for one conversation's detail; the payload is read through getData.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;

/**
 * Reply of the conversation detail.
 */
public class SessionDetailResult extends BaseRequestResultBean {
	public SessionDetailInfo data;

	public SessionDetailInfo getData() {
		return data;
	}
}
