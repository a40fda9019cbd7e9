/*
 * Holds one message record as strings plus a Long newId. setMSGSEQID keeps newId in step with
 * MSGSEQID by parsing the id as a number and falling back to 1, while the all-argument constructor
 * and setNewId store values as given without checking them against each other. DaoSession builds a
 * NewsResultDao and registers this class with it.
 */
package com.qh.hy.hgj.ui.login.bean;

public class NewsResult {

    private Long newId;
    private String MSGSEQID;
    private String MSGDATE;
    private String MSGTIME;
    private String CUSTID;
    private String MSGSTAT;
    private String MSGDIRCT;
    private String MSGFORMAT;
    private String MSGBODY;
    private String OPERID;
    private String MSGSOURCE;

    /**
     * Leaves every field null, including newId, until the setters run.
     */
    public NewsResult() {
    }

    /**
     * Assigns each value directly; MSGSEQID is not parsed here, so newId and MSGSEQID can
     * disagree.
     */
    public NewsResult(Long newId, String MSGSEQID, String MSGDATE, String MSGTIME, String CUSTID, String MSGSTAT, String MSGDIRCT, String MSGFORMAT, String MSGBODY, String OPERID, String MSGSOURCE) {
        this.newId = newId;
        this.MSGSEQID = MSGSEQID;
        this.MSGDATE = MSGDATE;
        this.MSGTIME = MSGTIME;
        this.CUSTID = CUSTID;
        this.MSGSTAT = MSGSTAT;
        this.MSGDIRCT = MSGDIRCT;
        this.MSGFORMAT = MSGFORMAT;
        this.MSGBODY = MSGBODY;
        this.OPERID = OPERID;
        this.MSGSOURCE = MSGSOURCE;
    }

    public Long getNewId() {
        return newId;
    }

    /**
     * Changes only newId; MSGSEQID keeps its old value.
     */
    public void setNewId(Long newId) {
        this.newId = newId;
    }

    public String getMSGSEQID() {
        return MSGSEQID;
    }

    // the message sequence id doubles as the entity id; falls back to 1 if not numeric
    public void setMSGSEQID(String MSGSEQID) {
        this.MSGSEQID = MSGSEQID;
        try {
            // Parses the whole string as a signed decimal, e.g. "00123" gives 123, so leading
            // zeros are not kept in newId.
            newId = Long.parseLong(MSGSEQID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Reached for null, "12a", an empty string or a value past the long range, e.g.
            // "99999999999999999999", so every such id ends with the same newId of 1.
            newId = 1L;
        }
    }

    public String getMSGDATE() {
        return MSGDATE;
    }

    public void setMSGDATE(String MSGDATE) {
        this.MSGDATE = MSGDATE;
    }

    public String getMSGTIME() {
        return MSGTIME;
    }

    public void setMSGTIME(String MSGTIME) {
        this.MSGTIME = MSGTIME;
    }

    public String getCUSTID() {
        return CUSTID;
    }

    public void setCUSTID(String CUSTID) {
        this.CUSTID = CUSTID;
    }

    public String getMSGSTAT() {
        return MSGSTAT;
    }

    public void setMSGSTAT(String MSGSTAT) {
        this.MSGSTAT = MSGSTAT;
    }

    public String getMSGDIRCT() {
        return MSGDIRCT;
    }

    public void setMSGDIRCT(String MSGDIRCT) {
        this.MSGDIRCT = MSGDIRCT;
    }

    public String getMSGFORMAT() {
        return MSGFORMAT;
    }

    public void setMSGFORMAT(String MSGFORMAT) {
        this.MSGFORMAT = MSGFORMAT;
    }

    public String getMSGBODY() {
        return MSGBODY;
    }

    public void setMSGBODY(String MSGBODY) {
        this.MSGBODY = MSGBODY;
    }

    public String getOPERID() {
        return OPERID;
    }

    public void setOPERID(String OPERID) {
        this.OPERID = OPERID;
    }

    public String getMSGSOURCE() {
        return MSGSOURCE;
    }

    public void setMSGSOURCE(String MSGSOURCE) {
        this.MSGSOURCE = MSGSOURCE;
    }

}
