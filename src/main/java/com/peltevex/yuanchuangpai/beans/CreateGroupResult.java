/*
 * Holds the reply to a group creation: the new group's id, name, logo and member list. These sit
 * in an inner CreatGroup object, reached through the outer result's data field.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Filename: CreateGroupResult Description: 建群返回值
 */
public class CreateGroupResult extends BaseRequestBean {

	/**
	 * Non-static inner class, so every CreatGroup keeps a reference to its enclosing
	 * CreateGroupResult.
	 */
	public class CreatGroup implements Serializable {
		private static final long serialVersionUID = 1L;
		private String group_id;
		private String group_name;
		private String chat_logo;
		/**
		 * Members of the new group; no default list is created, so this is null until set.
		 */
		private ArrayList<CreatGroupBean> user_list;

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}

		public String getChat_logo() {
			return chat_logo;
		}

		public void setChat_logo(String chat_logo) {
			this.chat_logo = chat_logo;
		}

		public ArrayList<CreatGroupBean> getUser_list() {
			return user_list;
		}

		public void setUser_list(ArrayList<CreatGroupBean> user_list) {
			this.user_list = user_list;
		}

	}

	/**
	 * Fixed version id used if the outer class is serialized; changing it stops older serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = 2836336538759034083L;
	public CreatGroup data;

	public CreatGroup getData() {
		return data;
	}

	public void setData(CreatGroup data) {
		this.data = data;
	}

}
