/*
 * Carries a merchant's spending limits as raw strings: one per-transaction value and one per-day
 * value for each of three payment channels. No parsing or range checks happen here, so callers
 * must convert and validate the amounts themselves.
 */
package com.qh.hy.hgj.ui.secondVerify.bean;

/**
 * Description:商户消费额度
 */
public class MerLimit {
    /**
     * 银行卡单笔消费额度
     */
    private String DCONELIMIT;
    /**
     * 银行卡单日消费额度
     */
    private String DCDAYLIMIT;
    /**
     * 信用卡单笔消费额度
     */
    private String FCONELIMIT;
    /**
     * 信用卡单日消费额度
     */
    private String FCDAYLIMIT;
    /**
     * POS单笔消费额度/Wap支付
     */
    private String POSONELIMIT;
    /**
     * POS单日消费额度/Wap支付
     */
    private String POSDAYLIMIT;

    /**
     * Each getter returns the field as it was set, or null if it was never assigned. A missing
     * limit therefore reaches callers as null rather than zero.
     */
    public String getDCONELIMIT() {
        return DCONELIMIT;
    }

    public void setDCONELIMIT(String DCONELIMIT) {
        this.DCONELIMIT = DCONELIMIT;
    }

    public String getDCDAYLIMIT() {
        return DCDAYLIMIT;
    }

    public void setDCDAYLIMIT(String DCDAYLIMIT) {
        this.DCDAYLIMIT = DCDAYLIMIT;
    }

    public String getFCONELIMIT() {
        return FCONELIMIT;
    }

    public void setFCONELIMIT(String FCONELIMIT) {
        this.FCONELIMIT = FCONELIMIT;
    }

    public String getFCDAYLIMIT() {
        return FCDAYLIMIT;
    }

    public void setFCDAYLIMIT(String FCDAYLIMIT) {
        this.FCDAYLIMIT = FCDAYLIMIT;
    }

    public String getPOSONELIMIT() {
        return POSONELIMIT;
    }

    public void setPOSONELIMIT(String POSONELIMIT) {
        this.POSONELIMIT = POSONELIMIT;
    }

    public String getPOSDAYLIMIT() {
        return POSDAYLIMIT;
    }

    public void setPOSDAYLIMIT(String POSDAYLIMIT) {
        this.POSDAYLIMIT = POSDAYLIMIT;
    }
}
