package com.peltevex.yuanchuangpai.beans;

import java.util.List;

/**
 * Reply of the third-party login; the session is the first item of data.
 */
public class ThirdLoginResult extends BaseRequestBean {
	public List<LoginBean> data;

	public List<LoginBean> getData() {
		return data;
	}
}
