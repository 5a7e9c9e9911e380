package com.peltevex.yuanchuangpai.im.database;

/**
 * A chat group cached on the device: id, name and picture shown in conversations.
 */
public class GroupInfos {

	private String groupid;
	private String groupname;
	private String portrait;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
