/*
 * Stand-in for the Xiaomi app-store update listener (an app store that can't be had here).
 */
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
