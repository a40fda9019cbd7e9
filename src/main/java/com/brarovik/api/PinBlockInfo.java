/*
 * Value holder for the pinBlock, account and mac strings, filled by the three-argument constructor
 * or the setters; with the empty constructor all three stay null.
 */
package com.brarovik.api;

public class PinBlockInfo {

	private String pinBlock;

	private String account;

	private String mac;

	public PinBlockInfo() {
		
	}
	
	public PinBlockInfo(String pinBlock, String account, String mac) {
		this.pinBlock = pinBlock;	
		this.account = account;
		this.mac = mac;
	}

	public String getAccount() {
		return account;
	}

	public String getMac() {
		return mac;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

}
