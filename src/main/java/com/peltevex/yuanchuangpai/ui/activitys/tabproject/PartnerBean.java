/*
 * Holds one partner record as a serializable set of string fields. Each field is read and written
 * through a plain getter and setter pair, and toString lists every field by name.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java serialization, for example as an Intent extra; every
 * field is a String, so all of them serialize.
 */
public class PartnerBean implements Serializable{
	/**
	 * A fixed version id keeps serialized forms readable after compatible field changes; change it
	 * when a change breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets any field, so each stays null until its setter runs, and toString then
	 * prints null for it.
	 */
	private String id;
	private String salary_level;
	private String time;
	private String job_type;
	private String imagepath;
	private String description;
	private String name;
	private String partner_type;	//合伙人类别
	private String pre_achieve;		//预计成果
	private String user_id;
	private String join_type;
	private String repay_type;
	private String p_id;
	/**
	 * Stored separately from partner_type; this class never derives one from the other.
	 */
	private String partner_type_value; //合伙人类别值
	public String getSalary_level() {
		return salary_level;
	}
	public void setSalary_level(String salary_level) {
		this.salary_level = salary_level;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getJob_type() {
		return job_type;
	}
	public void setJob_type(String job_type) {
		this.job_type = job_type;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPre_achieve() {
		return pre_achieve;
	}
	public void setPre_achieve(String pre_achieve) {
		this.pre_achieve = pre_achieve;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getJoin_type() {
		return join_type;
	}
	public void setJoin_type(String join_type) {
		this.join_type = join_type;
	}
	public String getRepay_type() {
		return repay_type;
	}
	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getPartner_type_value() {
		return partner_type_value;
	}
	public void setPartner_type_value(String partner_type_value) {
		this.partner_type_value = partner_type_value;
	}
	public String getPartner_type() {
		return partner_type;
	}
	public void setPartner_type(String partner_type) {
		this.partner_type = partner_type;
	}
	@Override
	public String toString() {
		// The field order here differs from the declaration order (salary_level comes before id),
		// so keep that in mind when reading or comparing this output.
		return "PartnerBean [salary_level=" + salary_level + ", id=" + id + ", time=" + time + ", job_type=" + job_type
				+ ", imagepath=" + imagepath + ", description=" + description + ", name=" + name + ", partner_type="
				+ partner_type + ", pre_achieve=" + pre_achieve + ", user_id=" + user_id + ", join_type=" + join_type
				+ ", repay_type=" + repay_type + ", p_id=" + p_id + ", partner_type_value=" + partner_type_value + "]";
	}	
}
