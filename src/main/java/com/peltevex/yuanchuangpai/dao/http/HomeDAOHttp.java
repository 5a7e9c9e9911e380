/*
 * Implements IHomeHttpDAO and keeps the Context passed to its constructor in mContext, beside a
 * fixed log tag.
 */
package com.peltevex.yuanchuangpai.dao.http;

import android.content.Context;

import com.peltevex.yuanchuangpai.dao.IHomeHttpDAO;

public class HomeDAOHttp implements IHomeHttpDAO {

	private static final String TAG = "HomeDAOHttp";
	private Context mContext;

	public HomeDAOHttp(Context context) {
		mContext = context;

	}

}
