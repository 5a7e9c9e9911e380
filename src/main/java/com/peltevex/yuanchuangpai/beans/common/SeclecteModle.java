/*
 * Carries one set of filter choices as six int codes plus four String fields, and turns the int
 * codes into request parameters. toString renders the codes as a query-string fragment, toMap as
 * an ordered key/value map, and isNull reports whether any code has been chosen. The four String
 * fields, set through their own accessors, take part in none of those three methods.
 */
package com.peltevex.yuanchuangpai.beans.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeclecteModle  implements Serializable{
	private int role_type;// 想找角色
	private int industry;// 初创企业行业
	private int startup;// 团队配置
	private int age_range;//年龄范围
	private int state_id;//省份
	private int city_id;//城市
	
	//微光用的
	private String light_area_id;
	private String light_area_name;
	
	private String servicetype_id;
	private String servicetype_name;
	
	public String getLight_area_id() {
		return light_area_id;
	}
	public void setLight_area_id(String light_area_id) {
		this.light_area_id = light_area_id;
	}
	public String getLight_area_name() {
		return light_area_name;
	}
	public void setLight_area_name(String light_area_name) {
		this.light_area_name = light_area_name;
	}
	public String getServicetype_id() {
		return servicetype_id;
	}
	public void setServicetype_id(String servicetype_id) {
		this.servicetype_id = servicetype_id;
	}
	public String getServicetype_name() {
		return servicetype_name;
	}
	public void setServicetype_name(String servicetype_name) {
		this.servicetype_name = servicetype_name;
	}
	
	public int getState_id() {
		return state_id;
	}
	public void setState_id(int state_id) {
		this.state_id = state_id;
	}

	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	public int getRole_type() {
		return role_type;
	}
	public void setRole_type(int role_type) {
		this.role_type = role_type;
	}
	public int getIndustry() {
		return industry;
	}
	public void setIndustry(int industry) {
		this.industry = industry;
	}
	public int getStartup() {
		return startup;
	}
	public void setStartup(int startup) {
		this.startup = startup;
	}
	public int getAge_range() {
		return age_range;
	}
	public void setAge_range(int age_range) {
		this.age_range = age_range;
	}
	@Override
	public String toString() {
		// Each pair is prefixed with '&', so the result is meant to be appended to an existing
		// query. With role_type=2 and the rest 0 it yields
		// "&role_type=2&industry=0&startup=0&age_range=0&state_id=0&city_id=0".
		return "&role_type=" + role_type + "&industry=" + industry+"&startup="+startup
				+ "&age_range=" + age_range + "&state_id=" + state_id
				+ "&city_id=" + city_id;
	}
	
	
	public Map<String,String> toMap(){
		// LinkedHashMap keeps insertion order, so iteration yields the six keys in the same order
		// as toString. Each value is the decimal text of its int; for example, city_id 0 becomes
		// "0".
		Map<String, String> params = new LinkedHashMap<String, String>(); 

		params.put("role_type", new Integer(role_type)+"");
		params.put("industry", industry+"");
		params.put("startup", startup+"");
		params.put("age_range", age_range+"");
		params.put("state_id", state_id+"");
		params.put("city_id", city_id+"");
		return params;
	} 
	public boolean isNull() {
		// Zero is the default for an unset int, so a freshly built instance returns true. Setting
		// any one code to a nonzero value, negatives included, makes it false.
		if (role_type == 0 && industry == 0 && startup == 0 && age_range == 0
				&& state_id == 0 && city_id == 0)
			return true;
		return false;

	}
}
