/*
 * Process-wide singleton over the private AIP_SP preferences file. setDeviceInfo stores a device's
 * name and identifier there, and the context passed to the first getInstance call is the one that
 * is kept.
 */
package com.qh.hy.lib.mpossdk.liandi35.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.landicorp.robert.comm.api.DeviceInfo;

/**
 * 保存最近一次连接的连迪读卡器（名称和蓝牙地址）
 */
public class AipSharedPreferences {

    private static AipSharedPreferences instance;
    private SharedPreferences sp;

    private AipSharedPreferences(Context context) {
        // Taking the application context keeps the singleton from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("AIP_SP", Context.MODE_PRIVATE);
    }

    public static synchronized AipSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AipSharedPreferences(context);
        }
        return instance;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        sp.edit().putString("deviceName", deviceInfo.getName())
                .putString("deviceIdentifier", deviceInfo.getIdentifier())
                .commit();
    }
}
