/*
 * Reply envelope whose data is a list of RecommendProject rows, with status and msg inherited from
 * BaseVo.
 */
package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.RecommendProject;

import java.util.ArrayList;

public class RecommendProjectModle extends BaseVo {
	public ArrayList<RecommendProject> data;

	public ArrayList<RecommendProject> getData() {
		return data;
	}
}
