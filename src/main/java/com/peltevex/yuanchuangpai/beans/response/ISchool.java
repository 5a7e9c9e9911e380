/*
 * Mutable, serializable school entry with a getter and a setter for every field, so an editor can
 * build it, change it and flag it in place.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * A school experience in the profile editor; new entries get a negative id, and deleted = 1
 * marks one for removal.
 */
public class ISchool implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer, so besides the negative ids of entries made on the device it can also be
	 * null.
	 */
	public Integer id;
	public String schoolName;
	public String major;
	/**
	 * Numeric level, set apart from educationText, which holds its label; nothing here keeps the
	 * two in step, so change both together.
	 */
	public int education;
	public String educationText;
	public String startYear;
	public String endYear;
	/**
	 * Defaults to 0, so a fresh entry counts as kept until setDeleted(1) is called.
	 */
	public int deleted;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public String getEducationText() {
		return educationText;
	}

	public void setEducationText(String educationText) {
		this.educationText = educationText;
	}

	public String getStartYear() {
		return startYear;
	}

	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}

	public String getEndYear() {
		return endYear;
	}

	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
