// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** Data the app keeps on the reader: batch and trace numbers, terminal number and a free block. */
public class UserData {
    private String batchNo;
    private String traceNo;
    private String terminalNo;
    private byte[] taximeterData;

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

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public byte[] getTaximeterData() {
        return taximeterData;
    }

    public void setTaximeterData(byte[] taximeterData) {
        this.taximeterData = taximeterData;
    }
}
