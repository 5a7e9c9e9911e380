/*
 * Stand-in for the BeeCloud payment callback (a payment service that can't be had here).
 */
package cn.beecloud.async;

public interface BCCallback {

	void done(BCResult result);
}
