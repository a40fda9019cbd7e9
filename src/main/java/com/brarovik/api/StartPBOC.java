/*
 * Result holder with result, mxIndex, tradeTime, random, encData, the cust fields, custData, a csn
 * byte, status, expDate and pinBlock. It has only a no-argument constructor, so every value
 * arrives through a setter. Fields that are never set read back with their defaults: status and
 * pinBlock as "", csn as 0, and the rest as null.
 */
package com.brarovik.api;

public class StartPBOC {

	// 处理结果
	private String result;

	// 交易索引
	private String mxIndex;

	// 交易时间
	private String tradeTime;

	private String random;

	private String encData;

	private String custEncDisp;

	private String custEncData;

	private String custMac;

	private String custData;

	/**
	 * A primitive byte, so it cannot express "not set": it reads 0 until setCsn is called, and it
	 * holds signed values from -128 to 127.
	 */
	private byte csn;

	/**
	 * Initialized to "" like pinBlock below, so getStatus returns null only if null is set
	 * explicitly.
	 */
	private String status = "";

	// 卡片有效期
	private String expDate;

	private String pinBlock = "";

	public StartPBOC() {
		
	}
	
	public byte getCsn() {
		return csn;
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

	public String getExpDate() {
		return expDate;
	}

	public String getMxIndex() {
		return mxIndex;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	public String getRandom() {
		return random;
	}

	public String getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setCsn(byte csn) {
		this.csn = csn;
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

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public void setMxIndex(String mxIndex) {
		this.mxIndex = mxIndex;
	}

	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
