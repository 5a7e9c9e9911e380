/*
 * Stand-in for the BeeCloud payment SDK's setup (a payment service that can't be had here): does nothing.
 */
package cn.beecloud;

public class BeeCloud {

	public static void setAppIdAndSecret(String appId, String appSecret) {
	}
}
