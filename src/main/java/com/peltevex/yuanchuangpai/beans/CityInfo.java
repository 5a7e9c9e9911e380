/*
 * Describes a city by numeric id, name, city code and the state it belongs to. Fields are public
 * and have getters only, so values are set by assigning the fields directly.
 */
package com.peltevex.yuanchuangpai.beans;

public class CityInfo {

	public int id;
	public String name;
	public int state_code;
	/**
	 * Unlike the int id, old_id is a string, and it has no getter.
	 */
	public String old_id;
	public int city_code;
	public String state_name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getState_code() {
		return state_code;
	}

	public int getCity_code() {
		return city_code;
	}

	public String getState_name() {
		return state_name;
	}
}
