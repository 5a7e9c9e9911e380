/*
 * Status-number reply whose data is one service of an expert; ids and texts are strings while the
 * two prices are doubles, and SerBean is Serializable so it can be passed whole.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class ExpertServiceDetail extends BaseRequestBean {
	public SerBean data;

	public SerBean getData() {
		return data;
	}

	/**
	 * seid is the expert id, id the service id.
	 */
	public static class SerBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String seid;
		public String service_name;
		public String payment_method;
		public String service_commitment;
		public String service_description;
		/**
		 * A double here, whereas ListExpertServiceBean keeps total_price as text, so convert when
		 * matching the two; binary doubles round, e.g. 0.1 + 0.2 gives 0.30000000000000004, so
		 * format before display.
		 */
		public double total_price;
		public double advance_payment;

		public String getId() {
			return id;
		}

		public String getSeid() {
			return seid;
		}

		public String getService_name() {
			return service_name;
		}

		public String getPayment_method() {
			return payment_method;
		}

		public String getService_commitment() {
			return service_commitment;
		}

		public String getService_description() {
			return service_description;
		}

		public double getTotal_price() {
			return total_price;
		}

		public double getAdvance_payment() {
			return advance_payment;
		}
	}
}
