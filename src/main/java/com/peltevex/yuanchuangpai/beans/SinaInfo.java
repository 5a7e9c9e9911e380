/*
 * Plain holder of eight public string fields, read and written directly without accessors.
 */
package com.peltevex.yuanchuangpai.beans;

public class SinaInfo {
	public String name;
	public String province;
	public String city;
	public String profile_url;
	public String profile_image_url;
	public String avatar_large;
	public String gender;
	public String idstr;
}
