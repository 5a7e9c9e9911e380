/*
 * Stand-in for the Xiaomi app-store update details (an app store that can't be had here). There is never an update,
 * so none is ever made.
 */
package com.xiaomi.market.sdk;

public class UpdateResponse {

	public String versionName;
}
