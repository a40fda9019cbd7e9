// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv.data;

public class CandidateAppInfo {
    private byte[] aID;
    private byte[] aPN;
    private byte[] appLabel;
    private byte issCTIndexFlag;

    public byte[] getAID() {
        return aID;
    }

    public void setAID(byte[] aID) {
        this.aID = aID;
    }

    public byte[] getAPN() {
        return aPN;
    }

    public void setAPN(byte[] aPN) {
        this.aPN = aPN;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(byte[] appLabel) {
        this.appLabel = appLabel;
    }

    public byte getIssCTIndexFlag() {
        return issCTIndexFlag;
    }

    public void setIssCTIndexFlag(byte issCTIndexFlag) {
        this.issCTIndexFlag = issCTIndexFlag;
    }

}
