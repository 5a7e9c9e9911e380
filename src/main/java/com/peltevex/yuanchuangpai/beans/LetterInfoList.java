/*
 * Carries a list of LetterInfoBean entries plus three counters on top of BaseRequestResultBean: a
 * notification total, new viewers and new followers.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

public class LetterInfoList extends BaseRequestResultBean {

    /**
     * The counters are strings, so callers must parse them before doing arithmetic; a counter
     * never set reads as null.
     */
    private String notification_count;//这个私信总数

    private String new_viwer;//新增查看我

    private String new_follower;//新增关注我的

    public String getNotification_count() {
        return notification_count;
    }

    public void setNotification_count(String notification_count) {
        this.notification_count = notification_count;
    }

    /**
     * Starts as an empty list, so getData returns non-null unless setData(null) is called.
     */
    ArrayList<LetterInfoBean> data = new ArrayList<LetterInfoBean>();

    public ArrayList<LetterInfoBean> getData() {
        return data;
    }

    public void setData(ArrayList<LetterInfoBean> data) {
        this.data = data;
    }

    public String getNew_viwer() {
        return new_viwer;
    }

    public void setNew_viwer(String new_viwer) {
        this.new_viwer = new_viwer;
    }

    public String getNew_follower() {
        return new_follower;
    }

    public void setNew_follower(String new_follower) {
        this.new_follower = new_follower;
    }
}
