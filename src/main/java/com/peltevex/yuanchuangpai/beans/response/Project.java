/*
 * Holds one project's summary and text fields, all as Strings. The xUtils @Table annotation marks
 * it for the xUtils database layer, which stores it in a table named Project_Common. Its toString
 * returns null when every one of the ten fields is null or empty; otherwise it returns a bracketed
 * listing of all ten.
 */
package com.peltevex.yuanchuangpai.beans.response;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Naming the table here ties storage to Project_Common instead of to the class name.
 */
@Table(name="Project_Common")
public class Project  implements Serializable{
	
	/**
	 * Also matters when a PartnerDetailData is serialized, because its project field is serialized
	 * along with it.
	 */
	private static final long serialVersionUID = 6013838218234946484L;
	
	private String id;
	private String image_path;
	private String title;
	private String s_description;
	private String description;
	private String city;
	private String progress_type;
	private String update_time;
	private String better_point;
	private String industry_type;

	public String getIndustry_type() {
		return industry_type;
	}
	public void setIndustry_type(String industry_type) {
		this.industry_type = industry_type;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProgress_type() {
		return progress_type;
	}
	public void setProgress_type(String progress_type) {
		this.progress_type = progress_type;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getBetter_point() {
		return better_point;
	}
	public void setBetter_point(String better_point) {
		this.better_point = better_point;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImage_path() {
		return image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getS_description() {
		return s_description;
	}
	public void setS_description(String s_description) {
		this.s_description = s_description;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public String toString() {
		// The ten checks use TextUtils.isEmpty, so null and "" count alike. One non-empty field,
		// for example title="A", is enough to produce the full string, in which the other fields
		// print as "null" or as empty.
		if(TextUtils.isEmpty(id) && TextUtils.isEmpty(image_path) && TextUtils.isEmpty(title) && TextUtils.isEmpty(s_description) && TextUtils.isEmpty(description)
				 && TextUtils.isEmpty(city) && TextUtils.isEmpty(progress_type)  && TextUtils.isEmpty(update_time)  && TextUtils.isEmpty(better_point) && TextUtils.isEmpty(industry_type))
			 return null;
		return "Project [id=" + id + ", image_path=" + image_path + ", title=" + title + ", s_description="
				+ s_description + ", description=" + description + ", city=" + city + ", progress_type=" + progress_type + ", update_time="
						+ update_time + ", better_point=" + better_point + ", industry_type=" + industry_type +  "]";
	}
	

}
