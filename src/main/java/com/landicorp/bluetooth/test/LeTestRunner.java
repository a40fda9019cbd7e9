/*
 * Abstract runner for a Bluetooth socket stress test whose output goes through the subclass's
 * logMessage. The constructor creates the helper and a battery monitor; prepareEnvironment stores
 * the address, enables the adapter, connects by MAC and opens a socket, each step only if the one
 * before succeeded. runSendReceiveTest then loops without end, sending 20 random bytes, expecting
 * 20 back, comparing them and counting each outcome, reconnecting after any failure.
 * reportStatistics prints the counters together with battery level and voltage.
 */
package com.landicorp.bluetooth.test;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.landicorp.bluetooth.BluetoothHelper;
import com.landicorp.system.LTBattery;
import com.landicorp.system.DeviceHelper;
import com.landicorp.util.SleepUtil;
import com.landicorp.util.ByteUtil;

public abstract class LeTestRunner {
	BluetoothSocket socket;
	BluetoothHelper bluetoothHelper;
	String address;
	LTBattery battery;
	Context context;
	/**
	 * Success and failure counts are kept apart; totals are their sums, for example 8 sent plus 2
	 * send failures reports 10 sends.
	 */
	int sentCount = 0;
	int sendFailCount = 0;
	int recvCount = 0;
	int recvFailCount = 0;
	int reconnectCount = 0;
	int compareOkCount = 0;
	int compareFailCount = 0;
	long startTime = 0;
	
	
	private void resetCounters() {
		sentCount = 0;
		sendFailCount = 0;
		recvCount = 0;
		recvFailCount = 0;
		reconnectCount = 0;
		compareOkCount = 0;
		compareFailCount = 0;
		startTime = 0;
	}
	
	/**
	 * Registers the battery receiver before opening the helper; close undoes both in reverse
	 * order.
	 */
	public void open() {
		battery.registerReceiver();
		bluetoothHelper.open();
	}
	
	
	public void close() {
		bluetoothHelper.close();
		battery.unregisterReceiver();
	}
	
	public LeTestRunner(Context context) {
		this.context = context;
		bluetoothHelper = new BluetoothHelper(context);
		battery = new LTBattery(context);
	}
	/**
	 * Must run before runSendReceiveTest, which reads socket and address; on an enable or connect
	 * failure it returns without logging and leaves socket as it was.
	 */
	public void prepareEnvironment(String address) {
		this.address = address;
		boolean result = true;
		battery.registerReceiver();
		if(!bluetoothHelper.isEnabled()) {
			result = bluetoothHelper.setEnabledAndWait(true,true);
		}
		if(!result) return;
		if(!bluetoothHelper.isConnected(address)) {
			result = bluetoothHelper.connectByMac(address, true);
		}
		if(!result) return;
		// Success is judged only by this socket; the battery line below is logged in both cases.
		this.socket = bluetoothHelper.connectSocket(address);
		if(socket != null) {
			logMessage("环境准备成功",true);
		}else {
			logMessage("环境准备失败",true);
		}
		logMessage("当前电量："+battery.getBatteryPercent()+" % ;电压:" +battery.getVoltage(), true);
	}
	
	/**
	 * Never returns; every 300000 ms (5 * 60 * 1000) it resets the timestamp and reports
	 * statistics.
	 */
	public void runPeriodicTest() {
		logMessage("测试开始",true);
		long timestamp = System.currentTimeMillis();
		while(true) {
			if(System.currentTimeMillis() - timestamp >= 5*60*1000) {
				timestamp = System.currentTimeMillis();
				reportStatistics(true);
			}
		}
	}
	
	/**
	 * Never returns; counters are reset once at the start, and each round ends with a report and a
	 * 3-second pause.
	 */
	public void runSendReceiveTest() {
		byte[] data = ByteUtil.randomBytes(20,1);
		byte[] recvBuffer = new byte[20];
		resetCounters();
		logMessage("测试开始时间:"+DeviceHelper.getCurrentTimestamp(), true);
		for(int i=1; ; i++) {
			logMessage("交易次数："+i,true);
			logMessage("发送数据中...",true);
			boolean sendOk = false;
			int recvLen = 0;
			sendOk = bluetoothHelper.sendData(socket, data);
			if(sendOk) {
				sentCount++;
				recvLen = bluetoothHelper.receiveData(socket, recvBuffer, 20,5000);
				// Only exactly 20 bytes counts as received; a 12-byte read, for example, adds one
				// to recvFailCount and reconnects without comparing.
				if(recvLen == 20) {
					logMessage("接收数据成功", true);
					recvCount++;
					// A mismatch also triggers reconnect, so counters after it reflect a fresh
					// socket.
					if(ByteUtil.compareBytes(data, recvBuffer)) {
						compareOkCount++;
						logMessage("数据比较成功，3秒后进行下一次测试", true);
					}else {
						compareFailCount++;
						logMessage("数据比较出错", true);
						reconnect();
					}
				}else {
					recvFailCount++;
					logMessage("接收数据异常。", true);
					reconnect();
				}
				
			}else {
				logMessage("发送失败", true);
				sendFailCount++;
				reconnect();
			}
			reportStatistics(true);
			SleepUtil.sleep(3*1000);
		}
	}
	
	private void reportStatistics(boolean sameLine) {
		
		// Each total is the sum of its success and failure counters.
		logMessage("发送总次数："+ (sentCount+sendFailCount),sameLine);
		logMessage("发送失败次数："+ sendFailCount,sameLine);
		logMessage("接收总次数："+ (recvFailCount+recvCount),sameLine);
		logMessage("接收失败次数："+ recvFailCount,sameLine);
		logMessage("数据比较总次数："+ (compareOkCount+compareFailCount),sameLine);
		logMessage("数据比较失败次数："+ compareFailCount,sameLine);
		logMessage("重新连接次数次数："+ reconnectCount,sameLine);
		logMessage("当前时间："+ DeviceHelper.getCurrentTimestamp(),sameLine);
		logMessage("当前电量："+battery.getBatteryPercent()+" % ;电压:" +battery.getVoltage(), true);
		
	}
	
	/**
	 * Closes the old socket and waits 3 s, then opens a new one to the stored address and waits
	 * another 3 s; returns false when no socket came back, and socket is then null.
	 */
	private boolean reconnect() {
		boolean result = true;
		reconnectCount++;
		logMessage("失败，断开重新连接",true);
		if(socket != null) {
			bluetoothHelper.closeSocket(socket);
			SleepUtil.sleep(3000);
		}
		socket = bluetoothHelper.connectSocket(address);
		SleepUtil.sleep(3000);
		if(socket == null) result = false;
		return result;
	}
	
	public abstract void logMessage(String message, boolean sameLine);
}
