// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** Settings of a PIN entry. */
public class PinEntryCfg {
    public byte mPinBlockFormat;
    public KeyHandle mKeyHandle;
    public byte[] mCardNo;
    public byte[] mPinLenLimit;
    public byte mPinEntryMode;
    public byte mExtraFlag;
    public int mTimeout;
    public int mTimeoutBetweenPinKeys;
    public int mReactionMode;

    public PinEntryCfg(byte pinBlockFormat, KeyHandle keyHandle, byte[] cardNo, byte[] pinLenLimit) {
        mPinBlockFormat = pinBlockFormat;
        mKeyHandle = keyHandle;
        mCardNo = cardNo;
        mPinLenLimit = pinLenLimit;
    }

    public PinEntryCfg(byte pinBlockFormat, KeyHandle keyHandle, byte[] cardNo, byte[] pinLenLimit,
                       byte pinEntryMode, byte extraFlag, int timeout, int timeoutBetweenPinKeys, int reactionMode) {
        this(pinBlockFormat, keyHandle, cardNo, pinLenLimit);
        mPinEntryMode = pinEntryMode;
        mExtraFlag = extraFlag;
        mTimeout = timeout;
        mTimeoutBetweenPinKeys = timeoutBetweenPinKeys;
        mReactionMode = reactionMode;
    }
}
