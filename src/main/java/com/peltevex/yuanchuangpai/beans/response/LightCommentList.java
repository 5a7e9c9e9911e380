/*
 * Wraps a list of LightCommentBean items in data on top of BaseRequestBean; the list stays null
 * until setData is called.
 */
package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.BaseRequestBean;

import java.util.ArrayList;

public class LightCommentList  extends BaseRequestBean{
	ArrayList<LightCommentBean> data;
	public ArrayList<LightCommentBean> getData() {
		return data;
	}

	public void setData(ArrayList<LightCommentBean> data) {
		this.data = data;
	}

	
}
