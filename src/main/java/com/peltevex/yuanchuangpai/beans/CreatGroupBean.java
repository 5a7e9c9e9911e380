package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person card in a circle: new circle members, chat list and circle member list rows.
 */
public class CreatGroupBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String imagepath;
	public String pre_achieve;
	public String value_level;
	public String local_name;
	public ArrayList<String> tags;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getPre_achieve() {
		return pre_achieve;
	}

	public String getValue_level() {
		return value_level;
	}

	public String getLocal_name() {
		return local_name;
	}

	public ArrayList<String> getTags() {
		return tags;
	}
}
