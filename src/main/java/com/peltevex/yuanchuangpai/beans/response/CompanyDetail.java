/*
 * Serializable holder of one work experience as sent by the server: its id, company, position and
 * start and end times, all strings read through getters.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * A work experience of the user.
 */
public class CompanyDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String company_name;
	public String position;
	/**
	 * Both times stay unparsed strings; no format is checked here.
	 */
	public String in_time;
	public String out_time;

	public String getId() {
		return id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getPosition() {
		return position;
	}

	public String getIn_time() {
		return in_time;
	}

	public String getOut_time() {
		return out_time;
	}
}
