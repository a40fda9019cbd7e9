package com.landicorp.device;

import android.os.Process;

import java.io.File;

public class ModemController {

    /** True when the app runs with the system uid, so it may change system settings itself. */
    public static boolean hasSystemPermission() {
        return Process.myUid() == Process.SYSTEM_UID;
    }

    /** True when an su binary is installed, so commands can run as root. */
    public static boolean isRootMode() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
