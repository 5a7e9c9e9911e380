/*
 * Adds to BaseVo a list of VentureInfo items and two int flags, read and written only through
 * plain accessors. The flags read 0 and the list reads null until set.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class VentureModel extends BaseVo implements Serializable {

	private static final long serialVersionUID = -4832082860999160824L;
	private ArrayList<VentureInfo> data;
	private int publish_permission;//是否允许发布项目
	private int complete_status;//是否完成宣言
	public int getPublish_permission() {
		return publish_permission;
	}
	public void setPublish_permission(int publish_permission) {
		this.publish_permission = publish_permission;
	}
	public int getComplete_status() {
		return complete_status;
	}
	public void setComplete_status(int complete_status) {
		this.complete_status = complete_status;
	}
	public ArrayList<VentureInfo> getData() {
		return data;
	}
	public void setData(ArrayList<VentureInfo> data) {
		this.data = data;
	}
	


}
