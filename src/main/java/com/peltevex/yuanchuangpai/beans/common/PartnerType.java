/*
 * Holds the option lists for partner filtering: role_type and industry as plain strings, and
 * experience, manage, age and state as TypeValue entries. Each setter stores the caller's list
 * reference and each getter hands back that same reference, so editing a returned list changes the
 * bean.
 */
package com.peltevex.yuanchuangpai.beans.common;

import java.io.Serializable;
import java.util.List;

public class PartnerType implements Serializable{
	/**
	 * The fixed serialVersionUID lets Java serialization read back earlier copies as long as this
	 * value is left unchanged.
	 */
	private static final long serialVersionUID = -435106527469633044L;
	private List<String>  role_type;
	private List<String>  industry;
	private List<TypeValue>  experience;
	private List<TypeValue>  manage;
	private List<TypeValue>  age;
	private List<TypeValue>  state;
	public List<String> getRole_type() {
		return role_type;
	}
	public void setRole_type(List<String> role_type) {
		this.role_type = role_type;
	}
	public List<String> getIndustry() {
		return industry;
	}
	public void setIndustry(List<String> industry) {
		this.industry = industry;
	}
	public List<TypeValue> getExperience() {
		return experience;
	}
	public void setExperience(List<TypeValue> experience) {
		this.experience = experience;
	}
	public List<TypeValue> getManage() {
		return manage;
	}
	public void setManage(List<TypeValue> manage) {
		this.manage = manage;
	}
	public List<TypeValue> getAge() {
		return age;
	}
	public void setAge(List<TypeValue> age) {
		this.age = age;
	}
	public List<TypeValue> getState() {
		return state;
	}
	public void setState(List<TypeValue> state) {
		this.state = state;
	}
	
	
}
