/*
 * Stores the card details read from a card as string extras in an Intent: PAN, masked PAN, service
 * code, card sequence number, expiry date, track 2 as text and as a hex string, and IC data. There
 * is only an Intent constructor, so the caller supplies the Intent, either empty to fill or
 * received to read. Each getter returns null for a key never set, and each setter overwrites any
 * earlier value.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputCardInfoData extends BaseDecoration{
	
	public static final String PAN_FLAG = "PAN";
	public static final String SERVICE_CODE_FLAG = "serviceCode";
	public static final String CARD_SN_FLAG = "cardSequenceNumber";
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	public static final String TRACK2_FLAG = "track2";
	public static final String TRACK2_HEX_STRING_FLAG = "track2Ex";
	/**
	 * The key "ic_data" differs from the "icData" key that other classes in this package use for
	 * IC data, so the same Intent read through those classes will not see this value.
	 */
	public static final String IC_DATA_FLAG = "ic_data";
	public static final String MASKED_PAN_FLAG = "maskedPAN";

	public OutputCardInfoData(Intent intent){
		super(intent);
	}
	
	
	
	public void setPAN(String data){
		intent.putExtra(PAN_FLAG, data);
	}
	
	public String getPAN(){
		return intent.getStringExtra(PAN_FLAG);
	}
	
	public void setServiceCode(String serviceCode){
		intent.putExtra(SERVICE_CODE_FLAG, serviceCode);
	}
	
	public String getServiceCode(){
		return intent.getStringExtra(SERVICE_CODE_FLAG);
	}
	
	public void setCardSN(String cardSN){
		intent.putExtra(CARD_SN_FLAG, cardSN);
	}
	
	public String getCardSN(){
		return intent.getStringExtra(CARD_SN_FLAG);
	}
	
	public void setExpiredDate(String date){
		intent.putExtra(EXPIRED_DATE_FLAG, date);
	}
	
	public String getExpiredDate(){
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}
	
	/**
	 * setTrack and getTrack use the track-2 key; no other track is stored by this class.
	 */
	public void setTrack(String track){
		intent.putExtra(TRACK2_FLAG, track);
	}
	
	public String getTrack(){
		return intent.getStringExtra(TRACK2_FLAG);
	}
	
	public void setTrackHexString(String data){
		intent.putExtra(TRACK2_HEX_STRING_FLAG, data);
	}
	
	public String getTrackHexString(){
		return intent.getStringExtra(TRACK2_HEX_STRING_FLAG);
	}
	
	public void setMaskedPAN(String data){
		intent.putExtra(MASKED_PAN_FLAG, data);
	}
	
	public String getMaskedPAN(){
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}
	
	public void setICData(String data){
		intent.putExtra(IC_DATA_FLAG, data);
	}
	
	public String getICData(){
		return intent.getStringExtra(IC_DATA_FLAG);
	}
}
