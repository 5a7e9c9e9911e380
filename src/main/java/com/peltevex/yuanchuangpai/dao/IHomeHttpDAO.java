package com.peltevex.yuanchuangpai.dao;

/**
 * @ClassName: IHomeHttpDAO
 * @Description: HomeActivity接口类
 */
public interface IHomeHttpDAO {
	//目前还没有接口呢
}
