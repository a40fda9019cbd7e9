package com.landicorp.bluetooth.test;

import com.landicorp.bluetooth.BluetoothHelper;
import com.landicorp.testframe.LandiTestView;
import com.landicorp.util.SleepUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BtSignalTest extends LandiTestView{
	private static final String TAG = "landi_tag_BtSignalTest";
	
	BluetoothHelper bluetoothHelper;
	int rssi;
	String macAddress = "00:00:5E:00:53:02";
	private static final int TIMEOUT_MILLIS = 30 * 1000;
	/**
	 * Read by tryFindDevice at each check, so stopTest can end its loop within about a second.
	 */
	boolean stopped = false;
	
	long durationMillis = 12 * 3600 * 1000;
	/**
	 * Polls every 50 ms and returns true as soon as scanning is reported, or false once the time
	 * passes; a 30000 ms limit allows about 600 checks.
	 */
	private boolean waitUntilScanStarted(int timeoutMillis){
		long currentTimeMillis = System.currentTimeMillis();
		while(System.currentTimeMillis() - currentTimeMillis <= timeoutMillis) {
			if(bluetoothHelper.isScanning()) {
				return true;
			}
			SleepUtil.sleep(50);
		}
		return false;
	}
	
	private boolean waitUntilScanStopped(int timeoutMillis) {
		long currentTimeMillis = System.currentTimeMillis();
		while(System.currentTimeMillis() - currentTimeMillis <= timeoutMillis) {
			if(!bluetoothHelper.isScanning()) {
				return true;
			}
			SleepUtil.sleep(50);
		}
		return false;
	}
	
	/**
	 * Each result map is expected to carry "extra_mac" and "extra_rssi"; the first matching map
	 * wins and its parsed RSSI is stored in the field. A null or empty list returns false.
	 */
	private boolean findRssi(ArrayList<Map<String,String>> scanResults, String macAddress) {
		if(scanResults == null || scanResults.size() ==0) return false;
		for(Map<String, String> map : scanResults) {
			if(map.get("extra_mac").equals(macAddress)) {
				rssi = Integer.parseInt(map.get("extra_rssi"));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks once a second and returns when the device is found, scanning has ended, the time is
	 * exceeded or stop was requested; an active scan is stopped first, so a found result also ends
	 * the scan.
	 */
	private boolean tryFindDevice(long timeout) {
		long currentTimeMillis = System.currentTimeMillis();
		while(true) {
			ArrayList<Map<String, String>> scanResults = bluetoothHelper.getScanResults();
			boolean found = findRssi(scanResults, macAddress);
			if(found || !bluetoothHelper.isScanning()
					|| System.currentTimeMillis() - currentTimeMillis > timeout || stopped) {
				if(bluetoothHelper.isScanning()) {
					bluetoothHelper.stopScan();
				}
				return found;
			}
			SleepUtil.sleep(1*1000);
		}
	}
	
	@Override
	public String getTestName() {
		return "蓝牙信号稳定性测试";
	}

	@Override
	public void init() {
		bluetoothHelper = new BluetoothHelper(this);
	}

	@Override
	public void runTest() {
		int i=0;
		// Runs for i from 1 to 155, with a 100 ms pause after each line.
		while(i!=155) {
			i++;
			log("#######excuseTime"+i+"#########", false);
			SleepUtil.sleep(100);
		}
	}

	@Override
	public void stopTest() {
		// The flag is set before closing so a running tryFindDevice loop exits at its next check.
		stopped = true;
		bluetoothHelper.close();
	}

	@Override
	public LinkedHashMap<String, LinkedHashMap<String, String>> getTestParams() {
		return null;
	}

}
