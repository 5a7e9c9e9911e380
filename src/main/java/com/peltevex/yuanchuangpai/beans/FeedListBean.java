/*
 * Carries a list of VentureInfo feed entries plus two status strings, publish_permission and
 * complete_status, on top of BaseRequestResultBean.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.beans.response.VentureInfo;

import java.util.List;

public class FeedListBean extends BaseRequestResultBean {
    private static final long serialVersionUID = 1L;
    /**
     * No default list is created, so data stays null until setData is called.
     */
    private List<VentureInfo> data;
    /**
     * Both status flags are kept as raw strings; nothing here parses or checks their values.
     */
    private String publish_permission;
    private String complete_status;

    public List<VentureInfo> getData() {
        return data;
    }

    public void setData(List<VentureInfo> data) {
        this.data = data;
    }

    public String getPublish_permission() {
        return publish_permission;
    }

    public void setPublish_permission(String publish_permission) {
        this.publish_permission = publish_permission;
    }

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }
}
