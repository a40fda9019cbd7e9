/*
 * LitePal model whose three string fields are mapped to table columns. The DataSupport base
 * supplies saving and querying, and the accessors here do no validation.
 */
package com.qh.hy.lib.bean.posKeys;

import org.litepal.crud.DataSupport;

/**
 * 慧银终端保存的批次号、流水号和终端信息（LitePal 表）。
 */
public class ServerKey extends DataSupport {

    private String batchNo;
    private String traceNo;
    private String terminalNo;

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
