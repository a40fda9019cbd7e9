// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.utils;

import android.os.Build;
import android.os.SystemClock;

import java.util.Date;

/**
 * System information of the terminal, read here from the platform.
 */
public class SystemInfomation {

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(Build.SERIAL, Build.MODEL);
    }

    /** Sets the system clock; the terminal's service holds the right to. */
    public static boolean setCurrentDateTime(Date date) {
        return SystemClock.setCurrentTimeMillis(date.getTime());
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
