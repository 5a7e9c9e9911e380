/*
 * Adds a msg_id string, with its getter and setter, to the fields inherited from
 * BaseRequestResultBean.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;

public class MsgSendResult extends BaseRequestResultBean {

    private static final long serialVersionUID = 2L;
    
    String msg_id;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
    
    

}
