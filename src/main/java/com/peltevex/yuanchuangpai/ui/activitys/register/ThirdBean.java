package com.peltevex.yuanchuangpai.ui.activitys.register;

import java.io.Serializable;

/**
 * Account being completed after a third-party or mail login, passed as the "thirdBean" extra;
 * pingTaiState names the platform (4 = mail).
 */
public class ThirdBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int pingTaiState;
	public String id;
	public String name;
	/** Never null: the profile screen compares it as it opens; a mail account has none. */
	public String gender = "";
	public String imageUrl;
	public String state_id;
	public String city_id;
	public String role_type;
	public String good_type;
	public String pre_achieve;

	public void setPingTaiState(int pingTaiState) {
		this.pingTaiState = pingTaiState;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public void setGood_type(String good_type) {
		this.good_type = good_type;
	}

	public void setPre_achieve(String pre_achieve) {
		this.pre_achieve = pre_achieve;
	}
}
