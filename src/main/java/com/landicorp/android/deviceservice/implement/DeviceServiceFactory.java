/*
 * Creates the binder for a requested service type, together with the EMVHandler that getEMVHandler
 * shares. Only the China UnionPay type is handled; any other type returns null and leaves the
 * handler unchanged.
 */
package com.landicorp.android.deviceservice.implement;

import android.content.Context;
import android.os.IBinder;

import com.landicorp.android.deviceservice.device.EMVHandler;
import com.landicorp.android.deviceservice.para.inputcode.InputCode;

public class DeviceServiceFactory {
	private static EMVHandler emv;
	
	public static IBinder product(Context context, int type) {
		switch (type) {
		case InputCode.CHINA_UNIONPAY_SERVICE_TYPE:
			emv = new EMVHandler(context);
			return new CommonPBOCTransaction(context);
		}
		return null;
	}
	
	public static EMVHandler getEMVHandler(){
		return emv;
	}

}
