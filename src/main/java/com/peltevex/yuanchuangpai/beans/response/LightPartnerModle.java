/*
 * Reply envelope whose data is a list of ExpertBean rows, with status and msg from BaseVo.
 */
package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.ExpertBean;

import java.util.ArrayList;

public class LightPartnerModle extends BaseVo {
	public ArrayList<ExpertBean> data;

	public ArrayList<ExpertBean> getData() {
		return data;
	}
}
