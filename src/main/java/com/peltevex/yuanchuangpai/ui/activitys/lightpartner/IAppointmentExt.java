/*
 * Setter contract for service values, a product name, a description and a no-argument schedule
 * step.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

public interface IAppointmentExt {
	
	void setServiceVal(String val);
	void setPreVal(String val);
	void setProName(String proName);
	void setServiceDescription(String description);
	void setServiceSchedule();
}
