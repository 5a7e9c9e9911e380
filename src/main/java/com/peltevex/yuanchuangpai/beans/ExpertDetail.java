/*
 * Holds the detail record of one expert as the data payload of a BaseRequestBean result. The
 * record covers title, free time, experience, description, name, photo, optional services,
 * willingness to be invited, certification and recent comments. ExpertBean's fields are public and
 * also have getters and setters, so direct access and the accessors reach the same values. No
 * method derives anything; each accessor reads or writes exactly one field.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.beans.response.LightCommentBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpertDetail extends BaseRequestBean {

	/**
	 * Non-static inner class, so every ExpertBean keeps a reference to an enclosing ExpertDetail.
	 */
	public class ExpertBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrg_title() {
			return org_title;
		}

		public void setOrg_title(String org_title) {
			this.org_title = org_title;
		}

		public String getIdle_time() {
			return idle_time;
		}

		public void setIdle_time(String idle_time) {
			this.idle_time = idle_time;
		}

		public String getScope() {
			return scope;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public ArrayList<ExpertServiceBean> getOption_service() {
			return option_service;
		}

		public void setOption_service(ArrayList<ExpertServiceBean> option_service) {
			this.option_service = option_service;
		}

		public String id;// 专家id
		public String org_title;// 职位名称
		public String idle_time;// 空闲时间
		public String scope;// 专业经验
		public String description;// 专家描述
		public String author_name;// 专家名称
		public String picture;// 专家头像
		/**
		 * Null until set; callers iterating the services need a null check.
		 */
		public ArrayList<ExpertServiceBean> option_service;// 可选服务列表
		public String scope_code;// 专业经验code
		/**
		 * Stored as an int, not a boolean; the setter enforces no range.
		 */
		public int is_will_invite;// 是否愿意被邀请
		public String certification;//是否创业公司尽快领投人
		/**
		 * comment_sum is stored on its own and is not derived from comment_list's size. A record
		 * may hold 3 comments in the list while comment_sum reads 40.
		 */
		public ArrayList<LightCommentBean> comment_list;//评论列表
		public int comment_sum;//总评论量

		public String getCertification() {
			return certification;
		}

		public void setCertification(String certification) {
			this.certification = certification;
		}

		public int getComment_sum() {
			return comment_sum;
		}

		public void setComment_sum(int comment_sum) {
			this.comment_sum = comment_sum;
		}

		public ArrayList<LightCommentBean> getComment_list() {
			return comment_list;
		}

		public void setComment_list(ArrayList<LightCommentBean> comment_list) {
			this.comment_list = comment_list;
		}

		public int getIs_will_invite() {
			return is_will_invite;
		}

		public void setIs_will_invite(int is_will_invite) {
			this.is_will_invite = is_will_invite;
		}

		public String getScope_code() {
			return scope_code;
		}

		public void setScope_code(String scope_code) {
			this.scope_code = scope_code;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getAuthor_name() {
			return author_name;
		}

		public void setAuthor_name(String author_name) {
			this.author_name = author_name;
		}

	}

	/**
	 * Null until assigned; getData returns it without any check.
	 */
	public ExpertBean data;

	public ExpertBean getData() {
		return data;
	}

	public void setData(ExpertBean data) {
		this.data = data;
	}

}
