/*
 * Adds a list of MessageCenterBean entries to BaseRequestResultBean; messageList stays null until
 * set, and the setter keeps the caller's own list rather than a copy.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.List;

public class MessageCenterResultBean extends BaseRequestResultBean {

    private static final long serialVersionUID = 1L;

    private List<MessageCenterBean> messageList;

    public List<MessageCenterBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageCenterBean> messageList) {
        this.messageList = messageList;
    }
}
