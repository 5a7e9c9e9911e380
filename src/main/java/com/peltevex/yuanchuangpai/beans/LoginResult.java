package com.peltevex.yuanchuangpai.beans;

/**
 * Reply of the mail login.
 */
public class LoginResult extends BaseRequestBean {
	public loginByMobileBean data;

	public loginByMobileBean getData() {
		return data;
	}

	/**
	 * have_mobile, base_info: 1 when a phone is bound / the profile is filled in.
	 */
	public static class loginByMobileBean extends LoginBean {
		public int have_mobile;
		public int base_info;

		public int getHave_mobile() {
			return have_mobile;
		}

		public int getBase_info() {
			return base_info;
		}
	}
}
