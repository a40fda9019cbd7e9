/*
 * A data holder for one receipt type entry with seven string fields, filled either through the
 * seven-argument constructor or through setters. Each getter carries a fastjson JSONField
 * annotation with the field's exact upper-case name, pinning the JSON key. Setters and
 * constructors do no checking, so null values pass through.
 */
package com.qh.hy.hgj.ui.receipt.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecvTypeItem {

    private String RECVTYPE;// 收款类型

    private String RECVAMT;// 收款金额

    private String RECVAMT2;

    private String CHECKTYPE;

    private String ADDINFO;

    private String RECVMODE;

    private String SUBJECT;// 科目

    /**
     * Leaves all seven fields null, so every value must come from the setters.
     */
    public RecvTypeItem() {
        super();
    }

    /**
     * Arguments map to fields strictly by position: RECVTYPE, RECVAMT, RECVAMT2, CHECKTYPE,
     * ADDINFO, RECVMODE, SUBJECT. All are Strings, so swapping two still compiles and stores them
     * in the wrong fields.
     */
    public RecvTypeItem(String recv_type, String recv_amt, String recv_amt2, String check_type, String add_info,
                        String recv_mode, String subject) {
        super();
        this.RECVTYPE = recv_type;
        this.RECVAMT = recv_amt;
        this.RECVAMT2 = recv_amt2;
        this.CHECKTYPE = check_type;
        this.ADDINFO = add_info;
        this.RECVMODE = recv_mode;
        this.SUBJECT = subject;
    }

    @JSONField(name = "RECVTYPE")
    public String getRECVTYPE() {
        return this.RECVTYPE;
    }

    public void setRECVTYPE(String RECVTYPE) {
        this.RECVTYPE = RECVTYPE;
    }

    @JSONField(name = "RECVAMT")
    public String getRECVAMT() {
        return this.RECVAMT;
    }

    public void setRECVAMT(String RECVAMT) {
        this.RECVAMT = RECVAMT;
    }

    @JSONField(name = "RECVAMT2")
    public String getRECVAMT2() {
        return this.RECVAMT2;
    }

    public void setRECVAMT2(String RECVAMT2) {
        this.RECVAMT2 = RECVAMT2;
    }

    @JSONField(name = "CHECKTYPE")
    public String getCHECKTYPE() {
        return this.CHECKTYPE;
    }

    public void setCHECKTYPE(String CHECKTYPE) {
        this.CHECKTYPE = CHECKTYPE;
    }

    @JSONField(name = "ADDINFO")
    public String getADDINFO() {
        return this.ADDINFO;
    }

    public void setADDINFO(String ADDINFO) {
        this.ADDINFO = ADDINFO;
    }

    @JSONField(name = "RECVMODE")
    public String getRECVMODE() {
        return this.RECVMODE;
    }

    public void setRECVMODE(String RECVMODE) {
        this.RECVMODE = RECVMODE;
    }

    @JSONField(name = "SUBJECT")
    public String getSUBJECT() {
        return this.SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }
}
