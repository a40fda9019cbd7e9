// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

public class MPocCalculateMacDataIn {
    private Byte macKeyIndex;
    private byte[] macDataIn;
    private byte manufacturerCode;

    public void setMacKeyIndex(Byte macKeyIndex) {
        this.macKeyIndex = macKeyIndex;
    }

    public void setMacDataIn(byte[] macDataIn) {
        this.macDataIn = macDataIn;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public Byte getMacKeyIndex() {
        return macKeyIndex;
    }

    public byte[] getMacDataIn() {
        return macDataIn;
    }
}
