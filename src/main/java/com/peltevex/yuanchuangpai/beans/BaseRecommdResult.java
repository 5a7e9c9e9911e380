/*
 * Wraps a list of recommendation ids as the data payload of a BaseRequestBean result. Each entry
 * carries only a string id.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseRecommdResult extends BaseRequestBean {
	
	/**
	 * Non-static inner class, so each RecommdIds instance holds a hidden reference to an enclosing
	 * BaseRecommdResult.
	 */
	public class RecommdIds implements Serializable{
		String id;
		private static final long serialVersionUID = 193L;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
	public ArrayList<RecommdIds> data;

	public ArrayList<RecommdIds> getData() {
		return data;
	}

	public void setData(ArrayList<RecommdIds> data) {
		this.data = data;
	}

}
