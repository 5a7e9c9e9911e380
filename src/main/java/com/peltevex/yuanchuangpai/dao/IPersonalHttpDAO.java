package com.peltevex.yuanchuangpai.dao;

import com.peltevex.android.lib.network.CommHttpException;
import com.peltevex.android.lib.network.parse.CommParseException;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;

import java.io.IOException;

/**
 * @ClassName: IPersonalHttpDAO
 * @Description: 个人中心页接口类
 */
public interface IPersonalHttpDAO {

	/**
	 * 获取个人中心信息
	 * @param userId : 用户id
	 */
	public MyInfoBean getMyInfoResult(String userId)throws CommParseException, CommHttpException, IOException;
}
