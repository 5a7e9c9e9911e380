/*
 * Reply envelope whose data is a single PersonInfoEditBean.
 */
package com.peltevex.yuanchuangpai.beans.response;

import com.peltevex.yuanchuangpai.beans.PersonInfoEditBean;

public class PersonInfoEdModle extends BaseVo {
	public PersonInfoEditBean data;

	public PersonInfoEditBean getData() {
		return data;
	}
}
