/*
 * Value holder for five strings: result, tradeTime, random, custData and custMac. It is filled
 * either at once through the five-argument constructor or field by field through the setters; the
 * no-argument constructor leaves every field null.
 */
package com.brarovik.api;

public class PBOCAuthInfo {

	private String result;

	private String tradeTime;

	private String random;

	private String custData;

	private String custMac;

	public PBOCAuthInfo() {
		
	}
	
	/**
	 * Arguments are stored in parameter order, and since all five are Strings, a call that swaps
	 * two of them still compiles.
	 */
	public PBOCAuthInfo(String result, String tradeTime, String random, String custData, String custMac) {
		this.result = result;	
		this.tradeTime = tradeTime;
		this.random = random;
		this.custData = custData;
		this.custMac = custMac;
	}

	public String getCustData() {
		return custData;
	}

	public String getCustMac() {
		return custMac;
	}

	public String getRandom() {
		return random;
	}

	public String getResult() {
		return result;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setCustData(String custData) {
		this.custData = custData;
	}

	public void setCustMac(String custMac) {
		this.custMac = custMac;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
