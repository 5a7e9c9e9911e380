/*
 * Server reply for the project lists. getData returns the data field itself, so changes made to
 * the list show up in the reply object.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.ProjectInfor;

import java.util.ArrayList;

/**
 * Reply of the project lists.
 */
public class ProjectModle extends BaseRequestBean {
	public ArrayList<ProjectInfor> data;

	public ArrayList<ProjectInfor> getData() {
		return data;
	}
}
