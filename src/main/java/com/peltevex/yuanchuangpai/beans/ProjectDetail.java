/*
 * Serializable project-experience record in which every field is a string with a getter and a
 * setter, so an editing screen can change any part and pass the object on whole.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A project experience of the user.
 */
public class ProjectDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Record id as text; it stays null until a caller sets it.
	 */
	public String id;
	public String case_name;
	/**
	 * Type, role and position are stored as given, whether display text or codes; nothing here
	 * maps between them.
	 */
	public String case_type;
	public String case_role;
	public String case_position;
	public String case_team;
	public String case_brief;
	public String case_ability;
	/**
	 * Both dates are plain strings with no format or order check, so an end_date earlier than
	 * start_date is not rejected here.
	 */
	public String start_date;
	public String end_date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCase_name() {
		return case_name;
	}

	public void setCase_name(String case_name) {
		this.case_name = case_name;
	}

	public String getCase_type() {
		return case_type;
	}

	public void setCase_type(String case_type) {
		this.case_type = case_type;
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

	public String getCase_team() {
		return case_team;
	}

	public void setCase_team(String case_team) {
		this.case_team = case_team;
	}

	public String getCase_brief() {
		return case_brief;
	}

	public void setCase_brief(String case_brief) {
		this.case_brief = case_brief;
	}

	public String getCase_ability() {
		return case_ability;
	}

	public void setCase_ability(String case_ability) {
		this.case_ability = case_ability;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
}
