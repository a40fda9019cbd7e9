/*
 * Holds what powering up an IC card returns, the ATR bytes and a protocol number, as Intent
 * extras; getATR returns null if no ATR was set.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class OutputICCardInfoOfPowerup extends BaseDecoration{
	
	private static final String ATR_FLAG="atr";
	private static final String PROTOCOL_FLAG="protocol";
	
	public OutputICCardInfoOfPowerup() {
		super(new Intent());
	}
	
	public OutputICCardInfoOfPowerup(Intent intent) {
		super(intent);
	}

	public void setATR(byte[] data){
		intent.putExtra(ATR_FLAG, data);
	}
	
	public byte[] getATR(){
		return intent.getByteArrayExtra(ATR_FLAG);
	}
	
	public void setProtocol(int protocol){
		intent.putExtra(PROTOCOL_FLAG, protocol);
	}
	
	public int getProtocol(){
		// Reads -1 when no protocol has been set.
		return intent.getIntExtra(PROTOCOL_FLAG, -1);
	}
}
