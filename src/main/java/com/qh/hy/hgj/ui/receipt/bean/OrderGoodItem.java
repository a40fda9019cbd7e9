/*
 * A data holder for one goods line of an order: ten string fields, each read and written through a
 * getter and setter with no checks or conversion. Counts and prices are kept as text, so a caller
 * that computes with them must parse them first. A null or malformed value passes through
 * unchanged.
 */
package com.qh.hy.hgj.ui.receipt.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderGoodItem {

	private String ITEMID;// 商品ID

	private String ITEMCNT;// 商品数量

	private String CURRENTPRICE;// 现价

	private String USRPRICE;

	private String PRESENTFLAG;

	private String CUPNKJAMT;

	private String YSAMT;

	private String ZHYHSEQID;

	private String COSTPRICE;
	private String SALEPRICE;

	/**
	 * Each getter in this class is annotated with its field's exact upper-case name, which fixes
	 * the JSON key fastjson uses for it. A new field needs the same annotation on its getter to
	 * keep that spelling.
	 */
	@JSONField(name = "ITEMID")
	public String getITEMID() {
		return this.ITEMID;
	}

	public void setITEMID(String ITEMID) {
		this.ITEMID = ITEMID;
	}

	@JSONField(name = "ITEMCNT")
	public String getITEMCNT() {
		return this.ITEMCNT;
	}

	public void setITEMCNT(String ITEMCNT) {
		this.ITEMCNT = ITEMCNT;
	}

	@JSONField(name = "CURRENTPRICE")
	public String getCURRENTPRICE() {
		return this.CURRENTPRICE;
	}

	public void setCURRENTPRICE(String CURRENTPRICE) {
		this.CURRENTPRICE = CURRENTPRICE;
	}

	@JSONField(name = "USRPRICE")
	public String getUSRPRICE() {
		return this.USRPRICE;
	}

	public void setUSRPRICE(String USRPRICE) {
		this.USRPRICE = USRPRICE;
	}

	@JSONField(name = "PRESENTFLAG")
	public String getPRESENTFLAG() {
		return this.PRESENTFLAG;
	}

	public void setPRESENTFLAG(String PRESENTFLAG) {
		this.PRESENTFLAG = PRESENTFLAG;
	}

	@JSONField(name = "CUPNKJAMT")
	public String getCUPNKJAMT() {
		return this.CUPNKJAMT;
	}

	public void setCUPNKJAMT(String CUPNKJAMT) {
		this.CUPNKJAMT = CUPNKJAMT;
	}

	@JSONField(name = "YSAMT")
	public String getYSAMT() {
		return this.YSAMT;
	}

	public void setYSAMT(String YSAMT) {
		this.YSAMT = YSAMT;
	}

	@JSONField(name = "ZHYHSEQID")
	public String getZHYHSEQID() {
		return ZHYHSEQID;
	}

	public void setZHYHSEQID(String ZHYHSEQID) {
		this.ZHYHSEQID = ZHYHSEQID;
	}

	@JSONField(name = "COSTPRICE")
	public String getCOSTPRICE() {
		return COSTPRICE;
	}

	public void setCOSTPRICE(String COSTPRICE) {
		this.COSTPRICE = COSTPRICE;
	}

	@JSONField(name = "SALEPRICE")
	public String getSALEPRICE() {
		return SALEPRICE;
	}

	public void setSALEPRICE(String SALEPRICE) {
		this.SALEPRICE = SALEPRICE;
	}
}
