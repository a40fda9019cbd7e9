/*
 * Carries the data for the online step of a card transaction in an Intent: IC data, response code
 * and authorization code as strings, plus an online flag. The setters return void, so unlike the
 * init options they cannot be chained. String values that were never set read back as null.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class InputPBOCOnlineData extends BaseDecoration{
	
	public static final String IC_DATA_FLAG = "icData";
	public static final String RESPONSE_CODE_FLAG = "respCode";
	public static final String AUTH_CODE_FLAG = "authCode";
	public static final String ONLINE_FLAG = "onlineFlag";

	public InputPBOCOnlineData(){
		super(new Intent());
	}

	public InputPBOCOnlineData(Intent intent){
		super(intent);
	}
	
	/**
	 * 设置ic卡卡资料
	 * @param data
	 */
	public void setICData(String data){
		intent.putExtra(IC_DATA_FLAG, data);
	}
	
	/**
	 * 获取ic卡资料
	 * @return
	 */
	public String getICData(){
		return intent.getStringExtra(IC_DATA_FLAG);
	}
	
	/**
	 * 设置ic响应码
	 * @param code
	 */
	public void setResponseCode(String code){
		intent.putExtra(RESPONSE_CODE_FLAG, code);
	}
	
	/**
	 * 获取ic响应码
	 * @return
	 */
	public String getResponseCode(){
		return intent.getStringExtra(RESPONSE_CODE_FLAG);
	}
	
	/**
	 * 设置ic授权码
	 * @param code
	 */
	public void setAuthCode(String code){
		intent.putExtra(AUTH_CODE_FLAG, code);
	}
	
	/**
	 * 获取ic授权码
	 * @return
	 */
	public String getAuthCode(){
		return intent.getStringExtra(AUTH_CODE_FLAG);
	}
	
	/**
	 * 设置是否联机，默认为是
	 * @param flag
	 */
	public void setOnlineFlag(boolean flag){
		intent.putExtra(ONLINE_FLAG, flag);
	}
	
	/**
	 * 是否联机
	 * @return
	 */
	public boolean isOnline(){
		// Defaults to true when setOnlineFlag was never called, so the absence of the flag means
		// online.
		return intent.getBooleanExtra(ONLINE_FLAG, true);
	}
}
