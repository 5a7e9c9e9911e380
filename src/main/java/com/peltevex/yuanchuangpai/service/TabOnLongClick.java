package com.peltevex.yuanchuangpai.service;

/**
 * Long press on a HomeActivity tab. No tab reacts to it (nothing implements
 * HomeActivity.OnLongClick), so the press goes no further and the tab's click still runs.
 */
public class TabOnLongClick {

	public void call(int position) {
	}
}
