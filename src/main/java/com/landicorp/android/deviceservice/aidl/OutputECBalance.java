/*
 * Writes and reads up to two electronic-cash balances, each paired with a currency type, as Intent
 * extras. Each setter stores a type and a balance together and returns this for chaining. The
 * getters return 0 for a missing balance and null for a missing currency.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * 输出电子现金余额
 */
public class OutputECBalance extends BaseDecoration{
	
	public static final String BALANCE = "balance";
	public static final String CURRENCY_TYPE = "currency";
	public static final String SECOND_BALANCE = "sec_balance";
	public static final String SECOND_CURRENCY_TYPE = "second_currency";

	public OutputECBalance() {
		super(new Intent());
	}
	
	public OutputECBalance(Intent data) {
		super(data);
	}
	
	public OutputECBalance setECBalance(String type, int balance){
		intent.putExtra(CURRENCY_TYPE, type);
		// The balance is stored as an int here, while OutputPBOCResult stores the same "balance"
		// key as a String, so reading one class's value through the other's getter yields that
		// getter's default instead.
		intent.putExtra(BALANCE, balance);
		return this;
	}
	
	public OutputECBalance setSecondECBalance(String type, int balance){
		intent.putExtra(SECOND_CURRENCY_TYPE, type);
		intent.putExtra(SECOND_BALANCE, balance);
		return this;
	}
	
	public int getECBalance(){
		return intent.getIntExtra(BALANCE, 0);
	}
	
	public int getSecondECBalance(){
		return intent.getIntExtra(SECOND_BALANCE, 0);
	}
	
	public String getCurrencyType(){
		return intent.getStringExtra(CURRENCY_TYPE);
	}
	
	public String getSecondCurrencyType(){
		return intent.getStringExtra(SECOND_CURRENCY_TYPE);
	}
}
