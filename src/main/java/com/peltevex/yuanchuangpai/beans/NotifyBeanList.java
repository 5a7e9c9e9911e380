/*
 * Pairs an ArrayList of NotifyBean with a new_follower flag held as the text "0" or "1"; both are
 * plain stored values, null until set.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

/**
 * 消息列表
 *
 */
public class NotifyBeanList extends BaseRequestResultBean
{
    private ArrayList<NotifyBean> data;
    
    private String new_follower;//0:没有1:有

    public ArrayList<NotifyBean> getData()
    {
        return data;
    }

    public void setData(ArrayList<NotifyBean> data)
    {
        this.data = data;
    }

    public String getNew_follower()
    {
        return new_follower;
    }

    public void setNew_follower(String new_follower)
    {
        this.new_follower = new_follower;
    }
}
