// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.android.mpos.reader.model;

/** Result of starting a chip-card sale: the PIN block (null without PIN), the IC data and the next step. */
public class StartPBOCResult {

    public enum StartPBOCResultOption {
        APPROVE, DENIAL, IC_FALL_BACK, ONLINE_REQUEST
    }

    private byte[] pwdData;
    private byte[] ICCardData;
    private StartPBOCResultOption option;

    public byte[] getPwdData() {
        return pwdData;
    }

    public void setPwdData(byte[] pwdData) {
        this.pwdData = pwdData;
    }

    public byte[] getICCardData() {
        return ICCardData;
    }

    public void setICCardData(byte[] ICCardData) {
        this.ICCardData = ICCardData;
    }

    public StartPBOCResultOption getOption() {
        return option;
    }

    public void setOption(StartPBOCResultOption option) {
        this.option = option;
    }
}
