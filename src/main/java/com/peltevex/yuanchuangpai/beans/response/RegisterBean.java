package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.LoginBean;

/**
 * Reply of the register call; also passed on as the "registerbean" extra.
 */
public class RegisterBean extends BaseVo {
	public LoginBean data;

	public LoginBean getData() {
		return data;
	}
}
