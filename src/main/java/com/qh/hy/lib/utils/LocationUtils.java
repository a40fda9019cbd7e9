/*
 * Gets one location fix and publishes it. The first cached fix found among the enabled providers
 * is used at once; if there is none, a single update is requested on the main looper. Both paths
 * end in onLocation. That method stores latitude and longitude as strings on the application
 * instance and then notifies the handler, so code that reads those fields should wait for
 * LOCATION_SUCC.
 */
package com.qh.hy.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qh.hy.lib.base.MyApplication;

/**
 * 定位。取到位置后写入 MyApplication 的 latitude/longitude，并向 handler 发送 LOCATION_SUCC。
 */
public class LocationUtils {

	public static final int LOCATION_SUCC = 0x100;

	private final Handler handler;
	private final LocationManager locationManager;

	public LocationUtils(Handler handler, Context context) {
		this.handler = handler;
		// The location manager is taken from the application context, not from the caller's
		// context.
		this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	@SuppressLint("MissingPermission")
	public void startLocation() {
		if (locationManager == null) {
			return;
		}
		try {
			// getProviders(true) lists only the enabled providers. The first one with a cached
			// location wins, and how old that fix is is not checked.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					onLocation(last);
					return;
				}
			}
			// The network provider is chosen when it is enabled; otherwise the code falls back to
			// GPS without checking whether GPS is enabled.
			String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
			// Callbacks arrive on the main looper, so on this path onLocation runs on the main
			// thread.
			locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
		} catch (Exception e) {
			// 没有定位权限或定位服务
			e.printStackTrace();
		}
	}

	private void onLocation(Location location) {
		MyApplication.getInstance().latitude = String.valueOf(location.getLatitude());
		MyApplication.getInstance().longitude = String.valueOf(location.getLongitude());
		// The fields are set before the message is sent, so the handler already sees the new
		// values.
		handler.sendEmptyMessage(LOCATION_SUCC);
	}

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onLocation(location);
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
	};
}
