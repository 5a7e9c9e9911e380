/*
 * Wraps one FeedPrise like summary as the data payload of a BaseRequestResultBean; data is null
 * until set.
 */
package com.peltevex.yuanchuangpai.beans;

public class FeedPriseBean extends BaseRequestResultBean {
    private static final long serialVersionUID = 1L;
    private FeedPrise data;

    public FeedPrise getData() {
        return data;
    }

    public void setData(FeedPrise data) {
        this.data = data;
    }

}
