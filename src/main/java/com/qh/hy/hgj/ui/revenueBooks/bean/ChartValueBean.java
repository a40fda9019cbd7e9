/*
 * Carries one point for the statement analysis chart: a date string and an amount string, set
 * through the two-argument constructor or the setters.
 */
package com.qh.hy.hgj.ui.revenueBooks.bean;

/**
 * Description：对账单分析图表数据bean
 */
public class ChartValueBean {
    private String TRANSDATE;
    private String TRANSAMT;


    public ChartValueBean() {
    }

    public ChartValueBean(String transdate, String transamt) {
        TRANSDATE = transdate;
        TRANSAMT = transamt;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getTRANSAMT() {
        return TRANSAMT;
    }

    public void setTRANSAMT(String TRANSAMT) {
        this.TRANSAMT = TRANSAMT;
    }
}
