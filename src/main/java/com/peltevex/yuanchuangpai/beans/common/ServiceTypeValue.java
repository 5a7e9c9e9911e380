/*
 * Serializable pair of a service-type id and its name, both strings read through getters.
 */
package com.peltevex.yuanchuangpai.beans.common;

import java.io.Serializable;

/**
 * A light-partner service type.
 */
public class ServiceTypeValue implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String service_name;

	public String getId() {
		return id;
	}

	public String getService_name() {
		return service_name;
	}
}
