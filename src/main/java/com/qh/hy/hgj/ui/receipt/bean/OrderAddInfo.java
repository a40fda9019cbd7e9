/*
 * A plain data holder for five string fields, each with a getter and setter that only store or
 * return the value. Every getter carries a fastjson JSONField annotation giving the exact
 * upper-case key, so the JSON name stays ADDTYPE, ADDINFO1 and so on. The setters carry no
 * annotation.
 */
package com.qh.hy.hgj.ui.receipt.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderAddInfo {
	private String ADDTYPE;
	private String ADDINFO1;
	private String ADDINFO2;
	private String ADDINFO3;
	private String ADDSTAT;

	@JSONField(name = "ADDTYPE")
	public String getADDTYPE() {
		return ADDTYPE;
	}

	public void setADDTYPE(String ADDTYPE) {
		this.ADDTYPE = ADDTYPE;
	}

	@JSONField(name = "ADDINFO1")
	public String getADDINFO1() {
		return ADDINFO1;
	}

	public void setADDINFO1(String ADDINFO1) {
		this.ADDINFO1 = ADDINFO1;
	}

	@JSONField(name = "ADDINFO2")
	public String getADDINFO2() {
		return ADDINFO2;
	}

	public void setADDINFO2(String ADDINFO2) {
		this.ADDINFO2 = ADDINFO2;
	}

	@JSONField(name = "ADDINFO3")
	public String getADDINFO3() {
		return ADDINFO3;
	}

	public void setADDINFO3(String ADDINFO3) {
		this.ADDINFO3 = ADDINFO3;
	}

	@JSONField(name = "ADDSTAT")
	public String getADDSTAT() {
		return ADDSTAT;
	}

	public void setADDSTAT(String ADDSTAT) {
		this.ADDSTAT = ADDSTAT;
	}
}
