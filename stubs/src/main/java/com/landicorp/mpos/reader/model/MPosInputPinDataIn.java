// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** A PIN entry request. */
public class MPosInputPinDataIn {
    private byte entryMode;
    private byte pinKeyIndex;
    private byte timeout;
    private byte[] amount;
    private String cardNo;

    public MPosInputPinDataIn() {
    }

    public MPosInputPinDataIn(byte entryMode, byte pinKeyIndex, byte timeout, byte[] amount, String cardNo) {
        this.entryMode = entryMode;
        this.pinKeyIndex = pinKeyIndex;
        this.timeout = timeout;
        this.amount = amount;
        this.cardNo = cardNo;
    }

    public byte getPinKeyIndex() {
        return pinKeyIndex;
    }

    public String getCardNo() {
        return cardNo;
    }
}
