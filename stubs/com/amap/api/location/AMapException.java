/*
 * Stand-in for the AMap location error (a location service that can't be had here): 0 means the fix is good.
 */
package com.amap.api.location;

public class AMapException extends Exception {

	private final int errorCode;

	public AMapException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
