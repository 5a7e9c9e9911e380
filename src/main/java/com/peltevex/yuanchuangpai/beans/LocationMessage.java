/*
 * Event with latitude and longitude as strings, so parse them before any distance math.
 */
package com.peltevex.yuanchuangpai.beans;

/**
 * EventBus event carrying the last location fix.
 */
public class LocationMessage {
	public String latitude;
	public String longitude;

	public LocationMessage(String latitude, String longitude, String time) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
