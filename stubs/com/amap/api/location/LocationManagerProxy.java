/*
 * Stand-in for the AMap location SDK (a location service that can't be had here): it gives no fix.
 */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

	private static final LocationManagerProxy instance = new LocationManagerProxy();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return instance;
	}

	public void setGpsEnable(boolean enabled) {
	}

	/** The listener is never called. */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
	}

	public void destroy() {
	}
}
