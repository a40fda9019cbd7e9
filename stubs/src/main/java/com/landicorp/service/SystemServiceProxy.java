// Stand-in for the Landi system service proxy (the terminal's system service isn't available here).
package com.landicorp.service;

import android.util.Log;

/**
 * System settings changed through the terminal's system service. There is none here: requests are
 * only logged.
 */
public class SystemServiceProxy {
    private static final SystemServiceProxy instance = new SystemServiceProxy();

    public static SystemServiceProxy getInstance() {
        return instance;
    }

    public void setAirplaneMode(boolean enabled) {
        Log.w("SystemServiceProxy", "no system service, airplane mode not set: " + enabled);
    }
}
