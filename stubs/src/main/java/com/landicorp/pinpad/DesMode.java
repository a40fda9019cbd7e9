// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** DES settings: encrypt (0) or decrypt (1), and the chaining mode. */
public class DesMode {
    public final byte mOperation;
    public final byte mChainMode;

    public DesMode(byte operation, byte chainMode) {
        mOperation = operation;
        mChainMode = chainMode;
    }
}
