package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * An area of the light-partner filter; cached by DbManager with the time it was stored.
 */
public class LightAreaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String code;
	public String name;
	public long insertTime;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
}
