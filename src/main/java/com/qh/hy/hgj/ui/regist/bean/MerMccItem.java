/*
 * Holds five string properties, each read and written through a matching getter and setter with no
 * checks or conversion, so every value is null until set.
 */
package com.qh.hy.hgj.ui.regist.bean;

public class MerMccItem {
    private String ITEMNO;
    private String ITEMNAME;
    /**
     * Kept as a String, so any numeric comparison of the level needs parsing by the caller.
     */
    private String ITEMLEVEL;
    private String UP1ITEM;
    private String UP2ITEM;

    public String getITEMNO() {
        return ITEMNO;
    }

    public void setITEMNO(String ITEMNO) {
        this.ITEMNO = ITEMNO;
    }

    public String getITEMNAME() {
        return ITEMNAME;
    }

    public void setITEMNAME(String ITEMNAME) {
        this.ITEMNAME = ITEMNAME;
    }

    public String getITEMLEVEL() {
        return ITEMLEVEL;
    }

    public void setITEMLEVEL(String ITEMLEVEL) {
        this.ITEMLEVEL = ITEMLEVEL;
    }

    public String getUP1ITEM() {
        return UP1ITEM;
    }

    public void setUP1ITEM(String UP1ITEM) {
        this.UP1ITEM = UP1ITEM;
    }

    public String getUP2ITEM() {
        return UP2ITEM;
    }

    public void setUP2ITEM(String UP2ITEM) {
        this.UP2ITEM = UP2ITEM;
    }
}
