/*
 * Pairs school and company each with a summary string and an ArrayList of detail entries, read and
 * replaced through plain accessors with no checks or copying.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 有关于个人的学校经历和公司经历
 */
public class DetailExendInfo implements Serializable{
	/**
	 * The fixed UID keeps this class's serialized form readable across changes that add or drop
	 * fields.
	 */
	private static final long serialVersionUID = 7322849452455493775L;
	
	private String school;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and the
	 * getter hands back the stored list itself.
	 */
	private ArrayList<SchoolDetail> school_detail;
	private String company;
	/**
	 * Like school_detail, it is null until set, and edits to the returned list change this object.
	 */
	private ArrayList<CompanyDetail> company_detail;
	
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public ArrayList<SchoolDetail> getSchool_detail() {
		return school_detail;
	}
	public void setSchool_detail(ArrayList<SchoolDetail> school_detail) {
		this.school_detail = school_detail;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public ArrayList<CompanyDetail> getCompany_detail() {
		return company_detail;
	}
	public void setCompany_detail(ArrayList<CompanyDetail> company_detail) {
		this.company_detail = company_detail;
	}
}
