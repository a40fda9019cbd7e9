/*
 * Holds the final transaction outcome in an Intent: an int result code; string reversal, TC and
 * script data; and up to two electronic-cash balances, each with a currency type. The int
 * constants are the values defined for the result code. The setters return void, and string
 * getters return null for unset keys.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputPBOCResult extends BaseDecoration{
	
	public static final String RESULT_CODE_FLAG = "result";
	public static final String REVERSAL_DATA_FLAG = "reversalData";
	public static final String TC_DATA_FLAG = "tcData";
	public static final String SCRIPT_DATA_FLAG = "scriptData";
	public static final String BALANCE = "balance";
	public static final String CURRENCY_TYPE = "currency";
	public static final String SECOND_BALANCE = "sec_balance";
	public static final String SECOND_CURRENCY_TYPE = "second_currency";
	
	/**
	 * The result codes for the action analysis step, 0 for TC and 1 for AAC.
	 */
	public static final int AARESULT_TC = 0;
	public static final int AARESULT_AAC = 1;
	
	
	public static final int ONLINE_RESULT_TC = 0;
	
	public static final int ONLINE_RESULT_AAC = 1;
	
	/**
	 * The script-related codes are this offset plus 1 to 5, giving 0xFD01 to 0xFD05, so they
	 * cannot collide with the results 0 and 1 defined above.
	 */
	public static final int ONLINE_RESULT_OFFSET = 0xFD00;
	public static final int ONLINE_RESULT_NO_SCRIPT = 0xFD04;
	public static final int ONLINE_RESULT_SCRIPT_NOT_EXECUTE = 0xFD01;
	public static final int ONLINE_RESULT_SCRIPT_EXECUTE_FAIL = 0xFD02;
	public static final int ONLINE_RESULT_OFFLINE_TC = 0xFD03;
	public static final int ONLINE_RESULT_TOO_MANY_SCRIPT = 0xFD05;
		

	public OutputPBOCResult() {
		super(new Intent());
	}

	public OutputPBOCResult(Intent data) {
		super(data);
	}
	
	public void setScriptData(String data){
		intent.putExtra(SCRIPT_DATA_FLAG, data);
	}
	
	public String getScriptData(){
		return intent.getStringExtra(SCRIPT_DATA_FLAG);
	}
	
	public void setResult(int result){
		intent.putExtra(RESULT_CODE_FLAG, result);
	}
	
	public int getResult(){
		// Reads -1 when no result has been set, which is distinct from 0 (TC) and 1 (AAC).
		return intent.getIntExtra(RESULT_CODE_FLAG, -1);
	}
	
	public void setReversalData(String data){
		intent.putExtra(REVERSAL_DATA_FLAG, data);
	}
	
	public String getReversalData(){
		return intent.getStringExtra(REVERSAL_DATA_FLAG);
	}
	
	public void setTCData(String data){
		intent.putExtra(TC_DATA_FLAG, data);
	}
	
	public String getTCData(){
		return intent.getStringExtra(TC_DATA_FLAG);
	}
	
	public void setECBalance(String type, String balance){
		intent.putExtra(CURRENCY_TYPE, type);
		// The balance is stored as a String here, while OutputECBalance uses an int under the same
		// "balance" key, so this class's getECBalance returns null for a value written as an int.
		intent.putExtra(BALANCE, balance);
	}
	
	/**
	 * Fills the second pair of keys, "sec_balance" and "second_currency", which are the same names
	 * OutputECBalance uses, and leaves the first balance untouched.
	 */
	public void setSecondECBalance(String type, String balance){
		intent.putExtra(SECOND_CURRENCY_TYPE, type);
		intent.putExtra(SECOND_BALANCE, balance);
	}
	
	public String getECBalance(){
		return intent.getStringExtra(BALANCE);
	}
	
	public String getSecondECBalance(){
		return intent.getStringExtra(SECOND_BALANCE);
	}
	
	public String getCurrencyType(){
		return intent.getStringExtra(CURRENCY_TYPE);
	}
	
	public String getSecondCurrencyType(){
		return intent.getStringExtra(SECOND_CURRENCY_TYPE);
	}

}
