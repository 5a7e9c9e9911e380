/*
 * Bundles the option lists offered for project filtering and sorting. Light areas are
 * LightAreaBean items, service types are ServiceTypeValue items and state is TypeValue items;
 * progress, industry, role, invest, sort and partner categories are plain strings. All nine lists
 * start null and are filled only through their setters. The class does no copying, checking or
 * defaulting, so a caller that reads a list before it is set gets null, and changes to a returned
 * list show up in the bean.
 */
package com.peltevex.yuanchuangpai.beans.common;

import com.peltevex.yuanchuangpai.beans.LightAreaBean;

import java.io.Serializable;
import java.util.List;

public class ProjectType implements Serializable{
	/**
	 * Java serialization compares this value when reading, so changing it makes earlier serialized
	 * ProjectType copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private List<LightAreaBean> light_area;
	private List<ServiceTypeValue> light_service_type;
	private List<String> progress_type;
	private List<String> industry;
	private List<String> role_type;
	private List<String> invest_type;
	private List<String> sortCategory;
	private List<TypeValue> state;
	private List<String> partner_type;

	public List<LightAreaBean> getLight_area() {
		return light_area;
	}

	public void setLight_area(List<LightAreaBean> light_area) {
		this.light_area = light_area;
	}

	public List<ServiceTypeValue> getLight_service_type() {
		return light_service_type;
	}

	public void setLight_service_type(List<ServiceTypeValue> light_service_type) {
		this.light_service_type = light_service_type;
	}

	public List<String> getProgress_type() {
		return progress_type;
	}

	public void setProgress_type(List<String> progress_type) {
		this.progress_type = progress_type;
	}

	public List<TypeValue> getState() {
		return state;
	}

	public void setState(List<TypeValue> state) {
		this.state = state;
	}

	public List<String> getIndustry() {
		return industry;
	}

	public void setIndustry(List<String> industry) {
		this.industry = industry;
	}

	public List<String> getRole_type() {
		return role_type;
	}

	public void setRole_type(List<String> role_type) {
		this.role_type = role_type;
	}

	public List<String> getInvest_type() {
		return invest_type;
	}

	public void setInvest_type(List<String> invest_type) {
		this.invest_type = invest_type;
	}

	public List<String> getSortCategory() {
		return sortCategory;
	}

	public void setSortCategory(List<String> sortCategory) {
		this.sortCategory = sortCategory;
	}

	public List<String> getPartner_type() {
		return partner_type;
	}

	public void setPartner_type(List<String> partner_type) {
		this.partner_type = partner_type;
	}

}
