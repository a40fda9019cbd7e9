package com.landicorp.device;

import android.os.Process;

public class ModemController {

    /** True when the app runs with the system uid, so it may change system settings itself. */
    public static boolean hasSystemPermission() {
        return Process.myUid() == Process.SYSTEM_UID;
    }
}
