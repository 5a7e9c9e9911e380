package com.peltevex.android.lib.commons;

import java.util.regex.Pattern;

public class StringUtils {

	/** 11-digit mainland mobile number. */
	private static final Pattern PHONE = Pattern.compile("^1[34578]\\d{9}$");
	/** Chinese characters, Latin letters and digits only. */
	private static final Pattern ENG_AND_NUM = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]*$");
	/** Markup and script characters that could be injected into a page that shows the text. */
	private static final Pattern CROSS_SCRIPT = Pattern.compile("[<>\"'%;()&\\\\]|(?i)script");

	/** True for null, "" and text made only of whitespace. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean checkInputPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isEngAndNum(String str) {
		return str != null && ENG_AND_NUM.matcher(str).matches();
	}

	public static boolean hasCrossScriptRisk(String str) {
		return str != null && CROSS_SCRIPT.matcher(str).find();
	}
}
