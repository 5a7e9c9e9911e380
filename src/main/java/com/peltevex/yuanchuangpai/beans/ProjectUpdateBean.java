/*
 * Holds the editable details of one project, together with whatever fields it inherits from
 * BaseRequestResultBean. Most entries pair a code with a display text, such as progress_type with
 * progress_type_text or role_type with role_type_text, and each half of a pair is stored
 * independently with no lookup between them. image_path and picList are public, so they can be
 * read or replaced directly as well as through their accessors.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

public class ProjectUpdateBean extends BaseRequestResultBean {
	/**
	 * state_city is its own string beside state_id and city_id; nothing here derives it from the
	 * two ids or splits it back into them.
	 */
	private String state_city;
	private String state_id;
	private String city_id;

	/**
	 * Public, unlike its neighbours, so code can assign it without the setter; getImage_path and
	 * setImage_path work on this same field.
	 */
	public String image_path;
	private String title;
	private String s_description;
	private String description;
	private String progress_type;
	private String progress_type_text;
	private String industry_type;
	private String industry_type_text;
	private String web_site;

	/**
	 * start_time_text has no coded partner field in this class, only the display text.
	 */
	private String start_time_text;

	private String full_time;
	private String full_time_text;

	private String role_type;
	private String role_type_text;
	private String better_point;

	private String invest_type;
	private String investment;
	/**
	 * Spelled in camel case, unlike cash_type_text here and cash_type in ProjectInfor, so any
	 * mapping that matches keys to field names expects a key spelled cashType.
	 */
	private String cashType;
	private String cash_type_text;
	
	/**
	 * ios_site, android_site and web_site are three separate strings, with no format checks in
	 * their setters.
	 */
	private String ios_site;
	private String android_site;
	
	
	public String getWeb_site() {
		return web_site;
	}
	public void setWeb_site(String web_site) {
		this.web_site = web_site;
	}
	public String getAndroid_site() {
		return android_site;
	}
	public void setAndroid_site(String android_site) {
		this.android_site = android_site;
	}
	public String getIos_site() {
		return ios_site;
	}
	public void setIos_site(String ios_site) {
		this.ios_site = ios_site;
	}
	public String getImage_path() {
		return image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getState_city() {
		return state_city;
	}
	public void setState_city(String state_city) {
		this.state_city = state_city;
	}
	public String getIndustry_type() {
		return industry_type;
	}
	public void setIndustry_type(String industry_type) {
		this.industry_type = industry_type;
	}
	public String getIndustry_type_text() {
		return industry_type_text;
	}
	public void setIndustry_type_text(String industry_type_text) {
		this.industry_type_text = industry_type_text;
	}
	public String getProgress_type() {
		return progress_type;
	}
	public void setProgress_type(String progress_type) {
		this.progress_type = progress_type;
	}
	public String getProgress_type_text() {
		return progress_type_text;
	}
	public void setProgress_type_text(String progress_type_text) {
		this.progress_type_text = progress_type_text;
	}
	public String getStart_time_text() {
		return start_time_text;
	}
	public void setStart_time_text(String start_time_text) {
		this.start_time_text = start_time_text;
	}
	public String getS_description() {
		return s_description;
	}
	public void setS_description(String s_description) {
		this.s_description = s_description;
	}
	public String getFull_time() {
		return full_time;
	}
	public void setFull_time(String full_time) {
		this.full_time = full_time;
	}
	public String getFull_time_text() {
		return full_time_text;
	}
	public void setFull_time_text(String full_time_text) {
		this.full_time_text = full_time_text;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRole_type() {
		return role_type;
	}
	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}
	public String getRole_type_text() {
		return role_type_text;
	}
	public void setRole_type_text(String role_type_text) {
		this.role_type_text = role_type_text;
	}
	public String getBetter_point() {
		return better_point;
	}
	public void setBetter_point(String better_point) {
		this.better_point = better_point;
	}
	public String getInvest_type() {
		return invest_type;
	}
	public void setInvest_type(String invest_type) {
		this.invest_type = invest_type;
	}
	public String getInvestment() {
		return investment;
	}
	public void setInvestment(String investment) {
		this.investment = investment;
	}
	public String getCashType() {
		return cashType;
	}
	public void setCashType(String cashType) {
		this.cashType = cashType;
	}
	public String getCash_type_text() {
		return cash_type_text;
	}
	public void setCash_type_text(String cash_type_text) {
		this.cash_type_text = cash_type_text;
	}
	/**
	 * Returns the live list, so additions made through it change this bean. The list is non-null
	 * from construction unless setPicList(null) is called.
	 */
	public ArrayList<String> getPicList() {
		return picList;
	}
	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
	/**
	 * Initialised to an empty ArrayList when the bean is created, even though it is declared last,
	 * so a fresh bean reports zero pictures rather than null.
	 */
	public ArrayList<String> picList = new ArrayList<String>();
}
