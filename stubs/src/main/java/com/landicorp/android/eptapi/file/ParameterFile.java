// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.file;

/** A parameter file the terminal's TMS delivers. None is delivered here: it doesn't exist. */
public class ParameterFile {

    public ParameterFile(String directory, String name) {
    }

    public boolean isExists() {
        return false;
    }

    public boolean isFirstRun() {
        return false;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
