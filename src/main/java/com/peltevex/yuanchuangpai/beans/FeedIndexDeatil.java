/*
 * Wraps a single VentureInfo as the data payload of a BaseRequestResultBean.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.beans.response.VentureInfo;

public class FeedIndexDeatil extends BaseRequestResultBean {
    /**
     * Initialized to a new VentureInfo, so getData is non-null unless setData(null) is called.
     */
    VentureInfo data = new VentureInfo();
    public VentureInfo getData() {
        return data;
    }

    public void setData(VentureInfo data) {
        this.data = data;
    }

}
