package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply of the order calls.
 */
public class OrderInfo extends BaseVo {
	public OrderBean data;

	public OrderBean getData() {
		return data;
	}

	/**
	 * The payment request of an order; billTotalFee is in fen.
	 */
	public static class OrderBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String billTitle;
		public Integer billTotalFee;
		public String billNum;
		public Map<String, String> optional;

		public String getBillTitle() {
			return billTitle;
		}

		public Integer getBillTotalFee() {
			return billTotalFee;
		}

		public String getBillNum() {
			return billNum;
		}

		public Map<String, String> getOptional() {
			return optional;
		}
	}
}
