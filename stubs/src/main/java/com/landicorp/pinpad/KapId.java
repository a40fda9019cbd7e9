// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** Identifies a key area (KAP) of the PIN pad. */
public class KapId {
    public final int mRegionId;
    public final int mKapNum;

    public KapId(int regionId, int kapNum) {
        mRegionId = regionId;
        mKapNum = kapNum;
    }
}
