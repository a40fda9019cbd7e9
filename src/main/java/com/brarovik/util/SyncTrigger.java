package com.brarovik.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Named flags that ask for a settings sync.
 */
public class SyncTrigger {
    private static final Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public static synchronized void setFlag(String name, boolean value) {
        flags.put(name, value);
    }
}
