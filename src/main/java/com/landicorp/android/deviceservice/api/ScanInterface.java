/*
 * Wraps a remote AidlScan to start a scan with a listener and format and to stop it. Both methods
 * catch RemoteException and only print it, so callers get no failure signal.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlScan;
import com.landicorp.android.deviceservice.api.listener.OnScanListener;

/**
 * 扫码接口
 * 
 */
public class ScanInterface {

	private AidlScan scanService = null;

	/**
	 * Constructor.
	 * 
	 * @param scanService
	 */
	public ScanInterface(AidlScan scanService) {
		this.scanService = scanService;
	}

	/**
	 * @param scanListener 设置扫码监听
	 * @param scanFormat 扫码格式
	 */

	public void scan(OnScanListener scanListener, int scanFormat) {
		// A failed remote call only prints a stack trace; the listener is then never called, and
		// the caller cannot tell this from a scan that is still running.
		try {
			scanService.scan(scanListener, scanFormat);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止扫码
	 */
	public void stopScan() {
		try {
			scanService.stopScan();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
