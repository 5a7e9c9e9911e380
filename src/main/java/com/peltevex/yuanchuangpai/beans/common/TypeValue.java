package com.peltevex.yuanchuangpai.beans.common;

import java.io.Serializable;

/**
 * A filter option; for places id is the city and state_code the province.
 */
public class TypeValue implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public int state_code;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getState_code() {
		return state_code;
	}
}
