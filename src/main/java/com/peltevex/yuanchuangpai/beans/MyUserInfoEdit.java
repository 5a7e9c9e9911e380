/*
 * Serializable editing buffer for the user profile: every field but id is a string with a getter
 * and setter (interest has only a getter), so screens fill it piece by piece and the whole object
 * can be stored or handed between screens. id is a plain int with no accessors and stays 0 until a
 * stored row sets it.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * Profile being edited; saved by DbManager (id is the row id) and passed as an extra.
 */
public class MyUserInfoEdit implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Reached only as a public field; 0 until assigned.
	 */
	public int id;
	public String name;
	public String real_name;
	public String image_path;
	public String gender;
	/**
	 * Free-form string; no date format is enforced here.
	 */
	public String birth_day;
	/**
	 * Kept as text here, while LoginBean holds role_type as Integer, so convert when copying
	 * between them, e.g. Integer.parseInt("2") gives 2.
	 */
	public String role_type;
	/**
	 * The first of two place pairs, state_id/city_id and location_state_id/location_city_id; each
	 * pairs a state id with a city id, and the two pairs are kept apart.
	 */
	public String state_id;
	public String city_id;
	public String location_state_id;
	public String location_city_id;
	/**
	 * No field validates its input; each setter stores exactly what it receives, including null or
	 * an empty string.
	 */
	public String pre_achieve;
	public String role_ability;
	public String skill_describe;
	public String co_will;
	public String investablity;
	public String no_charge_keep;
	public String hope_repay;
	/**
	 * Has a getter but no setter, so it is written only through the public field.
	 */
	public String interest;
	public String industry;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirth_day() {
		return birth_day;
	}

	public void setBirth_day(String birth_day) {
		this.birth_day = birth_day;
	}

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public String getState_id() {
		return state_id;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getLocation_state_id() {
		return location_state_id;
	}

	public void setLocation_state_id(String location_state_id) {
		this.location_state_id = location_state_id;
	}

	public String getLocation_city_id() {
		return location_city_id;
	}

	public void setLocation_city_id(String location_city_id) {
		this.location_city_id = location_city_id;
	}

	public String getPre_achieve() {
		return pre_achieve;
	}

	public void setPre_achieve(String pre_achieve) {
		this.pre_achieve = pre_achieve;
	}

	public String getRole_ability() {
		return role_ability;
	}

	public void setRole_ability(String role_ability) {
		this.role_ability = role_ability;
	}

	public String getSkill_describe() {
		return skill_describe;
	}

	public void setSkill_describe(String skill_describe) {
		this.skill_describe = skill_describe;
	}

	public String getCo_will() {
		return co_will;
	}

	public void setCo_will(String co_will) {
		this.co_will = co_will;
	}

	public String getInvestablity() {
		return investablity;
	}

	public void setInvestablity(String investablity) {
		this.investablity = investablity;
	}

	public String getNo_charge_keep() {
		return no_charge_keep;
	}

	public void setNo_charge_keep(String no_charge_keep) {
		this.no_charge_keep = no_charge_keep;
	}

	public String getHope_repay() {
		return hope_repay;
	}

	public void setHope_repay(String hope_repay) {
		this.hope_repay = hope_repay;
	}

	public String getInterest() {
		return interest;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}
}
