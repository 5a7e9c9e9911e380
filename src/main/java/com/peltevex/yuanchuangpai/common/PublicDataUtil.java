/*
 * Loads a lookup table from the bundled asset file public_data.txt and maps numeric string ids to
 * display text from its lists. init must run first. Before that, or when loading fails, each
 * getter returns an empty string.
 */
package com.peltevex.yuanchuangpai.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.yuanchuangpai.beans.PublicDataBean;

import java.io.IOException;
import java.util.List;

public class PublicDataUtil
{

	/**
	 * Shared by every getter and replaced on each init call.
	 */
	public static PublicDataBean bean;

	public static void init(Context c)
	{
		try
		{
			String response = null;
			try
			{
					response = FileUtils.getFromAssets(c, "public_data.txt");
			} catch (IOException e)
			{
				// On a read failure response stays null and parsing still runs.
				e.printStackTrace();
			}
			bean = JSON.parseObject(response, PublicDataBean.class);
		} catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
	}

	public static String getCoWillById(String Id)
	{
		String cowill = "";
		try
		{
			List<String> list = bean.getCo_will();
			// Id is a zero-based index: "2" gives the third entry, while null, "abc", "-1" or an
			// index past the end throws and is swallowed, giving "". The three getters below
			// follow the same steps on their own lists.
			Integer id = Integer.parseInt(Id);
			cowill = list.get(id);
		} catch (Exception e)
		{
		}
		return cowill;
	}

	public static String getInvestablityById(String Id)
	{
		String cowill = "";
		try
		{
			List<String> list = bean.getInvestablity();
			Integer id = Integer.parseInt(Id);
			cowill = list.get(id);
		} catch (Exception e)
		{
		}
		return cowill;
	}
	public static String getNoChargeKeepById(String Id)
	{
		String cowill = "";
		try
		{
			List<String> list = bean.getNo_charge_keep();
			Integer id = Integer.parseInt(Id);
			cowill = list.get(id);
		} catch (Exception e)
		{
		}
		return cowill;
	}
	public static String getHopeRepayById(String Id)
	{
		String cowill = "";
		try
		{
			List<String> list = bean.getHope_repay();
			Integer id = Integer.parseInt(Id);
			cowill = list.get(id);
		} catch (Exception e)
		{
		}
		return cowill;
	}

}
