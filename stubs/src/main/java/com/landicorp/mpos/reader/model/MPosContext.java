// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/**
 * Text resources of the SDK. The stand-in has none, so lookups give null and callers fall back to
 * their own texts.
 */
public class MPosContext {

    public static String getString(String key) {
        return null;
    }
}
