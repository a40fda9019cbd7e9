/*
 * Represents one transaction record, with every value kept as a string. Most fields are public and
 * also have getters and setters, while showDate is private and reachable only through its
 * accessors. TransFlowAdapter reads TRANSDATE, TRANSMODE and TRANSAMT from it.
 * TransactionFlowAdapter reads showDate, TRANSMODE, TRANSAMT, MODENAME and REVENUEPICURL.
 */
package com.qh.hy.hgj.ui.revenueBooks.bean;

import java.io.Serializable;

/**
 * Description：交易流水实体类
 */
public class TransFlowInfo implements Serializable{

    /** 字符 交易时间 */
    public String TRANSDATE;
    /** 字符 交易明细流水号 */
    public String TRANSSEQID;
    /** 字符	收支类型	0：支出	1：收入	2：冲正支出	3：冲正收入 */
    public String TRANSMODE;
    /** 字符	收支类型描述 */
    public String TRANSMODEDESC;
    /** 字符	关联订单号 */
    public String ORDID;
    /** 字符	转出金融资产ID */
    public String TRANSSOURCE;
    /** 字符	转入金融资产ID */
    public String TRANSTARGET;
    /** 字符	交易金额 */
    public String TRANSAMT;
    /** 字符	交易描述 */
    public String REMARK;
    /** 字符	修改备注 */
    public String UPDATEDESC;
    /*** 字符  附件流水*/
    public String REVENUEPICURL;
    //页面显示日期
    private String showDate;
    /*** 字符  对账单模型名称*/
    public String MODENAME;

    public TransFlowInfo() {
    }

    /**
     * Fills only date, mode and amount; every other field, showDate included, stays null, so
     * TransactionFlowAdapter shows no date for such an object unless setShowDate is called.
     */
    public TransFlowInfo(String transdate, String transmode, String transamt) {
        TRANSDATE = transdate;
        TRANSMODE = transmode;
        TRANSAMT = transamt;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getTRANSSEQID() {
        return TRANSSEQID;
    }

    public void setTRANSSEQID(String TRANSSEQID) {
        this.TRANSSEQID = TRANSSEQID;
    }

    /**
     * Both adapters switch on this value, so it must not be null when a row is bound.
     */
    public String getTRANSMODE() {
        return TRANSMODE;
    }

    public void setTRANSMODE(String TRANSMODE) {
        this.TRANSMODE = TRANSMODE;
    }

    public String getTRANSMODEDESC() {
        return TRANSMODEDESC;
    }

    public void setTRANSMODEDESC(String TRANSMODEDESC) {
        this.TRANSMODEDESC = TRANSMODEDESC;
    }

    public String getORDID() {
        return ORDID;
    }

    public void setORDID(String ORDID) {
        this.ORDID = ORDID;
    }

    public String getTRANSSOURCE() {
        return TRANSSOURCE;
    }

    public void setTRANSSOURCE(String TRANSSOURCE) {
        this.TRANSSOURCE = TRANSSOURCE;
    }

    public String getTRANSTARGET() {
        return TRANSTARGET;
    }

    public void setTRANSTARGET(String TRANSTARGET) {
        this.TRANSTARGET = TRANSTARGET;
    }

    /**
     * TransFlowAdapter shows this as it is, while TransactionFlowAdapter passes it through
     * StringUtil.changeMoney first.
     */
    public String getTRANSAMT() {
        return TRANSAMT;
    }

    public void setTRANSAMT(String TRANSAMT) {
        this.TRANSAMT = TRANSAMT;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getUPDATEDESC() {
        return UPDATEDESC;
    }

    public void setUPDATEDESC(String UPDATEDESC) {
        this.UPDATEDESC = UPDATEDESC;
    }

    public String getREVENUEPICURL() {
        return REVENUEPICURL;
    }

    public void setREVENUEPICURL(String REVENUEPICURL) {
        this.REVENUEPICURL = REVENUEPICURL;
    }

    /**
     * Separate from TRANSDATE: TransactionFlowAdapter dates its rows only from this value, expects
     * yyyyMMdd, and treats null or empty as no date.
     */
    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getMODENAME() {
        return MODENAME;
    }

    public void setMODENAME(String MODENAME) {
        this.MODENAME = MODENAME;
    }
}
