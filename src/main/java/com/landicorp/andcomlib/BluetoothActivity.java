/*
 * A test screen for Bluetooth operations. onCreate builds the Bluetooth and device helpers, binds
 * the views and attaches one click listener per button. Calls that may take time run on new
 * threads. Every thread reports through showMessage, which posts text to a handler that appends it
 * to the output view on the UI thread. The fields address, server and socket are written from
 * click handlers and worker threads alike. onDestroy stops any running server and releases the
 * Bluetooth helper.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import com.landicorp.bluetooth.BluetoothHelper;
import com.landicorp.bluetooth.test.BluetoothTestServer;
import com.landicorp.bluetooth.test.BtSignalTest;
import com.landicorp.log.Logger;
import com.landicorp.util.ByteUtil;
import com.landicorp.system.DeviceHelper;
import com.qh.hy.hgj.R;

public class BluetoothActivity extends Activity {
	private static final String TAG = "landi_tag_AndComLib_bluetoothActivity";

	EditText outputView;
	EditText addressInput;
	
	Button btnOpen;
	Button btnClose;
	Button btnLocalInfo;
	Button btnSignalTest;
	Button btnPair;
	Button btnUnpair;
	Button btnSendTest;
	Button btnScan;
	Button btnStopScan;
	Button btnServer;
	
	DeviceHelper deviceHelper;
	
	BluetoothHelper bluetooth;

	/**
	 * Target device address. Handlers that use it reread it from the input field at click time,
	 * and worker threads read it later.
	 */
	private String address;
	
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread building
	 * the activity, and handleMessage may touch views. Each message carries its text under the TAG
	 * key.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String str = msg.getData().getString(TAG) + "\r\n";

			// Moving the cursor to the end before appending keeps the view scrolled to the newest
			// line.
			outputView.setSelection(outputView.length());

			Logger.log(TAG, str);

			outputView.append(str);
			outputView.invalidate();
		};
	};
	
	/**
	 * Created lazily under a lock by the server button, set to null by the close button, and
	 * stopped in onDestroy.
	 */
	BluetoothTestServer server = null;
	
	/**
	 * Holds the last connection opened by sendTestData or reconnectAndSendTest.
	 */
	BluetoothSocket socket = null;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bluetooth_layout);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		bluetooth = new BluetoothHelper(this);
		
		deviceHelper = new DeviceHelper(this);
		
		
		// The helper is initialized before any listener is attached, so no click reaches it
		// uninitialized.
		bluetooth.init();
		
		bindViews();
		
		setListeners();
	};
	
	private void bindViews()
	{
		outputView = (EditText)findViewById(R.id.output_view);
		addressInput = (EditText)findViewById(R.id.addressInput);
		btnOpen = (Button)findViewById(R.id.buttonOpen);
		btnClose = (Button)findViewById(R.id.buttonClose);
		btnLocalInfo = (Button)findViewById(R.id.buttonLocalInfo);
		btnSignalTest = (Button)findViewById(R.id.buttonSignalTest);
		btnPair = (Button)findViewById(R.id.buttonPair);
		btnSendTest = (Button)findViewById(R.id.buttonSendTest);
		btnScan = (Button)findViewById(R.id.buttonScan);
		btnServer = (Button)findViewById(R.id.btnServer);
		btnStopScan = (Button)findViewById(R.id.buttonStopScan);
		btnUnpair = (Button)findViewById(R.id.buttonUnPair);
		
		// Prefills the input field; later handlers read whatever the field holds at click time.
		address = "00:15:83:68:DB:C3";
		
		addressInput.setText(address);
	}

	private void setListeners()
	{
		address = addressInput.getText().toString();
		
		
		btnOpen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(){
					public void run() {
						super.run();
						showMessage("蓝牙打开中...");
						
						boolean retval = bluetooth.setEnabled(true, true);
						
						showMessage("蓝牙打开:"+retval);
					};
				}.start();
				
			}
		});
		
		
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(){
					public void run() {
						super.run();
						
						showMessage("蓝牙关闭中...");
						boolean retval = bluetooth.setEnabled(false, true);
						showMessage("蓝牙关闭:"+retval);
						
						// Dropping the reference lets the next server click build a fresh server.
						server = null;
					};
				}.start();
				
			}
		});
		
		btnLocalInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				address = addressInput.getText().toString();
				
				// These queries run directly on the UI thread, unlike the open, close and pair
				// actions.
				Logger.log(TAG, "蓝牙是否打开:" + bluetooth.isEnabled());
				Logger.log(TAG, "蓝牙可被检测到超时时间:" + bluetooth.getDiscoverableTimeout());
				Logger.log(TAG, "蓝牙正在搜索:" + bluetooth.isDiscovering());
				Logger.log(TAG, "蓝牙和设备已经配对:" + bluetooth.isPaired(address));
				
				outputView.setText("蓝牙是否打开:" + bluetooth.isEnabled() + "\r\n");
				outputView.append("蓝牙可被检测到超时时间:" + bluetooth.getDiscoverableTimeout() + "\r\n");
				outputView.append("蓝牙正在搜索:" + bluetooth.isDiscovering() + "\r\n");
				outputView.append("蓝牙和设备已经配对:" + bluetooth.isPaired(address) + "\r\n");
				
				showMessage("Local Name:" + bluetooth.getLocalName());
				showMessage("Local Mac:" + bluetooth.getLocalAddress());
			}
		});
		

		btnSignalTest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				outputView.setText("设置蓝牙可被搜索到。。。");
				
				Intent intent = new Intent();
				
				intent.setClass(BluetoothActivity.this, BtSignalTest.class);
				
				BluetoothActivity.this.startActivity(intent);
				
			}
		});
		
		
		btnScan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				outputView.setText("扫描蓝牙设备。。。\r\n");
				
				bluetooth.startDiscovery();
				
			}
		});
		
		btnStopScan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				outputView.setText("关闭蓝牙扫描。。。\r\n");
				
				
				bluetooth.cancelDiscovery();
				
				
				// The list is printed right after discovery is cancelled, one showMessage per
				// device.
				List<BluetoothDevice> devices = bluetooth.getDiscoveredDevices();
				
				for ( BluetoothDevice bd : devices )
				{
					showMessage("Name:" + bd.getName() + " ; mac: " + bd.getAddress());
				}
				
			}
		});
		
		btnPair.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				address = addressInput.getText().toString();
				
				new Thread(){
					public void run() {
						super.run();
						
						showMessage("配对中...");
						
						boolean retval = bluetooth.pair(address, true);
						
						showMessage("配对：" + retval);
					};
				}.start();
				
				
			}
		});
		
		btnUnpair.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				address = addressInput.getText().toString();
				
				new Thread(){
					public void run() {
						super.run();
						
						showMessage("解配对中...");
						
						boolean retval = bluetooth.unpair(address, true);
						
						showMessage("取消蓝牙配对：" + retval);
					};
				}.start();
			}
		});
		
		
		btnSendTest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				address = addressInput.getText().toString();
				
				outputView.setText("蓝牙通讯测试...\r\n");
				
				new Thread(){
					public void run() {
						super.run();
						
						sendTestData();
						
					};
				}.start();
				
			}
		});
		
		btnServer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(){
					public void run() {
						super.run();
						
						showMessage("开启蓝牙服务端");
						
						BluetoothTestServer created = null;
						// The check-and-create runs under the activity lock, so two quick clicks
						// produce only one server. Only the thread that created it gets a non-null
						// value in created, and only that thread starts it. startServer runs
						// outside the lock so the lock is not held while the server works.
						synchronized (BluetoothActivity.this)
						{
							if (server == null)
							{
								server = new BluetoothServer(BluetoothActivity.this);
								created = server;
							}
						}
						if (created != null)
						{
							// The stopped flag is cleared before starting, the reverse of the
							// order used in onDestroy.
							created.setStopped(false);
							created.startServer();
						}
					};
				}.start();
				
				
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		Logger.log(TAG, "onDestory");
		
		super.onDestroy();
		
		if (server != null)
		{
			// The stopped flag is set before stopServer is called.
			server.setStopped(true);
			server.stopServer();
		}
		
		bluetooth.release();
	}

	/**
	 * Routes the base server's progress messages into this activity's output view.
	 */
	class BluetoothServer extends BluetoothTestServer{

		public BluetoothServer(Context context) {
			super(context);
		}

		@Override
		public void showMessage(String info) {
			BluetoothActivity.this.showMessage(info);
		}
		
	}
	
	/**
	 * Callable from any thread. The text goes into a Bundle under TAG, the same key handleMessage
	 * reads.
	 */
	public void showMessage(String str) {
		Message msg = new Message();
		Bundle bl = new Bundle();
		bl.putString(TAG, str);
		msg.setData(bl);
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Runs 50 rounds. Each round connects, sends a 512-byte pattern built from header 1, waits up
	 * to 10000 for the echo, compares it and closes the socket. A failed connect or send also
	 * counts as a failure, so after 50 rounds with 2 bad ones the last line reads "success =
	 * 48/50".
	 */
	private void sendTestData()
	{
		int len = 512;
		
		byte[] dataOut = new byte[len];
		byte header = 1;
	
		int retLen = 0;
		
		int failCount = 0;
		int successCount = 0;
		
		for ( int i=0; i<50; i++)
		{

			socket = bluetooth.connect(address);
			
			if(socket != null)
			{
				showMessage("重新连接蓝牙成功");
				
				showMessage("发送数据。。。");
				
				boolean retval = bluetooth.send(socket, ByteUtil.createData(len, header));
				
				if (retval)
				{
					showMessage("数据发送成功，接收数据。。。");
					
					retLen = bluetooth.receive(socket, dataOut, len, 10000);
					
					// A round succeeds only if exactly len bytes came back and they equal a
					// freshly generated pattern. For example, a 300-byte read fails whatever its
					// content.
					if ( retLen != len || !ByteUtil.isEqual(ByteUtil.createData(len, header), dataOut))
					{
						failCount ++;
					}else{
						successCount++;
					}
					
					showMessage("读取数据长度：" + retLen);
					
				}else{
					failCount ++;
				}
				
				// Closing each round means the next iteration opens a new connection.
				bluetooth.close(socket, true);
				
			}else{
				failCount++;
				
				showMessage("连接蓝牙失败");
			}
			
			// The running tally is shown after every round, whether that round succeeded or
			// failed.
			showMessage("success = " + successCount + "/" + (failCount + successCount));
		}
	}
	
	/**
	 * Disconnects any existing socket, clearing the field only when the disconnect reports
	 * success. It then performs a single connect, send and receive, reporting only the received
	 * length with no content comparison.
	 */
	private void reconnectAndSendTest()
	{
		int len = 512;
		
		byte[] dataOut = new byte[len];
		byte header = 1;
	
		int retLen = 0;
		
		
		if (socket != null)
		{
			boolean retval = bluetooth.disconnect(socket);
			
			if(retval)
			{
				socket = null;
				showMessage("断开蓝牙成功");
			}else{
				showMessage("断开蓝牙失败");
			}
		}
		
		showMessage("重新连接蓝牙");
		
		socket = bluetooth.connect(address);
		
		
		if(socket != null)
		{
			showMessage("重新连接蓝牙成功");
			
			showMessage("发送数据。。。");
			
			boolean retval = bluetooth.send(socket, ByteUtil.createData(len, header));
			
			if (retval)
			{
				showMessage("数据发送成功，接收数据。。。");
				
				retLen = bluetooth.receive(socket, dataOut, len, 10000);
				
				showMessage("读取数据长度：" + retLen);
				
			}
			
			// The new connection is disconnected, but the field keeps its reference.
			bluetooth.disconnect(socket);
			
		}else{
			
			showMessage("连接蓝牙失败");
		}
		
		
	}
	
}
