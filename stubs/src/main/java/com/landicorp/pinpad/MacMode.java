// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** MAC algorithm settings. */
public class MacMode {
    public final byte mAlgorithm;
    public final byte mPaddingMode;
    public final byte mFlag;
    public final boolean mRouteEnc;

    public MacMode(byte algorithm, byte paddingMode, byte flag, boolean routeEnc) {
        mAlgorithm = algorithm;
        mPaddingMode = paddingMode;
        mFlag = flag;
        mRouteEnc = routeEnc;
    }
}
