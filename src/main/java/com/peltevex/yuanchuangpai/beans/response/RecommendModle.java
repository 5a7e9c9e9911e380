/*
 * Reply envelope whose data is a list of RecommendPeople rows.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.util.ArrayList;

public class RecommendModle extends BaseVo {
	public ArrayList<RecommendPeople> data;

	public ArrayList<RecommendPeople> getData() {
		return data;
	}
}
