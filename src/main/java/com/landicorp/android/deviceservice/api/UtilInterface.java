package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlUtil;

/**
 * 工具类驱动
 * 
 */
public class UtilInterface {
	private AidlUtil utilService = null;

	/**
	 * Constructor.
	 * 
	 * @param utilService
	 */
	public UtilInterface(AidlUtil utilService) {
		this.utilService = utilService;
	}

	/**
	 * @param DateTime 输入时间
	 * @return boolean 是否设置成功
	 * @throws RemoteException  
	 * 
	 */
	public boolean setCurrentDateTime(String DateTime) throws RemoteException {

		// The string is not checked here; it goes to the service unchanged, and its boolean result
		// is returned as is.
		return utilService.setCurrentDateTime(DateTime);
	}
}
