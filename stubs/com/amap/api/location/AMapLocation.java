/*
 * Stand-in for the AMap location fix (a location service that can't be had here). The stand-in gives no fix, so none
 * is ever made.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final AMapException error;

	public AMapLocation(String provider, int errorCode) {
		super(provider);
		error = new AMapException(errorCode);
	}

	public AMapException getAMapException() {
		return error;
	}
}
