/*
 * Holds the filter values for the project list and renders them as a query-string fragment, which
 * the presenter appends to its request URLs.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

public class ProjectSelectMode {
	/**
	 * Defaults are 0 for industry, role, state, city and sort, and -1 for progress_type and
	 * invest_type; a new instance therefore sends those values until a setter changes them.
	 */
	private int industry = 0;
	private int progress_type = -1;
	private int role_type = 0;
	private int invest_type = -1;
	private int state_id = 0;
	private int city_id = 0;
	/**
	 * sort and projectType are stored and exposed through their accessors but are not written by
	 * toString.
	 */
	private int sort = 0;
	private int projectType;

	public int getIndustry() {
		return industry;
	}

	public void setIndustry(int industry) {
		this.industry = industry;
	}

	public int getProgress_type() {
		return progress_type;
	}

	public void setProgress_type(int progress_type) {
		this.progress_type = progress_type;
	}

	public int getRole_type() {
		return role_type;
	}

	public void setRole_type(int role_type) {
		this.role_type = role_type;
	}

	public int getInvest_type() {
		return invest_type;
	}

	public void setInvest_type(int invest_type) {
		this.invest_type = invest_type;
	}

	public int getState_id() {
		return state_id;
	}

	public void setState_id(int state_id) {
		this.state_id = state_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	// Filter parameters appended to the project list query
	@Override
	public String toString() {
		// The fragment starts with '&' so it can be concatenated directly after other parameters;
		// default values give
		// "&industry=0&progress_type=-1&role_type=0&invest_type=-1&state_id=0&city_id=0".
		return "&industry=" + this.industry + "&progress_type="
				+ this.progress_type + "&role_type=" + this.role_type
				+ "&invest_type=" + this.invest_type + "&state_id="
				+ this.state_id + "&city_id=" + this.city_id;
	}

}
