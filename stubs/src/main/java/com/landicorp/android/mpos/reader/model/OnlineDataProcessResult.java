// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.android.mpos.reader.model;

/** The card's final decision after the host's reply, with the response IC data. */
public class OnlineDataProcessResult {

    public enum OnlineDataProcessOption {
        APPROVE, DENIAL, IC_TRADE_FAILED
    }

    private byte[] ICCardData;
    private OnlineDataProcessOption onlineDataProcessOption;

    public byte[] getICCardData() {
        return ICCardData;
    }

    public void setICCardData(byte[] ICCardData) {
        this.ICCardData = ICCardData;
    }

    public OnlineDataProcessOption getOnlineDataProcessOption() {
        return onlineDataProcessOption;
    }

    public void setOnlineDataProcessOption(OnlineDataProcessOption onlineDataProcessOption) {
        this.onlineDataProcessOption = onlineDataProcessOption;
    }
}
