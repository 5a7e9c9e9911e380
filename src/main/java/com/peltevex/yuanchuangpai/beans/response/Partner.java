package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person row of the partner lists; also cached by DbManager. status is the circle invite
 * state (0 applied, 1 joined, 3 invited, 4 can invite), type the sort it was loaded for.
 */
public class Partner implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String imagepath;
	public String local_name;
	public String pre_achieve;
	public String value_level;
	public ArrayList<String> tags;
	public int status;
	public int type;
	public long insertTime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getLocal_name() {
		return local_name;
	}

	public String getPre_achieve() {
		return pre_achieve;
	}

	public String getValue_level() {
		return value_level;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public int getStatus() {
		return status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
}
