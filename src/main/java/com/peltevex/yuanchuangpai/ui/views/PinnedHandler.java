package com.peltevex.yuanchuangpai.ui.views;

import android.view.View;

/**
 * @note 这是一个分组表头view处理接口
 * </p> 用于处理悬挂的view的点击事件
 */
public interface PinnedHandler {

	/**
	 * 分组表头view点击事件的处理接口
	 * 
	 * @param PinnedView
	 *            对应的分组表头view
	 */
	void handlerPinnedView(View PinnedView);
}
