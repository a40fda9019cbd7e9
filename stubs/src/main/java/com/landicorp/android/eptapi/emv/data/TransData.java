// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv.data;

public class TransData {
    private byte[] tSI;
    private byte[] tVR;
    private byte[] aRC;
    private byte[] aC;
    private byte[] aIP;
    private byte[] aTC;
    private byte[] cVMR;
    private byte[] issAppDt;
    private byte[] issSrptRslt;
    private byte[] unpreNumber;
    private int numIssSrptRslt;
    private byte cIDFlag;
    private byte cID;

    public byte[] getTSI() {
        return tSI;
    }

    public void setTSI(byte[] tSI) {
        this.tSI = tSI;
    }

    public byte[] getTVR() {
        return tVR;
    }

    public void setTVR(byte[] tVR) {
        this.tVR = tVR;
    }

    public byte[] getARC() {
        return aRC;
    }

    public void setARC(byte[] aRC) {
        this.aRC = aRC;
    }

    public byte[] getAC() {
        return aC;
    }

    public void setAC(byte[] aC) {
        this.aC = aC;
    }

    public byte[] getAIP() {
        return aIP;
    }

    public void setAIP(byte[] aIP) {
        this.aIP = aIP;
    }

    public byte[] getATC() {
        return aTC;
    }

    public void setATC(byte[] aTC) {
        this.aTC = aTC;
    }

    public byte[] getCVMR() {
        return cVMR;
    }

    public void setCVMR(byte[] cVMR) {
        this.cVMR = cVMR;
    }

    public byte[] getIssAppDt() {
        return issAppDt;
    }

    public void setIssAppDt(byte[] issAppDt) {
        this.issAppDt = issAppDt;
    }

    public byte[] getIssSrptRslt() {
        return issSrptRslt;
    }

    public void setIssSrptRslt(byte[] issSrptRslt) {
        this.issSrptRslt = issSrptRslt;
    }

    public byte[] getUnpreNumber() {
        return unpreNumber;
    }

    public void setUnpreNumber(byte[] unpreNumber) {
        this.unpreNumber = unpreNumber;
    }

    public int getNumIssSrptRslt() {
        return numIssSrptRslt;
    }

    public void setNumIssSrptRslt(int numIssSrptRslt) {
        this.numIssSrptRslt = numIssSrptRslt;
    }

    public byte getCIDFlag() {
        return cIDFlag;
    }

    public void setCIDFlag(byte cIDFlag) {
        this.cIDFlag = cIDFlag;
    }

    public byte getCID() {
        return cID;
    }

    public void setCID(byte cID) {
        this.cID = cID;
    }

}
