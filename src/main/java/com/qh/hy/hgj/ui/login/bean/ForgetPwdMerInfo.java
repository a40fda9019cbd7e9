/*
 * Plain holder for three string values, BUSRID, OPERMP and CUSTID, each with a getter and setter;
 * MerInfoAdapter shows the first two in each list row.
 */
package com.qh.hy.hgj.ui.login.bean;

public class ForgetPwdMerInfo {
    private String BUSRID;
    private String OPERMP;
    private String CUSTID;

    public String getBUSRID() {
        return BUSRID;
    }

    public void setBUSRID(String BUSRID) {
        this.BUSRID = BUSRID;
    }

    public String getOPERMP() {
        return OPERMP;
    }

    public void setOPERMP(String OPERMP) {
        this.OPERMP = OPERMP;
    }

    public String getCUSTID() {
        return CUSTID;
    }

    public void setCUSTID(String CUSTID) {
        this.CUSTID = CUSTID;
    }
}
