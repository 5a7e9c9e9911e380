/*
 * Declares one callback with no arguments and no result, for listeners to implement.
 */
package com.peltevex.yuanchuangpai.dao.http.network;

/**
 * 网络状态监听器
 * 
 */
public interface NetWorkChangeLinstener {
	
	public void onChangeLinstener();
	
}
