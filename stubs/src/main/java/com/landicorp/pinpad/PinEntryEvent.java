// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** A step of a PIN entry: its state, digits entered so far, the key pressed and the PIN block. */
public class PinEntryEvent {
    public int mState;
    public int mPinNumInputed;
    public int mKeyCode;
    public byte[] mPinBlock;
}
