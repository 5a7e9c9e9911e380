/*
 * Tag with a name, a selection flag and a position; index has only a setter, and the flag defaults
 * to false.
 */
package com.peltevex.yuanchuangpai.beans;

/**
 * A selectable ability tag.
 */
public class RoleAbilityBean {
	public String name;
	public boolean issecected;
	public int index;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIssecected() {
		return issecected;
	}

	public void setIssecected(boolean issecected) {
		this.issecected = issecected;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
