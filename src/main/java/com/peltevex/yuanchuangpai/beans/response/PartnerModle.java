/*
 * Reply envelope whose data is a list of Partner person rows.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.util.ArrayList;

public class PartnerModle extends BaseVo {
	public ArrayList<Partner> data;

	public ArrayList<Partner> getData() {
		return data;
	}
}
