package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * A service as listed under an expert row; total_price is text here.
 */
public class ListExpertServiceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String service_name;
	public String total_price;

	public String getService_name() {
		return service_name;
	}

	public String getTotal_price() {
		return total_price;
	}
}
