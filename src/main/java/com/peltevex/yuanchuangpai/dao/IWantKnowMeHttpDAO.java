package com.peltevex.yuanchuangpai.dao;

import com.peltevex.android.lib.network.CommHttpException;
import com.peltevex.android.lib.network.parse.CommParseException;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.FollowBeanList;
import com.peltevex.yuanchuangpai.beans.LetterInfoList;

import java.io.IOException;

/**
 * @ClassName: IWantKnowMeHttpDAO
 * @Description: 想了解我模块所有接口类
 */
public interface IWantKnowMeHttpDAO {
	/**
	 * 私信模块
	 */
	//1、消息列表
	public LetterInfoList getLetterListResult(String userId)throws CommParseException, CommHttpException, IOException;

	/**
	 * 消息模块
	 */
	//1、关注列表
	public FollowBeanList getFollowResult(String userId)throws CommParseException, CommHttpException, IOException;
	//2、判断是否关注
	public BaseRequestResultBean getIsFollowResult(String userId,String tuserid)throws CommParseException, CommHttpException, IOException;
}
