package com.landicorp.communication;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.landicorp.util.SleepUtil;

/**
 * Switches Wi-Fi and waits for the adapter to reach the new state.
 */
public class WifiManager2 {

    private static final int WAIT_MS = 10000;

    private final WifiManager wifiManager;

    public WifiManager2(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Returns true once Wi-Fi is in the requested state, false if it doesn't get there in time. */
    public boolean setEnabled(boolean enabled) {
        int target = enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED;
        if (wifiManager.getWifiState() == target) {
            return true;
        }
        if (!wifiManager.setWifiEnabled(enabled)) {
            return false;
        }
        for (int waited = 0; waited < WAIT_MS; waited += 100) {
            if (wifiManager.getWifiState() == target) {
                return true;
            }
            SleepUtil.sleep(100);
        }
        return false;
    }
}
