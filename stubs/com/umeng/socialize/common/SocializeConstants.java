/*
 * Stand-in for the Umeng share settings (a sharing service that can't be had here).
 */
package com.umeng.socialize.common;

public class SocializeConstants {

	public static boolean SHOW_ERROR_CODE;
}
