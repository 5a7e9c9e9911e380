/*
 * Serializable expert row whose getters are read-only except for insertTime, the one field with a
 * setter, so the cache can stamp rows locally; each row nests the list of services it offers.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A light-partner expert row; also cached by DbManager (insertTime marks when).
 */
public class ExpertBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String org_title;
	public String author_name;
	public String picture;
	public String head_picture;
	/**
	 * Defaults to 0 until setInsertTime is called.
	 */
	public long insertTime;
	/**
	 * Left null unless assigned; each entry keeps its price as text.
	 */
	public List<ListExpertServiceBean> option_service;

	public String getId() {
		return id;
	}

	public String getOrg_title() {
		return org_title;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getPicture() {
		return picture;
	}

	public String getHead_picture() {
		return head_picture;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public List<ListExpertServiceBean> getOption_service() {
		return option_service;
	}
}
