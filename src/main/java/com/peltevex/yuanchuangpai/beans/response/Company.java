/*
 * Serializable holder of one job line: company, position and years of work, each kept as text.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

public class Company implements Serializable {
	private static final long serialVersionUID = 1L;
	public String company;
	public String position;
	/**
	 * Text, not a number, so any parsing is left to whoever reads it.
	 */
	public String workYearNum;

	public String getCompany() {
		return company;
	}

	public String getPosition() {
		return position;
	}

	public String getWorkYearNum() {
		return workYearNum;
	}
}
