package com.peltevex.yuanchuangpai.beans.common;

/**
 * EventBus event from the share board: the action picked (1..4).
 */
public class PostType {
	public int type;

	public PostType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
