/*
 * Status-number reply envelope whose data is a list of GroupBean circle rows.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

public class BaseGroupListResult extends BaseRequestBean {
	public ArrayList<GroupBean> data;

	public ArrayList<GroupBean> getData() {
		return data;
	}
}
