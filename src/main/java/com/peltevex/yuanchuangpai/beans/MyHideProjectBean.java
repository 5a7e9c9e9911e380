package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectDetailInfo;

import java.util.List;

/**
 * Reply listing projects (own, followed, or able to open a circle).
 */
public class MyHideProjectBean extends BaseRequestResultBean {
	public List<ProjectDetailInfo> data;

	public List<ProjectDetailInfo> getData() {
		return data;
	}
}
