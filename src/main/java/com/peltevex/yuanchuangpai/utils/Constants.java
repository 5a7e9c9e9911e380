/*
 * Holds app-wide static counters and type codes, all public and mutable.
 */
package com.peltevex.yuanchuangpai.utils;

public class Constants {

	public static int notifyCount = 0;
	public static int followCount = 0;
	public static int From_type_2 = 2;
	public static int From_type_0 = 0;
	public static String bind_type="1";

}
