/*
 * Starts AMap location updates, with GPS off, as soon as it is constructed for an activity. On
 * each successful fix it stores the formatted time and coordinates in the application object and
 * posts them as a LocationMessage on the default EventBus. The proxy and activity live in static
 * fields, so a newer instance replaces an older one, and toStopLocation destroys only the latest
 * proxy. The android Location callbacks are empty; only the AMapLocation overload does work.
 */
package com.peltevex.yuanchuangpai.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.beans.LocationMessage;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationUtils implements AMapLocationListener {
	private static LocationManagerProxy mLocationManagerProxy;

	/**
	 * Static, so the activity stays reachable after its screen closes until another instance
	 * replaces it.
	 */
	private static Activity mActivity;

	public LocationUtils(Activity activity) {
		LocationUtils.mActivity = activity;
		// Updates are requested right after this, with a -1 time argument and a 15 metre distance
		// threshold, so construction alone starts listening.
		mLocationManagerProxy = LocationManagerProxy.getInstance(mActivity);
		// setGpsEnable(boolean b) :
		// Location Provider 提供位置更新的时间间隔 <或者> 位置变化的距离间隔，都由LocationProvider指定的
		// b true 地位服务提供两种地位机制：network provider和GPS provider,首先从
		// network获得地址信息，如果遇到了GPS更有效的信息，则采用GPS提供的信息。
		// false 只有network provider提供地位服务，GPS报错是不会提供的.
		mLocationManagerProxy.setGpsEnable(false);

		/**
		 * 
		 * 
		 * //requestLocationData(String provider, long minTime, float
		 * minDistance, LocationListener listener) :
		 * 在指定的min time(以毫秒为单位)结束后，或者达到指定的 min dis (以米为单位),在监听器上调用onLocationChanged
		 * 参数：provider - 由LocationManagerProxy提供，用于地位设置，这两种方式分别为：
		 * LocationProviderProxy.AMapNetwork（基于网络定位）
		 * 或者LocationProviderProxy.GPS （基于GPS） minTime 提供位置更新的时间间隔，以毫秒为单位. minDis
		 * 提供位置更新之间的距离间隔，以米为单位 listener 监听器（LocationListener）用于接收位置更新信息
		 */
		// 位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
		mLocationManagerProxy.requestLocationData("lbs",
				-1L, 15f, this);

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix is used only when it is non-null and its error code is 0; any other result is
		// dropped with no callback. On success, both the application and the message get the same
		// time string in the device's default time zone, and latitude and longitude become strings
		// by concatenation, e.g. 31.2304 becomes "31.2304".
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {

			// 把经纬度，和时间信息保存到application中
			((MyApplication) mActivity.getApplication())
					.saveLocation(
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.format(new Date(location.getTime())),
							location.getLatitude() + "",
							location.getLongitude() + "");

			// 发送定位信息到events中
			LocationMessage locationMessage = new LocationMessage(
					location.getLatitude() + "", location.getLongitude() + "",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
							location.getTime())));
			// Posted after the application copy is saved, so a subscriber that reads the location
			// back from the application sees this fix.
			EventBus.getDefault().post(locationMessage);

		}

	}

	/**
	 * 关闭地位功能
	 */
	public static void toStopLocation() {
		// Requires a prior constructor call; if no instance was ever created the static proxy is
		// null and this throws NullPointerException.
		mLocationManagerProxy.destroy();

	}

}
