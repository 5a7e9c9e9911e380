/*
 * Plain serializable holder of one named group of project experiences, read through getters.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of project experiences under one name.
 */
public class Case implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	/**
	 * Nothing here creates the list, so it stays null unless the reply fills it.
	 */
	public ArrayList<ExperienceInfo> itemList;

	public String getName() {
		return name;
	}

	public ArrayList<ExperienceInfo> getItemList() {
		return itemList;
	}
}
