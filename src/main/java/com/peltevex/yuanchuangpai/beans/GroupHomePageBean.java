/*
 * Status-string reply for one circle's detail page: data holds the circle, its owner and linked
 * project, a count for each partner role, and a member list of ids with small avatars. Every value
 * is a string, including status and the counts, so callers parse them before arithmetic or numeric
 * comparison. All nested classes are Serializable, so the detail can be passed whole.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the circle detail.
 */
public class GroupHomePageBean extends BaseRequestResultBean {
	public Data data;

	public Data getData() {
		return data;
	}

	/**
	 * status: 0 applied, 1 member, 2 owner, 3 invited, 4 none. name, small_imgpath: the owner;
	 * title, image_path: the project.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String group_name;
		public String group_logo;
		public String chat_logo;
		public String description;
		/**
		 * A text code, so compare as strings, e.g. "2".equals(status) for the owner.
		 */
		public String status;
		/**
		 * A string here, while GroupBean keeps total_num as Integer; Integer.parseInt throws
		 * NumberFormatException on null or non-digits.
		 */
		public String total_num;
		public String owner_id;
		public String name;
		public String small_imgpath;
		public String project_id;
		public String title;
		public String image_path;
		/**
		 * Per-role counts as text; to sum them, parse each one first, since "3" + "2" concatenates
		 * to "32" instead of giving 5.
		 */
		public String founder_num;
		public String technical_partner_num;
		public String marketing_partner_num;
		public String operating_partner_num;
		public String design_partner_num;
		public String product_partner_num;
		public String other_partner_num;
		public String investor_num;
		/**
		 * Each member carries only a user id and an avatar; no names are included.
		 */
		public List<Member> member;

		public String getId() {
			return id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getGroup_logo() {
			return group_logo;
		}

		public String getChat_logo() {
			return chat_logo;
		}

		public String getDescription() {
			return description;
		}

		public String getStatus() {
			return status;
		}

		public String getTotal_num() {
			return total_num;
		}

		public String getOwner_id() {
			return owner_id;
		}

		public String getName() {
			return name;
		}

		public String getSmall_imgpath() {
			return small_imgpath;
		}

		public String getProject_id() {
			return project_id;
		}

		public String getTitle() {
			return title;
		}

		public String getImage_path() {
			return image_path;
		}

		public String getFounder_num() {
			return founder_num;
		}

		public String getTechnical_partner_num() {
			return technical_partner_num;
		}

		public String getMarketing_partner_num() {
			return marketing_partner_num;
		}

		public String getOperating_partner_num() {
			return operating_partner_num;
		}

		public String getDesign_partner_num() {
			return design_partner_num;
		}

		public String getProduct_partner_num() {
			return product_partner_num;
		}

		public String getOther_partner_num() {
			return other_partner_num;
		}

		public String getInvestor_num() {
			return investor_num;
		}

		public List<Member> getMember() {
			return member;
		}

		/**
		 * Avatar entry for one member of the circle, read-only through getters.
		 */
		public static class Member implements Serializable {
			private static final long serialVersionUID = 1L;
			public String user_id;
			public String small_imgpath;

			public String getUser_id() {
				return user_id;
			}

			public String getSmall_imgpath() {
				return small_imgpath;
			}
		}
	}
}
