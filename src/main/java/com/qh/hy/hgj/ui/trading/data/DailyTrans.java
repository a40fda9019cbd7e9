/*
 * Holds one day's totals as strings and derives typed and formatted values from them on every
 * call. getIntNum and the two double getters turn null or empty text into 0, and the two string
 * getters format those doubles with two decimals.
 */
package com.qh.hy.hgj.ui.trading.data;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Totals of one day (TRANSDATE yyyyMMdd): count, amount and fee. The derived getters feed the
 * statistics chart.
 */
public class DailyTrans {
    private String TRANSDATE, TOTALCNT, TOTALAMT, TOTALFEE;

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getTOTALCNT() {
        return TOTALCNT;
    }

    public void setTOTALCNT(String TOTALCNT) {
        this.TOTALCNT = TOTALCNT;
    }

    public String getTOTALAMT() {
        return TOTALAMT;
    }

    public void setTOTALAMT(String TOTALAMT) {
        this.TOTALAMT = TOTALAMT;
    }

    public String getTOTALFEE() {
        return TOTALFEE;
    }

    public void setTOTALFEE(String TOTALFEE) {
        this.TOTALFEE = TOTALFEE;
    }

    /** Date label MM-dd, e.g. 20240315 gives "03-15". */
    public String getShowTRANSDATE() {
        // Requires a TRANSDATE of at least 8 characters; positions 4-5 and 6-7 hold the month and
        // day.
        return TRANSDATE.substring(4, 6) + "-" + TRANSDATE.substring(6, 8);
    }

    public int getIntNum() {
        // Null or empty counts as 0; other text is trimmed and then parsed, so " 12 " gives 12,
        // and non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(TOTALCNT) ? 0 : Integer.parseInt(TOTALCNT.trim());
    }

    public double getDoubleTotalMoeny() {
        return TextUtils.isEmpty(TOTALAMT) ? 0 : Double.parseDouble(TOTALAMT.trim());
    }

    public String getStringTotalMoeny() {
        // Always two decimals, e.g. 1234.5 gives "1234.50" and a missing amount gives "0.00";
        // DecimalFormat uses the default locale's decimal separator.
        return new DecimalFormat("0.00").format(getDoubleTotalMoeny());
    }

    public double getDoubleTotalCharge() {
        return TextUtils.isEmpty(TOTALFEE) ? 0 : Double.parseDouble(TOTALFEE.trim());
    }

    public String getStringTotalCharge() {
        // Same rule for the fee, e.g. 0.6 gives "0.60" and a missing fee gives "0.00".
        return new DecimalFormat("0.00").format(getDoubleTotalCharge());
    }
}
