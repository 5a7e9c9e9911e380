/*
 * Carries FollowBean entries as the data payload of a BaseRequestResultBean.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

/**
 * 用户的关注列表
 */
public class FollowBeanList extends BaseRequestResultBean {

    /**
     * No default list is created, unlike CommentList, so this is null until setData is called.
     */
    private ArrayList<FollowBean> data;

    public ArrayList<FollowBean> getData() {
        return data;
    }

    public void setData(ArrayList<FollowBean> data) {
        this.data = data;
    }

}
