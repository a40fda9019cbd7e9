/*
 * Holds one statement date together with its expense and income totals, all kept as strings and
 * reached only through plain getters and setters.
 */
package com.qh.hy.hgj.ui.revenueBooks.bean;

public class CollRevenDto {

    /**
     * 字符 时间，对账单显示日期
     */
    private String TRANSDATE;
    /**
     * 字符 支出总金额
     */
    private String ZCTRANSAMT;
    /**
     * 字符 收入总金额
     */
    private String SRTRANSAMT;

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getZCTRANSAMT() {
        return ZCTRANSAMT;
    }

    public void setZCTRANSAMT(String ZCTRANSAMT) {
        this.ZCTRANSAMT = ZCTRANSAMT;
    }

    public String getSRTRANSAMT() {
        return SRTRANSAMT;
    }

    public void setSRTRANSAMT(String SRTRANSAMT) {
        this.SRTRANSAMT = SRTRANSAMT;
    }
}
