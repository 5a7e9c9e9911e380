/*
 * Reply envelope whose data is the list of InvitedOrderBean records, with status and msg inherited
 * from BaseVo.
 */
package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.InvitedOrderBean;

import java.util.ArrayList;

public class InvitedRecordModle extends BaseVo {
	public ArrayList<InvitedOrderBean> data;

	public ArrayList<InvitedOrderBean> getData() {
		return data;
	}
}
