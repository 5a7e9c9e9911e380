/*
 * Carries a list of CommentBean entries as the data payload of a BaseRequestResultBean.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

public class CommentList extends BaseRequestResultBean {

	/**
	 * Starts as an empty list, so getData returns non-null unless setData is called with null.
	 */
	ArrayList<CommentBean> data = new ArrayList<CommentBean>();

    public ArrayList<CommentBean> getData() {
        return data;
    }

    public void setData(ArrayList<CommentBean> data) {
        this.data = data;
    }
}
