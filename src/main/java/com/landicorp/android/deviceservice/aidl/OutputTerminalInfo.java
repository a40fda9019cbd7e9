/*
 * Carries four strings describing the terminal (type, manufacturer, platform and serial number) as
 * extras on the wrapped Intent. Each setter writes one extra under a public key, and the matching
 * getter reads it back under that same key, returning null when it is absent.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

/**
 * Terminal information from the TMS.
 */
public class OutputTerminalInfo extends BaseDecoration{

	public static final String TERMINAL_TYPE_FLAG = "terminalType";
	/**
	 * The key text differs from the constant's name, so readers of the raw Intent must use
	 * "equipmentManufacturers".
	 */
	public static final String MANUFACTURER_FLAG = "equipmentManufacturers";
	public static final String PLATFORM_FLAG = "platform";
	public static final String SN_FLAG = "sn";

	public OutputTerminalInfo(Intent data) {
		super(data);
	}

	public void setTerminalType(String type){
		intent.putExtra(TERMINAL_TYPE_FLAG, type);
	}

	public String getTerminalType(){
		return intent.getStringExtra(TERMINAL_TYPE_FLAG);
	}

	public void setEquipmentManufacturers(String manufacturers){
		intent.putExtra(MANUFACTURER_FLAG, manufacturers);
	}

	public String getEquipmentManufacturers(){
		return intent.getStringExtra(MANUFACTURER_FLAG);
	}

	public void setPlatform(String platform){
		intent.putExtra(PLATFORM_FLAG, platform);
	}

	public String getPlatform(){
		return intent.getStringExtra(PLATFORM_FLAG);
	}

	public void setSn(String sn){
		intent.putExtra(SN_FLAG, sn);
	}

	public String getSn(){
		return intent.getStringExtra(SN_FLAG);
	}
}
