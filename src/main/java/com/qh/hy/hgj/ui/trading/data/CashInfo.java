/*
 * Plain data holder: six string fields with a getter and setter each, and no logic or conversion,
 * so amounts and times stay as the text received.
 */
package com.qh.hy.hgj.ui.trading.data;

/**
 * One settlement record of the CASHLOGLIST returned by the settlement query.
 */
public class CashInfo {
    /**
     * Kept as raw strings with no parsing; a field that is never set stays null, and callers
     * convert amounts and dates themselves.
     */
    private String CARDID, TRANSAMT, FEEAMT, TRANSDATE, SYSTIME, TRANSSTATDESC;

    public String getCARDID() {
        return CARDID;
    }

    public void setCARDID(String CARDID) {
        this.CARDID = CARDID;
    }

    public String getTRANSAMT() {
        return TRANSAMT;
    }

    public void setTRANSAMT(String TRANSAMT) {
        this.TRANSAMT = TRANSAMT;
    }

    public String getFEEAMT() {
        return FEEAMT;
    }

    public void setFEEAMT(String FEEAMT) {
        this.FEEAMT = FEEAMT;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getSYSTIME() {
        return SYSTIME;
    }

    public void setSYSTIME(String SYSTIME) {
        this.SYSTIME = SYSTIME;
    }

    public String getTRANSSTATDESC() {
        return TRANSSTATDESC;
    }

    public void setTRANSSTATDESC(String TRANSSTATDESC) {
        this.TRANSSTATDESC = TRANSSTATDESC;
    }
}
