/*
 * Value holder for eight strings: mainAccount, tradeTime, cardOwnerName, magData, random and the
 * three cust fields. It is filled either by the eight-argument constructor or by the setters; the
 * no-argument constructor leaves every field null.
 */
package com.brarovik.api;

public class ReadMagCardNo {

	// 主账号
	private String mainAccount;

	// 交易时间
	private String tradeTime;

	// 持卡人
	private String cardOwnerName;

	// MagData
	private String magData;

	private String random;

	private String custEncDisp;

	private String custEncData;

	private String custMac;

	public ReadMagCardNo() {
		
	}
	
	/**
	 * The parameter order differs from the field order: random comes third, before cardOwnerName
	 * and magData. Because all eight are Strings, a caller that follows the field layout would
	 * store values in the wrong fields without any compile error.
	 */
	public ReadMagCardNo(String mainAccount, String tradeTime, String random, String cardOwnerName, String magData, String custEncDisp, String custEncData, String custMac) {
		this.mainAccount = mainAccount;	
		this.tradeTime = tradeTime;
		this.random = random;
		this.cardOwnerName = cardOwnerName;
		this.magData = magData;
		this.custEncDisp = custEncDisp;
		this.custEncData = custEncData;
		this.custMac = custMac;
	}
	
	public String getCardOwnerName() {
		return cardOwnerName;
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

	public String getMagData() {
		return magData;
	}

	public String getMainAccount() {
		return mainAccount;
	}

	public String getRandom() {
		return random;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setCardOwnerName(String cardOwnerName) {
		this.cardOwnerName = cardOwnerName;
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

	public void setMagData(String magData) {
		this.magData = magData;
	}

	public void setMainAccount(String mainAccount) {
		this.mainAccount = mainAccount;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
