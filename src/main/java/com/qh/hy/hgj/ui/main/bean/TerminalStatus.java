/*
 * A plain holder for one device status record: merchant id, device serial, status and cash
 * terminal id as strings, and a sequence id as an int, with unchecked accessors.
 */
package com.qh.hy.hgj.ui.main.bean;

/**
 * 设备状态
 * 
 */
public class TerminalStatus {
	private String MERCUSTID;
	private String DEVSN;
	private String STAT;
	private String CASHTERMID;
	/**
	 * This is a primitive, so it reads 0 rather than null until it is set.
	 */
	private int DEVSEQID;

	public String getMERCUSTID() {
		return MERCUSTID;
	}

	public void setMERCUSTID(String mERCUSTID) {
		MERCUSTID = mERCUSTID;
	}

	public String getDEVSN() {
		return DEVSN;
	}

	public void setDEVSN(String dEVSN) {
		DEVSN = dEVSN;
	}

	public String getSTAT() {
		return STAT;
	}

	public void setSTAT(String sTAT) {
		STAT = sTAT;
	}

	public String getCASHTERMID() {
		return CASHTERMID;
	}

	public void setCASHTERMID(String cASHTERMID) {
		CASHTERMID = cASHTERMID;
	}

	public int getDEVSEQID() {
		return DEVSEQID;
	}

	public void setDEVSEQID(int dEVSEQID) {
		DEVSEQID = dEVSEQID;
	}
}
