/*
 * Groups many option lists under one object. Most fields are lists of strings, and three are lists
 * of string lists. The class only stores and returns references: no field is initialised, so every
 * getter returns null until its setter runs, and the returned lists are the stored ones, not
 * copies. Unlike the other beans here it is not Serializable, so it cannot be written whole into a
 * serialized stream.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.List;

/**
 * Silences unused-member warnings for the package-private fields; the class behaves the same
 * without it.
 */
@SuppressWarnings("unused")
public class PublicDataBean {
	/**
	 * Every field in this declaration is a package-private List<String> that starts as null, so
	 * code in the same package can read it directly and bypass the accessors. Fields with similar
	 * names are distinct: industry and industry_type, state and start_city, and case_team and
	 * case_team_proj each hold their own list, and setting one leaves the other unchanged.
	 */
	List<String> start_city, industry, age_range, work_year, work_mode,
			ser_work_mode, income_type, motivation, time_support,
			family_support, experience, progress_type, invest_type, co_will,
			hope_repay, no_charge_keep, highest_education, company_type,
			case_type, case_role, case_team, skill_ask, interest, tag_keys,
			reg_reason, come_aim, make_friend_with, project_advantage, state,
			professional, job_type, ext_point, salary_level, industry_type,
			start_time, investablity, repay_type, role_type,
			list_sort_role_type, role_type_short, role_type_question,
			case_team_proj;

	/**
	 * Each of these holds an outer list whose elements are themselves lists, so a caller indexes
	 * twice; for example getCase_ability().get(1).get(0) is the first string of the second group.
	 * Either level can be null or shorter than the index, and the inner lists need not share a
	 * length.
	 */
	List<List<String>> case_ability, case_position, role_ability;

	public List<String> getCase_team_proj() {
		return case_team_proj;
	}

	public void setCase_team_proj(List<String> case_team_proj) {
		this.case_team_proj = case_team_proj;
	}

	/**
	 * role_type, list_sort_role_type, role_type_short and role_type_question are four unrelated
	 * fields. Nothing here keeps their sizes or order aligned, so a caller that indexes one by a
	 * position taken from another relies on the data, not the class.
	 */
	public List<String> getRole_type() {
		return role_type;
	}

	/**
	 * Stores the caller's list itself, so later edits to that list are visible through
	 * getRole_type.
	 */
	public void setRole_type(List<String> role_type) {
		this.role_type = role_type;
	}

	public List<String> getList_sort_role_type() {
		return list_sort_role_type;
	}

	public void setList_sort_role_type(List<String> list_sort_role_type) {
		this.list_sort_role_type = list_sort_role_type;
	}

	public List<String> getRole_type_short() {
		return role_type_short;
	}

	public void setRole_type_short(List<String> role_type_short) {
		this.role_type_short = role_type_short;
	}

	public List<String> getRole_type_question() {
		return role_type_question;
	}

	public void setRole_type_question(List<String> role_type_question) {
		this.role_type_question = role_type_question;
	}

	/**
	 * Separate from getIndustry_type below; each returns only its own field.
	 */
	public List<String> getIndustry() {
		return industry;
	}

	public void setIndustry(List<String> industry) {
		this.industry = industry;
	}

	public List<String> getAge_range() {
		return age_range;
	}

	public void setAge_range(List<String> age_range) {
		this.age_range = age_range;
	}

	public List<String> getWork_year() {
		return work_year;
	}

	public void setWork_year(List<String> work_year) {
		this.work_year = work_year;
	}

	public List<String> getWork_mode() {
		return work_mode;
	}

	public void setWork_mode(List<String> work_mode) {
		this.work_mode = work_mode;
	}

	public List<String> getSer_work_mode() {
		return ser_work_mode;
	}

	public void setSer_work_mode(List<String> ser_work_mode) {
		this.ser_work_mode = ser_work_mode;
	}

	public List<String> getIncome_type() {
		return income_type;
	}

	public void setIncome_type(List<String> income_type) {
		this.income_type = income_type;
	}

	public List<String> getMotivation() {
		return motivation;
	}

	public void setMotivation(List<String> motivation) {
		this.motivation = motivation;
	}

	public List<String> getTime_support() {
		return time_support;
	}

	public void setTime_support(List<String> time_support) {
		this.time_support = time_support;
	}

	public List<String> getFamily_support() {
		return family_support;
	}

	public void setFamily_support(List<String> family_support) {
		this.family_support = family_support;
	}

	public List<String> getExperience() {
		return experience;
	}

	public void setExperience(List<String> experience) {
		this.experience = experience;
	}

	/**
	 * progress_type and invest_type here are lists of options, while ProjectInfor holds a single
	 * String under the same names.
	 */
	public List<String> getProgress_type() {
		return progress_type;
	}

	public void setProgress_type(List<String> progress_type) {
		this.progress_type = progress_type;
	}

	public List<String> getInvest_type() {
		return invest_type;
	}

	public void setInvest_type(List<String> invest_type) {
		this.invest_type = invest_type;
	}

	public List<String> getStart_city() {
		return start_city;
	}

	public void setStart_city(List<String> start_city) {
		this.start_city = start_city;
	}

	public List<String> getStart_time() {
		return start_time;
	}

	public void setStart_time(List<String> start_time) {
		this.start_time = start_time;
	}

	public List<String> getInvestablity() {
		return investablity;
	}

	public void setInvestablity(List<String> investablity) {
		this.investablity = investablity;
	}

	public List<String> getCo_will() {
		return co_will;
	}

	public void setCo_will(List<String> co_will) {
		this.co_will = co_will;
	}

	public List<String> getHope_repay() {
		return hope_repay;
	}

	public void setHope_repay(List<String> hope_repay) {
		this.hope_repay = hope_repay;
	}

	public List<String> getNo_charge_keep() {
		return no_charge_keep;
	}

	public void setNo_charge_keep(List<String> no_charge_keep) {
		this.no_charge_keep = no_charge_keep;
	}

	public List<String> getHighest_education() {
		return highest_education;
	}

	public void setHighest_education(List<String> highest_education) {
		this.highest_education = highest_education;
	}

	public List<String> getCompany_type() {
		return company_type;
	}

	public void setCompany_type(List<String> company_type) {
		this.company_type = company_type;
	}

	public List<String> getCase_type() {
		return case_type;
	}

	public void setCase_type(List<String> case_type) {
		this.case_type = case_type;
	}

	public List<String> getCase_role() {
		return case_role;
	}

	public void setCase_role(List<String> case_role) {
		this.case_role = case_role;
	}

	public List<String> getCase_team() {
		return case_team;
	}

	public void setCase_team(List<String> case_team) {
		this.case_team = case_team;
	}

	public List<String> getSkill_ask() {
		return skill_ask;
	}

	public void setSkill_ask(List<String> skill_ask) {
		this.skill_ask = skill_ask;
	}

	public List<String> getInterest() {
		return interest;
	}

	public void setInterest(List<String> interest) {
		this.interest = interest;
	}

	public List<String> getTag_keys() {
		return tag_keys;
	}

	public void setTag_keys(List<String> tag_keys) {
		this.tag_keys = tag_keys;
	}

	public List<String> getReg_reason() {
		return reg_reason;
	}

	public void setReg_reason(List<String> reg_reason) {
		this.reg_reason = reg_reason;
	}

	public List<String> getCome_aim() {
		return come_aim;
	}

	public void setCome_aim(List<String> come_aim) {
		this.come_aim = come_aim;
	}

	public List<String> getMake_friend_with() {
		return make_friend_with;
	}

	public void setMake_friend_with(List<String> make_friend_with) {
		this.make_friend_with = make_friend_with;
	}

	public List<String> getProject_advantage() {
		return project_advantage;
	}

	public void setProject_advantage(List<String> project_advantage) {
		this.project_advantage = project_advantage;
	}

	public List<String> getState() {
		return state;
	}

	public void setState(List<String> state) {
		this.state = state;
	}

	public List<String> getProfessional() {
		return professional;
	}

	public void setProfessional(List<String> professional) {
		this.professional = professional;
	}

	public List<String> getRepay_type() {
		return repay_type;
	}

	public void setRepay_type(List<String> repay_type) {
		this.repay_type = repay_type;
	}

	public List<String> getJob_type() {
		return job_type;
	}

	public void setJob_type(List<String> job_type) {
		this.job_type = job_type;
	}

	public List<String> getExt_point() {
		return ext_point;
	}

	public void setExt_point(List<String> ext_point) {
		this.ext_point = ext_point;
	}

	public List<String> getSalary_level() {
		return salary_level;
	}

	public void setSalary_level(List<String> salary_level) {
		this.salary_level = salary_level;
	}

	public List<String> getIndustry_type() {
		return industry_type;
	}

	public void setIndustry_type(List<String> industry_type) {
		this.industry_type = industry_type;
	}

	/**
	 * Returns the outer list as stored, so removing or replacing an inner list through it changes
	 * what later calls see.
	 */
	public List<List<String>> getCase_ability() {
		return case_ability;
	}

	public void setCase_ability(List<List<String>> case_ability) {
		this.case_ability = case_ability;
	}

	public List<List<String>> getCase_position() {
		return case_position;
	}

	public void setCase_position(List<List<String>> case_position) {
		this.case_position = case_position;
	}

	public List<List<String>> getRole_ability() {
		return role_ability;
	}

	/**
	 * Replaces the whole nested structure at once; there is no setter for a single inner group.
	 */
	public void setRole_ability(List<List<String>> role_ability) {
		this.role_ability = role_ability;
	}
}
