/*
 * Value holder for one EC read: termNo, readECTime, ecBalance as a string, random, encData, the
 * cust fields, custData and a status. The ten-argument constructor fills every field at once;
 * otherwise the setters fill them one by one. readECTime is reached under two names, so the
 * trade-time and read-EC-time accessors share one field.
 */
package com.brarovik.api;

public class ReadECInfo {

	// 终端序列号
	private String termNo;

	// 交易时间
	private String readECTime;

	private String ecBalance;
	
	private String random;

	private String encData;
	
	private String custEncDisp;

	private String custEncData;

	private String custMac;
	
	private String custData;

	/**
	 * Starts as "" rather than null, unlike the other fields, so reading status before any set
	 * returns an empty string.
	 */
	private String status = "";

	public ReadECInfo() {
		
	}
	
	public ReadECInfo(String termNo, String readECTime, String ecBalance, String random, String encData, String custEncDisp, String custEncData, String custMac, String custData, String status) {
		this.termNo = termNo;
		this.readECTime = readECTime;
		this.ecBalance = ecBalance;
		this.random = random;
		this.encData = encData;
		this.custEncDisp = custEncDisp;
		this.custEncData = custEncData;
		this.custMac = custMac;
		this.custData = custData;
		this.status = status;
	}

	/**
	 * Writes the same field as setTradeTime below, so whichever of the two runs last decides the
	 * value.
	 */
	public void SetReadECTime(String readECTimeIn) {
		this.readECTime = readECTimeIn;
	}

	public String getCustData() {
		return custData;
	}

	public String getCustEncData() {
		return custEncData;
	}

	public String getCustEncDisp() {
		return custEncDisp;
	}

	public String getCustMac() {
		return custMac;
	}

	public String getEncData() {
		return encData;
	}

	public String getRandom() {
		return random;
	}

	public String getReadECTime() {
		return readECTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTermNo() {
		return termNo;
	}
	/**
	 * Returns readECTime, the same value getReadECTime gives.
	 */
	public String getTradeTime() {
		return readECTime;
	}

	public void setCustData(String custData) {
		this.custData = custData;
	}

	public void setCustEncData(String custEncData) {
		this.custEncData = custEncData;
	}

	public void setCustEncDisp(String custEncDisp) {
		this.custEncDisp = custEncDisp;
	}

	public void setCustMac(String custMac) {
		this.custMac = custMac;
	}

	public void setEncData(String encData) {
		this.encData = encData;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public void setTradeTime(String tradeTime) {
		this.readECTime = tradeTime;
	}

}
