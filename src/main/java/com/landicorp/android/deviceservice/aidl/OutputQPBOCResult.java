/*
 * Carries the outcome of a contactless qPBOC transaction as extras on the wrapped Intent. Each
 * setter puts one value under one of the public key constants, and the matching getter reads it
 * back under the same key. Writes go straight into the Intent given to the constructor, so whoever
 * else holds that Intent sees them too. Getters for absent string or byte-array extras return
 * null, and getReasonCode returns -1 when no code has been set.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * Result of a qPBOC (contactless) transaction.
 */
public class OutputQPBOCResult extends BaseDecoration{

	/**
	 * The keys are public, so code that holds only the Intent can read the same extras; changing a
	 * key's text breaks any reader that still uses the old one.
	 */
	public static final String REASON_CODE_FLAG = "reason_code";
	public static final String REASON_FLAG = "reason";
	public static final String CVM_FLAG = "cvm";
	public static final String BALANCE = "balance";
	public static final String DATE_FLAG = "date";
	public static final String TIME_FLAG = "time";
	public static final String CARD_SN_FLAG = "cardSequenceNumber";
	public static final String PAN_FLAG = "PAN";
	public static final String MASKED_PAN_FLAG = "maskedPAN";
	public static final String TRACK2_FLAG = "track2";
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	public static final String IC_DATA_FLAG = "icData";
	public static final String TC_DATA_FLAG = "tcData";

	public OutputQPBOCResult(Intent data) {
		super(data);
	}

	/**
	 * Code and text are stored as two separate extras written together, so a second call
	 * overwrites both; no setter changes only one of them.
	 */
	public void setReason(int code, String reason){
		intent.putExtra(REASON_CODE_FLAG, code);
		intent.putExtra(REASON_FLAG, reason);
	}

	/**
	 * -1 comes back when setReason has not been called on this Intent, so a stored code of -1
	 * looks the same as no code at all.
	 */
	public int getReasonCode(){
		return intent.getIntExtra(REASON_CODE_FLAG, -1);
	}

	public String getReason(){
		return intent.getStringExtra(REASON_FLAG);
	}

	/**
	 * The card's 9F6C (card transaction qualifiers).
	 */
	public void setCVM(byte[] data){
		intent.putExtra(CVM_FLAG, data);
	}

	public byte[] getCVM(){
		return intent.getByteArrayExtra(CVM_FLAG);
	}

	/**
	 * The balance is kept as a String, not a number, under the key "balance".
	 */
	public void setECBalance(String balance){
		intent.putExtra(BALANCE, balance);
	}

	public String getECBalance(){
		return intent.getStringExtra(BALANCE);
	}

	public void setDate(String date){
		intent.putExtra(DATE_FLAG, date);
	}

	public String getDate(){
		return intent.getStringExtra(DATE_FLAG);
	}

	public void setTime(String time){
		intent.putExtra(TIME_FLAG, time);
	}

	public String getTime(){
		return intent.getStringExtra(TIME_FLAG);
	}

	public void setCardSeqNum(String cardSeqNum){
		intent.putExtra(CARD_SN_FLAG, cardSeqNum);
	}

	public String getCardSeqNum(){
		return intent.getStringExtra(CARD_SN_FLAG);
	}

	public void setPAN(String pan){
		intent.putExtra(PAN_FLAG, pan);
	}

	public String getPAN(){
		return intent.getStringExtra(PAN_FLAG);
	}

	public void setMaskedPAN(String maskedPan){
		intent.putExtra(MASKED_PAN_FLAG, maskedPan);
	}

	public String getMaskedPAN(){
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}

	/**
	 * The value goes under TRACK2_FLAG, so getTrack and any reader of the "track2" extra see what
	 * is written here.
	 */
	public void setTrack(String track){
		intent.putExtra(TRACK2_FLAG, track);
	}

	public String getTrack(){
		return intent.getStringExtra(TRACK2_FLAG);
	}

	public void setExpiredDate(String expiredDate){
		intent.putExtra(EXPIRED_DATE_FLAG, expiredDate);
	}

	public String getExpiredDate(){
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}

	public void setICData(String data){
		intent.putExtra(IC_DATA_FLAG, data);
	}

	public String getICData(){
		return intent.getStringExtra(IC_DATA_FLAG);
	}

	public void setTCData(String data){
		intent.putExtra(TC_DATA_FLAG, data);
	}

	public String getTCData(){
		return intent.getStringExtra(TC_DATA_FLAG);
	}
}
