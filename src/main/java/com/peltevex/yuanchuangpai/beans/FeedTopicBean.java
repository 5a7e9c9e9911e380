/*
 * Wraps a TopicListBean as the data payload of a BaseRequestResultBean.
 */
package com.peltevex.yuanchuangpai.beans;

public class FeedTopicBean extends BaseRequestResultBean {
    private static final long serialVersionUID = 7711712574514968798L;
    private TopicListBean data;

    public TopicListBean getData() {
        return data;
    }

    public void setData(TopicListBean data) {
        this.data = data;
    }

    /**
     * Static accessor that returns the class's fixed serialization version id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
