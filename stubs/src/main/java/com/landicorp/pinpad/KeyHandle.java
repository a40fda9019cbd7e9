// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** A key slot in a key area. */
public class KeyHandle {
    public final KapId mKapId;
    public final int mKeySystem;
    public final int mKeyId;

    public KeyHandle(KapId kapId, int keySystem, int keyId) {
        mKapId = kapId;
        mKeySystem = keySystem;
        mKeyId = keyId;
    }
}
