/*
 * Reply envelope whose data is one customer-service contact: an id, a phone number and a name,
 * each kept as a string.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * Reply with the customer-service contact.
 */
public class MyCompanyInfo extends BaseVo {
	public CustomInfo data;

	public CustomInfo getData() {
		return data;
	}

	public static class CustomInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String customer_id;
		/**
		 * A string, so leading zeros or separators in the number stay as sent.
		 */
		public String customer_tel;
		public String customer_name;

		public String getCustomer_id() {
			return customer_id;
		}

		public String getCustomer_tel() {
			return customer_tel;
		}

		public String getCustomer_name() {
			return customer_name;
		}
	}
}
