package com.peltevex.yuanchuangpai.beans;

/**
 * What a picker popup returns: the id of the view it was opened for, the texts picked and
 * the wheel positions (index for the first wheel, index_s for the second).
 */
public class ExperienceResultBean {
	public int id;
	public String year;
	public String month;
	public String day;
	public int index;
	public int index_s;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex_s() {
		return index_s;
	}

	public void setIndex_s(int index_s) {
		this.index_s = index_s;
	}
}
