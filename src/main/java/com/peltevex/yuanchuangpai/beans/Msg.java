package com.peltevex.yuanchuangpai.beans;

/**
 * EventBus event about letters. count is the kind: 0 carries the unread total in id, 1 and 3
 * a user id, 2 a notice text.
 */
public class Msg {
	public int count;
	public String id;

	public Msg(int count, String id) {
		this.count = count;
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public String getId() {
		return id;
	}
}
