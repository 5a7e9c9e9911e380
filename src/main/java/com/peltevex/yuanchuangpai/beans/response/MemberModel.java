/*
 * Reply envelope carrying project partner rows; each Member is serializable, and only its partner
 * flag can be changed after parsing.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply with project partner rows.
 */
public class MemberModel extends BaseVo {
	public ArrayList<Member> data;

	public ArrayList<Member> getData() {
		return data;
	}

	public static class Member implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String imagepath;
		public String pre_achieve;
		/**
		 * The only field with a setter, so the row's partner state can be changed in place without
		 * building a new row.
		 */
		public int is_partner;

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

		public int getIs_partner() {
			return is_partner;
		}

		public void setIs_partner(int is_partner) {
			this.is_partner = is_partner;
		}
	}
}
