package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A work experience in the profile editor. Times are in seconds (outTime 0 = until now);
 * new entries get a negative id, and deleted = 1 marks one for removal.
 */
public class ICompany implements Serializable {
	private static final long serialVersionUID = 1L;
	public Integer id;
	public String company;
	public String position;
	public Long inTime;
	public Long outTime;
	public String workYearNum;
	public int deleted;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Long getInTime() {
		return inTime;
	}

	public void setInTime(Long inTime) {
		this.inTime = inTime;
	}

	public Long getOutTime() {
		return outTime;
	}

	public void setOutTime(Long outTime) {
		this.outTime = outTime;
	}

	public String getWorkYearNum() {
		return workYearNum;
	}

	public void setWorkYearNum(String workYearNum) {
		this.workYearNum = workYearNum;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
