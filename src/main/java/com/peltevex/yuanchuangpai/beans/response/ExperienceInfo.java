/*
 * Holds one experience record: an id, a name, six case_ text fields and a start/end pair held as
 * long values. It is a plain accessor bean with no checks, so nothing enforces start_date before
 * end_date. Unset longs read as 0 and unset strings read as null.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

public class ExperienceInfo  implements Serializable{
	private static final long serialVersionUID = -7107701823084046412L;
	private String id,name,case_role,case_position,case_ability,case_team,case_type,case_brief,user_id;
	/**
	 * Both dates are kept as raw long values with no conversion here; their unit is fixed by
	 * whoever sets them.
	 */
	private long start_date,end_date;

	public long getStart_date() {
		return start_date;
	}
	public void setStart_date(long start_date) {
		this.start_date = start_date;
	}
	public long getEnd_date() {
		return end_date;
	}
	public void setEnd_date(long end_date) {
		this.end_date = end_date;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCase_role() {
		return case_role;
	}
	public void setCase_role(String case_role) {
		this.case_role = case_role;
	}
	public String getCase_position() {
		return case_position;
	}
	public void setCase_position(String case_position) {
		this.case_position = case_position;
	}
	public String getCase_ability() {
		return case_ability;
	}
	public void setCase_ability(String case_ability) {
		this.case_ability = case_ability;
	}
	public String getCase_team() {
		return case_team;
	}
	public void setCase_team(String case_team) {
		this.case_team = case_team;
	}
	public String getCase_type() {
		return case_type;
	}
	public void setCase_type(String case_type) {
		this.case_type = case_type;
	}
	public String getCase_brief() {
		return case_brief;
	}
	public void setCase_brief(String case_brief) {
		this.case_brief = case_brief;
	}

	
}
