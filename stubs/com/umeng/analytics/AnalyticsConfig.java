/*
 * Stand-in for the Umeng analytics settings (a tracking service that can't be had here): does nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
