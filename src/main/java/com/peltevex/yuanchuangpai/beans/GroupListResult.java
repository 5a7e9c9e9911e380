package com.peltevex.yuanchuangpai.beans;

import java.util.List;

/**
 * Reply of the circle member list.
 */
public class GroupListResult extends BaseRequestBean {
	public List<CreatGroupBean> data;

	public List<CreatGroupBean> getData() {
		return data;
	}
}
