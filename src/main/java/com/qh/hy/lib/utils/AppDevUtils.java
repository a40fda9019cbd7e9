/*
 * Answers device questions from Build and system services: whether the model is one of two
 * all-in-one POS terminals, whether a network is connected, which device identifier to use based
 * on that POS check, and a shortcut to wireless settings.
 */
package com.qh.hy.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;


/**
 * 设备相关的工具
 */
public class AppDevUtils {

	/**
	 * 是否为一体式 POS 终端（联迪 A8、慧银 Q1）。
	 */
	public static boolean isPos() {
		// Model names are compared without regard to case.
		return "APOS A8".equalsIgnoreCase(Build.MODEL) || "WIZARHAND_Q1".equalsIgnoreCase(Build.MODEL);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network, getActiveNetworkInfo returns null, and that counts as
		// not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 设备标识：POS 终端取序列号，手机取 ANDROID_ID。
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceId(Context context) {
		// The serial is used only on the POS models and only when it is non-null and not
		// Build.UNKNOWN; every other case falls back to ANDROID_ID.
		if (isPos() && Build.SERIAL != null && !Build.UNKNOWN.equals(Build.SERIAL)) {
			return Build.SERIAL;
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void openNetworkSetting(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
