/*
 * Wraps a native card-reader library chosen by device model, with each public method passing its
 * argument straight to a native call and returning the native result unchanged.
 */
package com.daldevo.readcard;

public class XssSwiper {
    private final static String TAG = "XssSwiper";

    // The S67 model uses its own native reader library
    static {
        // Other models, compared case-insensitively, get the default library; if loading fails,
        // the class cannot initialize, so no method here is usable.
        if (android.os.Build.MODEL.equalsIgnoreCase("S67")){
            System.loadLibrary("XSS_GXQ04");
        }else {
            System.loadLibrary("XSS_GXQ03");
        }
    }

    private native String xssGetPsamId();
    public String getPsamId() { return xssGetPsamId(); }

    private native String xssGetRandom();
    public String getRandom() { return xssGetRandom(); }

    private native String xssGetKey();
    public String getKey() {return xssGetKey();}

    private native String xssGetCardData(long timeout);
    public String getCardData(long timeout) {return xssGetCardData(timeout);}

    private native int xssStopGetCardData();
    public int stopGetCardData() {return xssStopGetCardData();}

    private native String getTrackData(long delay);
    public String trackData(long delay) { return getTrackData(delay);}
}
