/*
 * Holds one bank branch record in five string columns. Extending LitePal's DataSupport lets it be
 * stored in and read back from the app's local database through LitePal's inherited save and query
 * methods.
 */
package com.qh.hy.hgj.ui.secondVerify.bean;

import org.litepal.crud.DataSupport;

/**
 * Description:银行信息实体
 */

public class BankInfo extends DataSupport {
    private String BRANCHID;//联行号
    private String BRANCHNAME;//联行名称
    private String BANKNO;//所属银行
    private String PROVID;//所属省份
    private String AREAID;//所属城市

    /**
     * LitePal creates instances by reflection when it loads rows, so this no-argument constructor
     * must stay.
     */
    public BankInfo(){

    }

    public String getBRANCHID() {
        return BRANCHID;
    }

    public void setBRANCHID(String BRANCHID) {
        this.BRANCHID = BRANCHID;
    }

    public String getBRANCHNAME() {
        return BRANCHNAME;
    }

    public void setBRANCHNAME(String BRANCHNAME) {
        this.BRANCHNAME = BRANCHNAME;
    }

    public String getBANKNO() {
        return BANKNO;
    }

    public void setBANKNO(String BANKNO) {
        this.BANKNO = BANKNO;
    }

    public String getPROVID() {
        return PROVID;
    }

    public void setPROVID(String PROVID) {
        this.PROVID = PROVID;
    }

    public String getAREAID() {
        return AREAID;
    }

    public void setAREAID(String AREAID) {
        this.AREAID = AREAID;
    }
}
