/*
 * Holds one image review application record as plain string fields, read and written through
 * getters and setters. Serializable needs no further code because every field is a String.
 * java.lang.reflect.Type declares no abstract method, so implementing it requires nothing more.
 */
package com.qh.hy.hgj.ui.secondVerify.bean;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Description:影像复核列表实体对象
 */

public class VerifyRecord implements Serializable , Type {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field therefore makes earlier serialized records unreadable.
     */
    private String AUTHID;//关联ID
    private String CUSTID;//客户号
    private String AUTHDATE;//申请日期
    private String AUTHTIME;//申请时间
    private String AUTHSEQID;//申请流水号
    private String AUTHTYPE;//授权类型 00:通道开启 10:额度变更 20:费率变更 30:资质审批 40:联通信息变更 50:非常规时段交易 60:非常用地交易
    private String PHOTOSTAT;//图片复核状态
    private String AUTHSTAT;//记录状态
    private String IMAGEBM;//最新申请内容  'amount':POS额度 'turnon':通道开启 ‘sy’:首页资讯
    private String TRANSSTAT;//交易状态 00审核通过 10等待审核 20审核驳回
    private String REJECTDESC;//驳回原因
    private String CRCARDAUTHORD;//费率调整分类 00不调整费率  10线上调整费率  11线下调整费率
    private String AUDITOPER;//审核操作员号

    /**
     * Every field starts null and stays null until its setter runs.
     */
    public VerifyRecord(){

    }

    /**
     * Setters store values as given. Nothing in this class checks the documented code values such
     * as AUTHTYPE or TRANSSTAT.
     */
    public void setAUTHID(String AUTHID) {
        this.AUTHID = AUTHID;
    }

    public String getAUTHID() {
        return AUTHID;
    }

    public String getCUSTID() {
        return CUSTID;
    }

    public void setCUSTID(String CUSTID) {
        this.CUSTID = CUSTID;
    }

    public String getAUTHDATE() {
        return AUTHDATE;
    }

    public void setAUTHDATE(String AUTHDATE) {
        this.AUTHDATE = AUTHDATE;
    }

    public String getAUTHSEQID() {
        return AUTHSEQID;
    }

    public void setAUTHSEQID(String AUTHSEQID) {
        this.AUTHSEQID = AUTHSEQID;
    }

    public String getAUTHTYPE() {
        return AUTHTYPE;
    }

    public void setAUTHTYPE(String AUTHTYPE) {
        this.AUTHTYPE = AUTHTYPE;
    }

    public String getPHOTOSTAT() {
        return PHOTOSTAT;
    }

    public void setPHOTOSTAT(String PHOTOSTAT) {
        this.PHOTOSTAT = PHOTOSTAT;
    }

    public String getTRANSSTAT() {
        return TRANSSTAT;
    }

    public void setTRANSSTAT(String TRANSSTAT) {
        this.TRANSSTAT = TRANSSTAT;
    }

    public String getAUTHTIME() {
        return AUTHTIME;
    }

    public void setAUTHTIME(String AUTHTIME) {
        this.AUTHTIME = AUTHTIME;
    }

    public String getAUTHDETL() {
        return AUTHDETL;
    }

    public void setAUTHDETL(String AUTHDETL) {
        this.AUTHDETL = AUTHDETL;
    }

    /**
     * Declared after its accessors. Java field order affects neither access nor default
     * serialization, which matches fields by name.
     */
    private String AUTHDETL;//申请内容

    public String getAUDITOPER() {
        return AUDITOPER;
    }

    public void setAUDITOPER(String AUDITOPER) {
        this.AUDITOPER = AUDITOPER;
    }

    public String getREJECTDESC() {
        return REJECTDESC;
    }

    public void setREJECTDESC(String REJECTDESC) {
        this.REJECTDESC = REJECTDESC;
    }

    public String getCRCARDAUTHORD() {
        return CRCARDAUTHORD;
    }

    public void setCRCARDAUTHORD(String CRCARDAUTHORD) {
        this.CRCARDAUTHORD = CRCARDAUTHORD;
    }

    public String getAUTHSTAT() {
        return AUTHSTAT;
    }

    public void setAUTHSTAT(String AUTHSTAT) {
        this.AUTHSTAT = AUTHSTAT;
    }

    public String getIMAGEBM() {
        return IMAGEBM;
    }

    public void setIMAGEBM(String IMAGEBM) {
        this.IMAGEBM = IMAGEBM;
    }
}
