/*
 * Loads bundled JSON data (the city list asset and the partner and project search raw resources),
 * parses it with fastjson, and turns it into city lookups, province lists, maps of labeled
 * AttrButton lists or industry indexes. Every loader reads the whole file through
 * readTextFromSDcard and then parses and filters in memory. Nothing is cached, so each call
 * rereads and reparses. Most loaders catch every exception and return whatever they had built, so
 * a missing or malformed file yields an empty collection or null instead of an error.
 */
package com.peltevex.yuanchuangpai.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.android.lib.commons.view.AttrButton;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CityInfo;
import com.peltevex.yuanchuangpai.beans.common.PartnerType;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.TypeValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReadFromLocalUtils {

	/**
	 * Returns the asset text, or null if opening or reading fails.
	 */
	private String readFromAssets(Context context, String fileName) {
		String result = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			result = readTextFromSDcard(is);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 根据省份获取城市信息
	 */
	public static ArrayList<String> getCitys(Context context,
			String provincesName) {
		// Stays empty rather than null when the asset cannot be read or parsed, so callers can
		// iterate it without a check.
		ArrayList<String> cityList = new ArrayList<String>();
		try {
			InputStream inputStream = context.getAssets()
					.open("city.json.txt"); // 获取assets目录下的city.json.txt，并赋值为inputStream输入流
			String cityStr = readTextFromSDcard(inputStream);
			List<CityInfo> citys = JSONObject.parseArray(cityStr, CityInfo.class);
			Iterator<CityInfo> iterator = citys.iterator();
			while (iterator.hasNext()) {
				CityInfo city = iterator.next();
				// Both sides are trimmed before comparing, so " X " matches "X", and the added
				// city name is trimmed too. A null province argument or a null state name throws,
				// and the catch then returns the cities found so far.
				if (TextUtils.equals(provincesName.trim(), city.getState_name()
						.trim())) {
					cityList.add(city.getName().trim());
				}

			}
			return cityList;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}

	/** 根据通过城市名的获取城市编码 */
	public static CityInfo getCity(Context context, String cityName) {
		CityInfo c = null;
		try {
			InputStream inputStream = context.getAssets()
					.open("city.json.txt");
			String cityStr = readTextFromSDcard(inputStream);
			List<CityInfo> list = JSONObject.parseArray(cityStr, CityInfo.class);
			Iterator<CityInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				CityInfo city = iterator.next();
				// Names are compared exactly and untrimmed, and TextUtils.equals treats two nulls
				// as equal, so a null cityName matches an entry with a null name. The loop does
				// not stop at a match, so with duplicate names the last one wins.
				if (TextUtils.equals(cityName, city.getName())) { // 比较两个字符串的值是否都为空
					c = city;
				}

			}
			return c;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/** 根据cityid获取城市名称 */
	public static CityInfo getCityName(Context context, int cityid) {
		CityInfo c = null;
		try {
			InputStream inputStream = context.getAssets()
					.open("city.json.txt");
			String cityStr = readTextFromSDcard(inputStream);
			List<CityInfo> list = JSONObject.parseArray(cityStr, CityInfo.class);
			Iterator<CityInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				CityInfo city = iterator.next();
				// The same last-match rule applies; an id present in no entry returns null.
				if (cityid == city.getId()) {
					c = city;
				}

			}
			return c;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * 返回一个包含省的列表的
	 */
	public static ArrayList<String> getProvinces(Context context) {
		ArrayList<String> provinceList = new ArrayList<String>();
		try {
			InputStream inputStream = context.getAssets()
					.open("city.json.txt");
			String cityStr = readTextFromSDcard(inputStream);
			List<CityInfo> cityList = JSONObject.parseArray(cityStr, CityInfo.class);
			Iterator<CityInfo> iterator = cityList.iterator();
			while (iterator.hasNext()) {
				CityInfo city = iterator.next();
				// Deduplicates by trimmed state name while keeping first-seen order, so the list
				// follows the order in which provinces first appear in the file.
				if (!provinceList.contains(city.getState_name().trim())) {
					provinceList.add(city.getState_name().trim());
				}

			}
			return provinceList;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinceList;
	}

	/**
	 * 找人界面，获取partnerseach中的角色、方向、年龄区间信息
	 */
	public static Map<String, List<AttrButton>> readFromRawPartnerSerach(
			Context context) {
		// The fixed labels passed to put below are the keys callers must look up. If an exception
		// occurs, the map holds only the groups finished before it.
		Map<String, List<AttrButton>> map = new HashMap<String, List<AttrButton>>();

		try {
			InputStream is = context.getResources().openRawResource(
					R.raw.partnerseach);
			String text = readTextFromSDcard(is);
			PartnerType partnerType = JSONObject.parseObject(text,
					PartnerType.class);
			List<String> role_type = partnerType.getRole_type(); // 角色

			List<AttrButton> roleList = new ArrayList<AttrButton>();
			// Role and industry buttons take their list index as state code, so reordering the
			// resource changes those codes; age and region buttons take codes stored in the data.
			for (int i = 0; i < role_type.size(); i++) {
				AttrButton button = new AttrButton(context, role_type.get(i));
				button.setState_code(i);
				roleList.add(button);
			}
			map.put("角色", roleList);

			List<String> industry = partnerType.getIndustry(); // 方向
			List<AttrButton> industryList = new ArrayList<AttrButton>();
			for (int i = 0; i < industry.size(); i++) {
				AttrButton button = new AttrButton(context, industry.get(i));
				button.setState_code(i);
				industryList.add(button);
			}
			map.put("方向", industryList);

			List<TypeValue> age = partnerType.getAge(); // 年龄区间
			List<AttrButton> ageList = new ArrayList<AttrButton>();
			for (TypeValue typeValue : age) {
				AttrButton button = new AttrButton(context, typeValue.getName());
				button.setState_code(typeValue.getState_code());
				ageList.add(button);
			}
			map.put("年龄区间", ageList);

		} catch (Exception e) {
			Log.i("TTT", "e-->" + e.toString());

		}
		return map;
	}

	/**
	 * 找人界面，获取partnerseach中的地区信息
	 */
	public static List<AttrButton> readFromRawPlaceSerach(Context context) {
		List<AttrButton> stateList = new ArrayList<AttrButton>();

		try {
			InputStream is = context.getResources().openRawResource(
					R.raw.partnerseach);
			String text = readTextFromSDcard(is);
			PartnerType partnerType = JSONObject.parseObject(text,
					PartnerType.class);

			List<TypeValue> state = partnerType.getState(); // 地区
			for (TypeValue typeValue : state) {
				AttrButton button = new AttrButton(context, typeValue.getName());
				// Region buttons also carry the entry's id, which the other groups in this loader
				// do not set.
				button.setId(typeValue.getId());
				button.setState_code(typeValue.getState_code());
				stateList.add(button);
			}

		} catch (Exception e) {
			Log.i("TTT", "e-->" + e.toString());

		}
		return stateList;
	}

	/**
	 * 找项目搜索的项目信息界面，获取projectsearch中的各信息塞入到map中返回
	 */
	public static Map<String, List<AttrButton>> readFromRawProjrctSerach(
			Context context) {
		// Buttons built from plain string lists get no state code here, unlike
		// readFromRawPartnerSerach; only the region group carries ids and state codes.
		Map<String, List<AttrButton>> map = new HashMap<String, List<AttrButton>>();
		try {
			InputStream is = context.getResources().openRawResource(
					R.raw.projectsearch);
			String text = readTextFromSDcard(is);
			ProjectType projectType = JSONObject.parseObject(text,
					ProjectType.class);

			List<String> progress_type = projectType.getProgress_type();
			List<AttrButton> progress_typeList = new ArrayList<AttrButton>();
			for (String string : progress_type) {
				AttrButton button = new AttrButton(context, string);
				progress_typeList.add(button);
				Log.i("TTT", "项目阶段" + string);
			}
			map.put("项目阶段", progress_typeList);

			List<TypeValue> state = projectType.getState();
			List<AttrButton> stateList = new ArrayList<AttrButton>();
			for (TypeValue typeValue : state) {
				AttrButton button = new AttrButton(context, typeValue.getName());
				button.setId(typeValue.getId());
				button.setState_code(typeValue.getState_code());
				stateList.add(button);
				Log.i("TTT", "地区" + typeValue.getName());
			}

			map.put("地区", stateList);
			List<String> industry = projectType.getIndustry();
			List<AttrButton> industryList = new ArrayList<AttrButton>();
			for (String string : industry) {
				AttrButton button = new AttrButton(context, string);
				industryList.add(button);
				Log.i("TTT", "项目方向" + string);
			}
			map.put("项目方向", industryList);

			List<String> role_type = projectType.getRole_type();
			List<AttrButton> role_typeList = new ArrayList<AttrButton>();
			for (String string : role_type) {
				AttrButton button = new AttrButton(context, string);
				role_typeList.add(button);
				Log.i("TTT", "项目投资" + string);
			}
			map.put("项目投资", role_typeList);
			List<String> invest_type = projectType.getInvest_type();
			List<AttrButton> invest_typeList = new ArrayList<AttrButton>();
			for (String string : invest_type) {
				AttrButton button = new AttrButton(context, string);
				invest_typeList.add(button);
				Log.i("TTT", "项目合伙人" + string);
			}
			map.put("召唤合伙人", invest_typeList);

		} catch (Exception e) {
			Log.i("TTT", "e-->" + e.toString());

		}
		return map;
	}

	/**
	 * 找项目搜索的项目地区界面，读取projectsearch中的信息并返回
	 */
	public static ProjectType readFromRawProjrctPlace(Context context) {
		// Returns null when reading or parsing fails, with the exception only logged.
		ProjectType projectType = null;
		try {
			InputStream is = context.getResources().openRawResource(
					R.raw.projectsearch);
			String text = readTextFromSDcard(is);
			projectType = JSONObject.parseObject(text, ProjectType.class);

		} catch (Exception e) {
			Log.i("TTT", "e-->" + e.toString());
		}
		return projectType;
	}

	// 使用IO流将json格式数据读取出来
	public static String readTextFromSDcard(InputStream is) throws Exception {
		// Decodes with the platform default charset, which is UTF-8 on Android. The stream is
		// closed when reading ends.
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer buffer = new StringBuffer("");
		String str;
		try {
			// readLine drops line terminators and the lines are appended with nothing in between,
			// so a value broken across two lines is joined, e.g. "ab" then "cd" becomes "abcd".
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
		} finally {
			is.close();
		}

		return buffer.toString();
	}

	// 项目投资包含的行业list
	public static List<String> getIndustryList(Context context) {
		// Throws NullPointerException if the resource failed to load, because the null returned on
		// failure is dereferenced without a check.
		ProjectType projectType = readFromRawProjrctPlace(context);
		// Each call parses the resource again, so the returned list is a fresh object not shared
		// with other callers.
		List<String> industryList = projectType.getIndustry();

		return industryList;

	}

	// 项目投资包含的行业list
	@SuppressLint("UseSparseArrays")
	public static Map<String, Integer> getIndustry(Context context) {

		Map<String, Integer> map = new HashMap<String, Integer>();

		ProjectType projectType = readFromRawProjrctPlace(context);
		List<String> industryList = projectType.getIndustry();
		// Starts at index 1, so the first industry entry never gets a code. Empty names are
		// skipped, and a repeated name keeps only its first index. For ["X","A","","A","B"] the
		// result is {A=1, B=4}, with values staying at their original list positions.
		for (int i = 1; i < industryList.size(); i++) {
			if (TextUtils.isEmpty(industryList.get(i))) {
				continue;
			}
			if (!map.containsKey(industryList.get(i))) {
				Log.i("TTT", "industryList.get(i) " + industryList.get(i));
				map.put(industryList.get(i), i);

			}

		}
		return map;

	}

}
