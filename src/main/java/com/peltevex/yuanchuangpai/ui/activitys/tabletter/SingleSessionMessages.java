/*
 * Serializable holder of one message's sender id, text and update time, all kept as strings with
 * no accessors.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import java.io.Serializable;

/**
 * One message of a conversation.
 */
public class SingleSessionMessages implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sender_id;
	public String message;
	public String update_time;
}
