package com.landicorp.android.deviceservice.api;

import android.content.Intent;
import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.OutputTerminalInfo;
import com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem;
import com.landicorp.android.deviceservice.api.listener.OnTMSUpdateResultListener;

/**
 * 终端管理模块
 * 
 */
public class TMSInterface {
	private AidlTerminalManagerSystem deviceService = null;
	
	/**
	 * Constructor.
	 * @param tmsService
	 */
	public TMSInterface(AidlTerminalManagerSystem tmsService){
		this.deviceService = tmsService;
	}
	
	/**
	 * 获取OS版本信息
	 * @return string osVersion
	 * @throws RemoteException
	 */
	public String getOSVersion() throws RemoteException {
		return deviceService.getOSVersion();
	}
	
	/**
	 * 获取下载路径
	 * @return String 下载路径
	 * @throws RemoteException
	 */
	public String getDownloadPath() throws RemoteException {
		return deviceService.getDownloadPath();
	}

	/**
	 * 获取下载空间信息
	 * @return int 下载可用空间
	 * @throws RemoteException
	 */
	public int getDownloadFreeSpace() throws RemoteException {
		return deviceService.getDownloadFreeSpace();
	}

	/**
	 * 获取应用信息
	 * @return byte[] 应用信息
	 * @throws RemoteException
	 */
	public byte[] getAppInfo() throws RemoteException {
		return deviceService.getAppInfo();
	}
	

	/**
	 * 获取终端信息
	 * @return OutputTerminalInfo 终端信息
	 * @throws RemoteException
	 */
	public OutputTerminalInfo getTermInfo() throws RemoteException {
		// A fresh Intent is made on each call, so nothing carries over from an earlier query. The
		// returned object wraps whatever the service put into it.
		Intent intent = new Intent();
		deviceService.getTermInfo(intent);
		return new OutputTerminalInfo(intent);
	}
	

	/**
	 * 获取升级结果
	 * 设置升级结果监听
	 * @param listener 监听升级结果回调
	 * @throws RemoteException
	 */
	public void getUpdateResult(OnTMSUpdateResultListener listener) throws RemoteException {
		// Despite the name, this returns nothing; it registers a listener, and any result has to
		// arrive through that callback.
		deviceService.getUpdateResult(listener);
	}
	

	/**
	 * 开始升级
	 * @return boolean 是否成功
	 * @throws RemoteException
	 */
	public boolean update() throws RemoteException {
		// The boolean comes straight from the service. Progress and outcome are reported through
		// the listener set in getUpdateResult.
		return deviceService.update();
	}
	

	/**
	 * 重启
	 * @throws RemoteException
	 */
	public void reboot() throws RemoteException {
		 deviceService.reboot();
	}
}
