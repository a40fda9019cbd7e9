/*
 * Describes one statement category: an id, a display name, a mode code and an item number, each a
 * string with a matching getter and setter and no other logic.
 */
package com.qh.hy.hgj.ui.revenueBooks.bean;

/**
 * Description：对账单大类bean
 */
public class ModeBean {
    private String MODEID;
    private String MODENAME;
    private String TRANSMODE;
    private String ITEMNO;

    public String getMODEID() {
        return MODEID;
    }

    public void setMODEID(String MODEID) {
        this.MODEID = MODEID;
    }

    public String getMODENAME() {
        return MODENAME;
    }

    public void setMODENAME(String MODENAME) {
        this.MODENAME = MODENAME;
    }

    public String getTRANSMODE() {
        return TRANSMODE;
    }

    public void setTRANSMODE(String TRANSMODE) {
        this.TRANSMODE = TRANSMODE;
    }

    public String getITEMNO() {
        return ITEMNO;
    }

    public void setITEMNO(String ITEMNO) {
        this.ITEMNO = ITEMNO;
    }
}
