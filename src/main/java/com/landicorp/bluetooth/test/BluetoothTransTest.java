/*
 * Activity for manual Bluetooth socket tests against one fixed device address. A list of six
 * commands, in the order built by buildItems, each starts a new background thread that calls
 * BluetoothHelper: connect a socket, close it, send 512 random bytes, receive into a buffer, run
 * 100 send-and-receive rounds, or connect by MAC. The socket fields are shared by these threads,
 * so connect must run before the other socket items. The helper is opened in onCreate and closed
 * in onDestroy after any open socket is closed.
 */
package com.landicorp.bluetooth.test;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landicorp.bluetooth.BluetoothHelper;
import com.landicorp.testframe.LogView;
import com.landicorp.testframe.TestLogger;
import com.landicorp.util.ByteUtil;
import com.landicorp.system.DeviceHelper;
import com.qh.hy.hgj.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothTransTest extends Activity {
	private static final String TAG = "landi_tag_andcomlib_BluetoothTransTest";
	String text;
	DeviceHelper testDataHelper;
	ListView listView;
	LogView logView;
	TestLogger logger;

	BluetoothHelper bluetoothHelper;
	int selectedIndex;
	/**
	 * Set by the connect item and used by disconnect and by the send-and-receive loop.
	 */
	BluetoothSocket socket;
	/**
	 * Copied from socket right after connect and used by the send and receive items; the
	 * disconnect item clears neither field, so both still hold the closed socket afterwards.
	 */
	BluetoothSocket socketCopy;
	int counter = 0;
	String deviceAddress = "00:00:5E:00:53:01";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bluetooth_trans);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		testDataHelper = new DeviceHelper(this);
		initViews();
		setupListeners();
		bluetoothHelper = new BluetoothHelper(this);
		// Opened before the screen can react, so every list item finds the helper ready.
		bluetoothHelper.open();

	}

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.testListView);
		// Row positions follow the order in buildItems, which the switch in setupListeners depends
		// on.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, buildItems()));
		logView = (LogView) findViewById(R.id.logView);
		logger = new TestLogger(logView);
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Each case starts a fresh thread so blocking socket calls stay off the UI thread;
				// tapping an item twice starts two threads that run at the same time.
				switch (position) {
				case 0:
					new Thread() {
						public void run() {
							super.run();
							socket = bluetoothHelper.connectSocket(deviceAddress, 3000);
							// Logs only whether a socket came back, not why a connect failed.
							log("connect " + (socket != null), false);
							socketCopy = socket;
						};
					}.start();
					break;
				case 1:
					new Thread() {
						public void run() {
							super.run();
							bluetoothHelper.closeSocket(socket);
						};
					}.start();
					break;
				case 2:
					new Thread() {
						public void run() {
							super.run();
							// The result of this send is not logged, so it is visible only through
							// the helper's own output.
							byte[] data = ByteUtil.randomBytes(512,1);
							boolean result = bluetoothHelper.sendData(socketCopy, data);
						};
					}.start();
					break;
				case 3:
					new Thread() {
						public void run() {
							super.run();
							byte[] recvBuffer = new byte[10240];
							int recvLen = bluetoothHelper.receiveData(socketCopy, recvBuffer);
						};
					}.start();
					break;
				case 4:
					new Thread() {
						public void run() {
							super.run();
							// Each of the 100 rounds resends the same 512 bytes and reads into a
							// 512-byte buffer only when the send succeeded, logging both outcomes.
							int testTime = 100;
							byte[] recvBuffer = new byte[512];
							byte[] data = ByteUtil.randomBytes(512, 1);
							for(int i=0; i<testTime; i++) {
								boolean result = bluetoothHelper.sendData(socket, data);
								log("send data "+result, false);
								if(result)  {
									int recvLen = bluetoothHelper.receiveData(socket, recvBuffer);
									log("receive length "+recvLen, false);
								}
							}
						};
					}.start();
					break;
				case 5:
					new Thread() {
						@Override
						public void run() {
							bluetoothHelper.connectByMac(deviceAddress, false);
						}
					}.start();
					break;
				}
			}
		});
	}

	/**
	 * Positions here map one to one to the cases 0 to 5 in the click listener.
	 */
	private List<String> buildItems() {
		List<String> items = new ArrayList<String>();
		items.add("connect");
		items.add("disconnect");
		items.add("send");
		items.add("receive");
		items.add("send&receive");
		items.add("bond");
		return items;
	}

	public void log(String data, boolean sameLine) {
		logger.log(data, sameLine);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the socket field is closed here before the helper itself.
		if (socket != null) {
			bluetoothHelper.closeSocket(socket);
		}
		bluetoothHelper.close();
	}

}
