/*
 * A plain holder for six string fields, read and written through getters and setters with no
 * checks; unlike the other beans here it carries no JSON annotations.
 */
package com.qh.hy.hgj.ui.receipt.bean;

public class RecvRetItem {
    /**
     * All six fields are declared in one statement and default to null.
     */
    private String RECVSEQID, RECVTYPE, RECVAMT, RECVSTAT, RECVDESC, RECVEXT;

    public RecvRetItem() {
    }

    /**
     * Fills four of the six fields. RECVSEQID and RECVEXT stay null until their setters are
     * called, and the no-argument constructor leaves all six null.
     */
    public RecvRetItem(String recv_type, String recv_amt, String recv_stat, String recv_desc) {
        super();
        this.RECVTYPE = recv_type;
        this.RECVAMT = recv_amt;
        this.RECVSTAT = recv_stat;
        this.RECVDESC = recv_desc;
    }

    public String getRECVSEQID() {
        return RECVSEQID;
    }

    public void setRECVSEQID(String RECVSEQID) {
        this.RECVSEQID = RECVSEQID;
    }

    public String getRECVTYPE() {
        return RECVTYPE;
    }

    public void setRECVTYPE(String RECVTYPE) {
        this.RECVTYPE = RECVTYPE;
    }

    public String getRECVAMT() {
        return RECVAMT;
    }

    public void setRECVAMT(String RECVAMT) {
        this.RECVAMT = RECVAMT;
    }

    public String getRECVSTAT() {
        return RECVSTAT;
    }

    public void setRECVSTAT(String RECVSTAT) {
        this.RECVSTAT = RECVSTAT;
    }

    public String getRECVDESC() {
        return RECVDESC;
    }

    public void setRECVDESC(String RECVDESC) {
        this.RECVDESC = RECVDESC;
    }

    public String getRECVEXT() {
        return RECVEXT;
    }

    public void setRECVEXT(String RECVEXT) {
        this.RECVEXT = RECVEXT;
    }

}
