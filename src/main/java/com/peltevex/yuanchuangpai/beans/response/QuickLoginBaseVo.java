package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.LoginBean;

public class QuickLoginBaseVo extends BaseVo {
	public QuickLoginBean data;

	public QuickLoginBean getData() {
		return data;
	}

	/**
	 * Session issued by the quick login: login_code and user_id.
	 */
	public static class QuickLoginBean extends LoginBean {
	}
}
