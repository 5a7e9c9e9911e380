/*
 * Loads a JSON asset into a shared static array of CityInfo records and answers lookups over it.
 * It finds names from numeric codes or a 1-based position, lists the distinct states and the
 * cities of one state, and maps names back to a record or a state code. init must run first,
 * because every other method reads cityInfos. Methods that parse strings swallow exceptions and
 * return null, while the name-based ones throw NullPointerException if init has not run.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.content.Context;

import com.google.gson.Gson;
import com.peltevex.yuanchuangpai.beans.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityUtil {
	/** 省市信息数组 */
	public static CityInfo[] cityInfos = null;
	
	/** 初始化省市信息 */
	public static void init(Context c) {
		String citysjson = Util.loadStringFromAsset(c, "city.json.txt");
		Gson gson = new Gson();
		// Gson keeps the JSON array's order, and getStateList and findStateCityByIndex depend on
		// that order.
		cityInfos = gson.fromJson(citysjson, CityInfo[].class);
	}
	
	/**
	 * 根据state_code查找StateName
	 */
	public static String findStateById(String stateId) {
		// A non-numeric stateId, a null array and a missing code all end at the null return below.
		try {
			Integer id = Integer.parseInt(stateId);
			for (CityInfo info : cityInfos) {
				if (info.getState_code() == id) {
					return info.getState_name();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	

	/**
	 * 根据state_code和city_code查找名字
	 */
	public static String findStateCityById(String stateId, String cityId) {
		try {
			Integer state = Integer.parseInt(stateId);
			Integer city = Integer.parseInt(cityId);
			for (CityInfo info : cityInfos) {
				if (info.getState_code() == state && info.getCity_code() == city) {
					return info.getState_name() + " " + info.getName();
				}
			}
		} catch (Exception e) {

		}
		return null;
	}
	
	public static String findStateCityByIndex (String cityIndex)
	{
		String city_name = null;
		
		try {
			Integer cindex =Integer.parseInt(cityIndex);
			// cityIndex counts from 1, so "1" reads cityInfos[0]. "0" or a number past the end
			// throws an index exception, which is swallowed and leaves null.
			city_name = cityInfos[cindex -1].getState_name() + " " + cityInfos[cindex-1].getName();
		}  catch (Exception e) {

		}
		
		return city_name;
	}
	
	

	/**
	 * 获取省列表
	 */
	public static String[] getStateList() {
		List<String> states = new ArrayList<String>();
		// A name is added each time the code differs from the previous record's. States therefore
		// appear once only if their records are adjacent: codes 1,1,2,2 give two names, while
		// 1,2,1 gives three.
		int lastState = 0;
		for (CityInfo info : cityInfos) {
			if (info.getState_code() != lastState) {
				states.add(info.getState_name());
				lastState = info.getState_code();
			}
		}
		String[] res = new String[states.size()];
		return states.toArray(res);
	}
	
	/**
	 * 获取市列表
	 */
	public static String[] getCityList(String state) {
		List<String> citys = new ArrayList<String>();
		for (CityInfo info : cityInfos) {
			// The state is matched by exact name, and an unknown name yields an empty array.
			if (info.getState_name().equals(state)) {
				citys.add(info.getName());
			}
		}
		String[] res = new String[citys.size()];
		return citys.toArray(res);
	}
	
	/**
	 * 根据省份和市查找城市信息
	 */
	public static CityInfo getCityInfo(String state, String city) {
		for (CityInfo info : cityInfos) {
			if (info.getState_name().equals(state) && info.getName().equals(city)) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * 根据state_name查找StateCode
	 */
	public static String getStateId(String stateStr) {
		for (CityInfo info : cityInfos) {
			if (info.getState_name().equals(stateStr)) {
				// Returns the code as a decimal string, the form that findStateById parses back.
				return Integer.valueOf(info.getState_code()).toString();
			}
		}
		return null;
	}
	

}
