/*
 * Holds a member list as the payload of a BaseRequestBean. Its entries are CreatGroupBean, the
 * same element type as CreateGroupResult's user_list.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

public class MemberBean extends BaseRequestBean {
	private ArrayList<CreatGroupBean> data;

	public ArrayList<CreatGroupBean> getData() {
		return data;
	}

	public void setData(ArrayList<CreatGroupBean> data) {
		this.data = data;
	}

}
