/*
 * Serializable holder of one school line: school, major, education and the span of years, each as
 * text.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

public class School implements Serializable {
	private static final long serialVersionUID = 1L;
	public String schoolName;
	public String major;
	public String education;
	/**
	 * One string for the whole span, unlike the separate start and end years of SchoolDetail.
	 */
	public String yearLimit;

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajor() {
		return major;
	}

	public String getEducation() {
		return education;
	}

	public String getYearLimit() {
		return yearLimit;
	}
}
