/*
 * Binder implementation of the utility interface that sets the system clock from a compact
 * timestamp string.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlUtil;
import com.landicorp.android.eptapi.utils.SystemInfomation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsHandler extends AidlUtil.Stub{

	@Override
	public String getVersion() throws RemoteException {
		
		return "1.0.0";
	}

	@Override
	public boolean setCurrentDateTime(String arg) throws RemoteException {
		// The pattern reads 14 digits, year through seconds, in the default time zone.
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
		// failing.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date =  format.parse(arg);
		} catch (ParseException e) {
			e.printStackTrace();
			// Input that cannot be parsed returns false without touching the clock.
			return false;
		}
		return SystemInfomation.setCurrentDateTime(date);
	}

	
}
