/*
 * Holds one transaction record as plain strings covering dates, amounts, card and merchant
 * identifiers, status and reference codes, with getters and setters. It does no validation or
 * conversion, so every value is stored and returned exactly as set, and null is allowed
 * everywhere. Amounts stay text, so parsing and formatting are left to whoever reads the record.
 * Unlike the card classes it does not implement Parcelable.
 */
package com.qh.hy.hgj.mypossdk.poscash.bean;

public class JiaoyiRecord {

    /**
     * Kept as the string received; no date format is checked here.
     */
    private String transdate;//交易日期
    private String transseqid;//交易流水
    /**
     * Amount as text; no unit, sign or decimal format is enforced, and the same holds for feeamt.
     */
    private String transamt;//交易金额
    private String ordid;//平台订单流水
    private String mername;//商户名称
    /**
     * Type code as a string; its readable form is held separately in transtypedesc and is not
     * derived from it.
     */
    private String transtype;//交易类型
    private String transtypedesc;//交易类型描述
    private String systime;//平台时间
    /**
     * Status code as a string; transstatdesc holds its description, and the two are set
     * independently, so they can disagree.
     */
    private String transstat;//交易状态
    private String transstatdesc;//交易说明
    /**
     * Card number stored as given; this class does no masking or formatting.
     */
    private String cardid;//交易卡号
    private String feeamt;//手续费
    private String bankmerid;//商户号
    private String banktermid;//终端号
    private String posseqid;//pos工作序列号
    /**
     * Expiry stored as given, with no reformatting.
     */
    private String expdate;//卡过期时间
    private String refnum;//检索参考号
    private String authcode;//授权号

    public String getTransdate() {
        return transdate;
    }

    public void setTransdate(String transdate) {
        this.transdate = transdate;
    }

    public String getTransseqid() {
        return transseqid;
    }

    public void setTransseqid(String transseqid) {
        this.transseqid = transseqid;
    }

    public String getTransamt() {
        return transamt;
    }

    public void setTransamt(String transamt) {
        this.transamt = transamt;
    }

    public String getOrdid() {
        return ordid;
    }

    public void setOrdid(String ordid) {
        this.ordid = ordid;
    }

    public String getMername() {
        return mername;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getTranstypedesc() {
        return transtypedesc;
    }

    public void setTranstypedesc(String transtypedesc) {
        this.transtypedesc = transtypedesc;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getTransstat() {
        return transstat;
    }

    public void setTransstat(String transstat) {
        this.transstat = transstat;
    }

    public String getTransstatdesc() {
        return transstatdesc;
    }

    public void setTransstatdesc(String transstatdesc) {
        this.transstatdesc = transstatdesc;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getFeeamt() {
        return feeamt;
    }

    public void setFeeamt(String feeamt) {
        this.feeamt = feeamt;
    }

    public String getBankmerid() {
        return bankmerid;
    }

    public void setBankmerid(String bankmerid) {
        this.bankmerid = bankmerid;
    }

    public String getBanktermid() {
        return banktermid;
    }

    public void setBanktermid(String banktermid) {
        this.banktermid = banktermid;
    }

    public String getPosseqid() {
        return posseqid;
    }

    public void setPosseqid(String posseqid) {
        this.posseqid = posseqid;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getRefnum() {
        return refnum;
    }

    public void setRefnum(String refnum) {
        this.refnum = refnum;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }
}
