// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.utils;

import android.os.Build;

import java.util.Date;

/**
 * System information of the terminal, read here from the platform.
 */
public class SystemInfomation {

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(Build.SERIAL, Build.MODEL);
    }

    /** Setting the system clock needs the terminal's system rights, which an app here lacks. */
    public static boolean setCurrentDateTime(Date date) {
        return false;
    }

    public static class DeviceInfo {
        private final String serialNo;
        private final String terminalType;

        DeviceInfo(String serialNo, String terminalType) {
            this.serialNo = serialNo;
            this.terminalType = terminalType;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getTerminalType() {
            return terminalType;
        }
    }
}
