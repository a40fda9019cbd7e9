// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv.data;

public class TerminalConfiguration {
    private byte tmType;
    private byte[] tmCap;
    private byte[] tmCapAd;
    private byte[] pOSEntryMode;
    private byte supPSESelect;
    private byte supAppConfirm;
    private byte supAppDispOrder;
    private byte supMulLang;
    private byte supIssCertCheck;
    private byte supDDOLFlag;
    private byte supBypassPIN;
    private byte supFlrLmtCheck;
    private byte supRndOnlineSlt;
    private byte supVeloCheck;
    private byte supTransLog;
    private byte tmRmCheckFlag;
    private byte supTmActionCode;
    private byte supForceOnline;
    private byte supForceAccept;
    private byte supAdvice;
    private byte supCardVoiceRef;
    private byte supBatchCollect;
    private byte supOnlineCollect;
    private byte supTDOLFlag;

    public byte getTmType() {
        return tmType;
    }

    public void setTmType(byte tmType) {
        this.tmType = tmType;
    }

    public byte[] getTmCap() {
        return tmCap;
    }

    public void setTmCap(byte[] tmCap) {
        this.tmCap = tmCap;
    }

    public byte[] getTmCapAd() {
        return tmCapAd;
    }

    public void setTmCapAd(byte[] tmCapAd) {
        this.tmCapAd = tmCapAd;
    }

    public byte[] getPOSEntryMode() {
        return pOSEntryMode;
    }

    public void setPOSEntryMode(byte[] pOSEntryMode) {
        this.pOSEntryMode = pOSEntryMode;
    }

    public byte getSupPSESelect() {
        return supPSESelect;
    }

    public void setSupPSESelect(byte supPSESelect) {
        this.supPSESelect = supPSESelect;
    }

    public byte getSupAppConfirm() {
        return supAppConfirm;
    }

    public void setSupAppConfirm(byte supAppConfirm) {
        this.supAppConfirm = supAppConfirm;
    }

    public byte getSupAppDispOrder() {
        return supAppDispOrder;
    }

    public void setSupAppDispOrder(byte supAppDispOrder) {
        this.supAppDispOrder = supAppDispOrder;
    }

    public byte getSupMulLang() {
        return supMulLang;
    }

    public void setSupMulLang(byte supMulLang) {
        this.supMulLang = supMulLang;
    }

    public byte getSupIssCertCheck() {
        return supIssCertCheck;
    }

    public void setSupIssCertCheck(byte supIssCertCheck) {
        this.supIssCertCheck = supIssCertCheck;
    }

    public byte getSupDDOLFlag() {
        return supDDOLFlag;
    }

    public void setSupDDOLFlag(byte supDDOLFlag) {
        this.supDDOLFlag = supDDOLFlag;
    }

    public byte getSupBypassPIN() {
        return supBypassPIN;
    }

    public void setSupBypassPIN(byte supBypassPIN) {
        this.supBypassPIN = supBypassPIN;
    }

    public byte getSupFlrLmtCheck() {
        return supFlrLmtCheck;
    }

    public void setSupFlrLmtCheck(byte supFlrLmtCheck) {
        this.supFlrLmtCheck = supFlrLmtCheck;
    }

    public byte getSupRndOnlineSlt() {
        return supRndOnlineSlt;
    }

    public void setSupRndOnlineSlt(byte supRndOnlineSlt) {
        this.supRndOnlineSlt = supRndOnlineSlt;
    }

    public byte getSupVeloCheck() {
        return supVeloCheck;
    }

    public void setSupVeloCheck(byte supVeloCheck) {
        this.supVeloCheck = supVeloCheck;
    }

    public byte getSupTransLog() {
        return supTransLog;
    }

    public void setSupTransLog(byte supTransLog) {
        this.supTransLog = supTransLog;
    }

    public byte getTmRmCheckFlag() {
        return tmRmCheckFlag;
    }

    public void setTmRmCheckFlag(byte tmRmCheckFlag) {
        this.tmRmCheckFlag = tmRmCheckFlag;
    }

    public byte getSupTmActionCode() {
        return supTmActionCode;
    }

    public void setSupTmActionCode(byte supTmActionCode) {
        this.supTmActionCode = supTmActionCode;
    }

    public byte getSupForceOnline() {
        return supForceOnline;
    }

    public void setSupForceOnline(byte supForceOnline) {
        this.supForceOnline = supForceOnline;
    }

    public byte getSupForceAccept() {
        return supForceAccept;
    }

    public void setSupForceAccept(byte supForceAccept) {
        this.supForceAccept = supForceAccept;
    }

    public byte getSupAdvice() {
        return supAdvice;
    }

    public void setSupAdvice(byte supAdvice) {
        this.supAdvice = supAdvice;
    }

    public byte getSupCardVoiceRef() {
        return supCardVoiceRef;
    }

    public void setSupCardVoiceRef(byte supCardVoiceRef) {
        this.supCardVoiceRef = supCardVoiceRef;
    }

    public byte getSupBatchCollect() {
        return supBatchCollect;
    }

    public void setSupBatchCollect(byte supBatchCollect) {
        this.supBatchCollect = supBatchCollect;
    }

    public byte getSupOnlineCollect() {
        return supOnlineCollect;
    }

    public void setSupOnlineCollect(byte supOnlineCollect) {
        this.supOnlineCollect = supOnlineCollect;
    }

    public byte getSupTDOLFlag() {
        return supTDOLFlag;
    }

    public void setSupTDOLFlag(byte supTDOLFlag) {
        this.supTDOLFlag = supTDOLFlag;
    }

}
