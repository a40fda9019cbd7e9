// Stand-in for the Landi system service client of AndComLib ("com.landicorp.b", obfuscated); the
// terminal's system service isn't available here.
package com.landicorp.b;

import android.util.Log;

/**
 * Silent install and reboot through the terminal's system service. There is none here: requests
 * are only logged.
 */
public class DeviceService {
    private static final String TAG = "DeviceService";
    private static final DeviceService instance = new DeviceService();

    public static DeviceService getInstance() {
        return instance;
    }

    public void installApk(String path) {
        Log.w(TAG, "no system service, not installed: " + path);
    }

    public void reboot() {
        Log.w(TAG, "no system service, not rebooted");
    }
}
