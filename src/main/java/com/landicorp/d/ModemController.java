package com.landicorp.d;

import java.io.File;

public class ModemController {

    /** True when an su binary is installed, so commands can run as root. */
    public static boolean isRootMode() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
