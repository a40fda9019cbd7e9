package com.qh.hy.hgj.mypossdk.bean;

/**
 * The one row of table HZG_SERVER_KEY, stored through HzgServerKeyDao: batch number, trace number
 * and terminalNo ("POSDEVID|POSID|FILLCODE|PRINTNAME") kept for the A8 terminal.
 */
public class HzgServerKey {

    private Long id;
    private String batchNo;
    private String traceNo;
    private String terminalNo;

    public HzgServerKey() {
    }

    public HzgServerKey(Long id, String batchNo, String traceNo, String terminalNo) {
        this.id = id;
        this.batchNo = batchNo;
        this.traceNo = traceNo;
        this.terminalNo = terminalNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }
}
