/*
 * Holds the output of the card's action analysis step in Intent extras: TC data, card sequence
 * number, PAN, field 55 IC data and reversal data as strings, plus an int result code. The setters
 * return void. Unset strings read as null.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputPBOCAAData extends BaseDecoration{
	
	public static final String TC_DATA_FLAG = "tcData";
	public static final String CARD_SEQ_NUM_FLAG = "cardSeqNum";
	/**
	 * setMaskedPAN and getMaskedPan store under this "PAN" key, so they hold whatever PAN string
	 * the caller passes in.
	 */
	public static final String PAN_FLAG = "PAN";
	public static final String FIELD_55_FLAG = "icData";
	public static final String REVERSAL_DATA_FLAG = "reversalData";
	public static final String AA_RESULT_CODE_FLAG = "AA_result";
	
	public OutputPBOCAAData() {
		super(new Intent());
	}

	public OutputPBOCAAData(Intent data) {
		super(data);
	}
	
	public void setTCData(String data){
		intent.putExtra(TC_DATA_FLAG, data);
	}
	
	public String getTCData(){
		return intent.getStringExtra(TC_DATA_FLAG);
	}
	
	public void setCardSeqNum(String data){
		intent.putExtra(CARD_SEQ_NUM_FLAG, data);
	}
	
	public String getCardSeqNum(){
		return intent.getStringExtra(CARD_SEQ_NUM_FLAG);
	}
	
	public void setMaskedPAN(String data){
		intent.putExtra(PAN_FLAG, data);
	}
	
	public String getMaskedPan(){
		return intent.getStringExtra(PAN_FLAG);
	}
	
	public void set55Field(String data){
		intent.putExtra(FIELD_55_FLAG, data);
	}
	
	/**
	 * setICData and getICData delegate to set55Field and get55Field, so both pairs share the
	 * "icData" key and either pair sees the other's value.
	 */
	public void setICData(String data){
		set55Field(data);
	}
	
	public String get55Field(){
		return intent.getStringExtra(FIELD_55_FLAG);
	}
	
	public String getICData(){
		return get55Field();
	}
	
	public void setReversalData(String data){
		intent.putExtra(REVERSAL_DATA_FLAG, data);
	}
	
	public String getReversalData(){
		return intent.getStringExtra(REVERSAL_DATA_FLAG);
	}
	
	public void setAAResult(int aaResult){
		intent.putExtra(AA_RESULT_CODE_FLAG, aaResult);
	}
	
	public int getAAResult(){
		// Reads -1 when no result has been set, which keeps it apart from a stored 0.
		return intent.getIntExtra(AA_RESULT_CODE_FLAG, -1);
	}
}
