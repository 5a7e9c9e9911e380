/*
 * Callbacks that tell single clicks from double clicks on a View.
 */
package com.peltevex.yuanchuangpai.common;

import android.view.View;

/**
 * 需要能监听单机和双击的监听器
 * 
 * 
 */
public interface OnDoubleClickListener
{
	public void OnDoubleClick(View v);
	
	public void OnSingleClick(View v);
	
}
