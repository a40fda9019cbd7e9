/*
 * Value holder for four strings, tradeTime, cardSeq, expTime and cardNo, set all at once by the
 * four-argument constructor or one by one through the setters; the empty constructor leaves them
 * null.
 */
package com.brarovik.api;

public class ReadPlainCardNo {

	private String tradeTime;

	private String cardSeq;

	private String expTime;

	private String cardNo;

	public ReadPlainCardNo() {
		
	}
	
	/**
	 * Parameter order matches the field order. All four are Strings, so the order is not
	 * type-checked.
	 */
	public ReadPlainCardNo(String tradeTime, String cardSeq, String expTime, String cardNo) {
		this.tradeTime = tradeTime;	
		this.cardSeq = cardSeq;
		this.expTime = expTime;
		this.cardNo = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardSeq() {
		return cardSeq;
	}

	public String getExpTime() {
		return expTime;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
