/*
 * Value holder for six strings: tradeTime, random, encData and the three cust fields. Either the
 * six-argument constructor fills them all at once or the setters fill them one by one; the
 * no-argument constructor leaves them null.
 */
package com.brarovik.api;

public class ReadCardNo {

	private String tradeTime;

	private String random;

	private String encData;

	private String custEncDisp;

	private String custEncData;

	private String custMac;

	public ReadCardNo() {
		
	}
	
	/**
	 * All six parameters are Strings, so the compiler cannot catch a swapped order; callers must
	 * pass tradeTime, random, encData, custEncDisp, custEncData, custMac in that order.
	 */
	public ReadCardNo(String tradeTime, String random, String encData, String custEncDisp, String custEncData, String custMac) {
		this.tradeTime = tradeTime;	
		this.random = random;
		this.encData = encData;
		this.custEncDisp = custEncDisp;
		this.custEncData = custEncData;
		this.custMac = custMac;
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

	public String getTradeTime() {
		return tradeTime;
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

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
