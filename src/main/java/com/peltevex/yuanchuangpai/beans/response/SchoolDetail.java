/*
 * Serializable holder of one school experience with its id, school, major, education and start and
 * end years, all as strings.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * A school experience of the user.
 */
public class SchoolDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String school_name;
	public String major;
	/**
	 * Education is text here, while ISchool keeps a numeric level plus its label.
	 */
	public String education;
	public String start_year;
	public String end_year;

	public String getId() {
		return id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getMajor() {
		return major;
	}

	public String getEducation() {
		return education;
	}

	public String getStart_year() {
		return start_year;
	}

	public String getEnd_year() {
		return end_year;
	}
}
