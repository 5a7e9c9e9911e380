/*
 * Wraps one ProjectUpdateBean as data, created empty so getData is non-null unless set to null.
 */
package com.peltevex.yuanchuangpai.beans;

public class ProjectUpdateList extends BaseRequestResultBean {
	ProjectUpdateBean data = new ProjectUpdateBean();

	public ProjectUpdateBean getData() {
		return data;
	}

	public void setData(ProjectUpdateBean data) {
		this.data = data;
	}
}
