/*
 * Wraps an AidlParameterFile obtained from DeviceServiceInterface.getParameterFile and forwards
 * existence, first-run, string and boolean lookups to it unchanged; the constructor accepts any
 * reference it is given, with no null check.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlParameterFile;

public class ParameterFileInterface {
	private AidlParameterFile deviceService = null;
	public ParameterFileInterface(AidlParameterFile file){
		deviceService = file;
	}
	
	public boolean exists() throws RemoteException{
		return deviceService.exists();
	}
	
	public boolean isFirstRun() throws RemoteException{
		return deviceService.isFirstRun();
	}
	
	public String getString(String filepath, String item) throws RemoteException{
		return deviceService.getString(filepath, item);
	}
	
	public boolean getBoolean(String item, boolean defValue) throws RemoteException{
		return deviceService.getBoolean(item, defValue);
	}
}
