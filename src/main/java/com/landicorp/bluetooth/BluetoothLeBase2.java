/*
 * Wraps the Android Bluetooth adapter and GATT API for a subclass. It starts and stops legacy LE
 * scans, opens GATT connections by device or by address, and offers thin helpers to discover
 * services, find characteristics by UUID and write characteristics and descriptors. Results arrive
 * asynchronously through two inner callback objects created once in the constructor; these log
 * each event and forward it to abstract hooks the subclass implements, and the connection callback
 * also updates the shared connected flag. An optional broadcast receiver, registered and
 * unregistered in pairs, turns adapter state broadcasts into the four on/off hooks.
 */
package com.landicorp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.landicorp.convert.TypeConverter;
import com.landicorp.log.Logger;

import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 基类：搜索到蓝牙设备，连接Gatt
 * </p>
 * 
 */
public abstract class BluetoothLeBase2 {
	private static final int DEFAULT_TIMEOUT_MILLIS = 30000;
	/**
	 * TAG
	 */
	public static final String TAG = "landi_tag_andcomlib_BluetoothLeBase";
	/**
	 * UUID前缀
	 */
	public static final String UUID_PREFIX = "0000";
	/**
	 * UUID后缀
	 */
	public static final String UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";
	/**
	 * UUID_SERVICE
	 */
	public static final UUID SERVICE_UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
	/**
	 * UUID_CHAR
	 */
	public static final UUID CHARACTERISTIC_UUID = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
	/**
	 * UUID_CHAR
	 */
	public static final UUID CHARACTERISTIC_UUID_ALT = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
	/**
	 * Built by buildUuid from a four-character short form, which yields
	 * "00002902-0000-1000-8000-00805f9b34fb".
	 */
	public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = buildUuid("2902");
	/**
	 * Looked up once in the constructor and used by most helpers, while startScan and stopScan
	 * fetch the adapter again on each call.
	 */
	BluetoothManager bluetoothManager = null;
	BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Non-null exactly while a receiver is registered with the context, so the null checks make
	 * register and unregister idempotent.
	 */
	private StateReceiver stateReceiver = null;

	Context context;

	/**
	 * Single instances shared by every connection opened through the overloads without a callback
	 * argument and by startLeScan2, so all such events reach the same abstract hooks; stopLeScan2
	 * must pass this same scan callback object to stop the scan it started.
	 */
	GattCallback gattCallback;
	DeviceScanCallback scanCallback;

	/**
	 * Rewritten on every connection state change from the GATT callback, so it reflects the most
	 * recent event across all connections using gattCallback.
	 */
	boolean connected;

	/**
	 * The context must be assigned first, because both the manager and the adapter lookups read it
	 * through getSystemService.
	 */
	public BluetoothLeBase2(Context context) {
		this.context = context;
		bluetoothManager = getBluetoothManager();
		bluetoothAdapter = getBluetoothAdapter();
		gattCallback = new GattCallback();
		scanCallback = new DeviceScanCallback();
	}

	/**
	 * String.matches tests the whole string, so only exactly four characters pass and anything
	 * else returns null; four characters that are not hex digits make UUID.fromString throw
	 * IllegalArgumentException. Example: "2902" becomes "0000" + "2902" + UUID_SUFFIX.
	 */
	private static UUID buildUuid(String shortUuid) {
		if (!shortUuid.matches(".{4}")) {
			return null;
		}
		String longString = UUID_PREFIX + shortUuid + UUID_SUFFIX;
		return UUID.fromString(longString);
	}

	private BluetoothManager getBluetoothManager() {
		return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	}

	private BluetoothAdapter getBluetoothAdapter() {
		return getBluetoothManager().getAdapter();
	}

	/**
	 * Only the first call registers a receiver; further calls while it is registered do nothing,
	 * so the context never holds two of them.
	 */
	public void registerStateReceiver() {
		if (stateReceiver == null) {
			// Register for broadcasts on BluetoothAdapter state change
			Logger.log(TAG, "registerBluetoothLeReceiver...");
			stateReceiver = new StateReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(stateReceiver, intentFilter);
		}
	}

	/**
	 * Does nothing when no receiver is registered, and clearing the field lets a later
	 * registerStateReceiver register a new one.
	 */
	public void unregisterStateReceiver() {
		if (stateReceiver != null) {
			Logger.log(TAG, "unregisteredBluetoothLeReceiver...");
			context.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
	}

	public boolean isAdapterEnabled() {
		return bluetoothAdapter.isEnabled();
	}


	/**
	 * Returns true without touching the adapter when it is already in the requested state;
	 * otherwise it returns whether enable or disable was accepted, which happens before the state
	 * has changed, so the final state is reported later through the state receiver hooks.
	 */
	public boolean setBluetoothEnabled(boolean enable) {
		if (enable != isAdapterEnabled()) {
			boolean result = false;
			if (enable) {
				result = bluetoothAdapter.enable();
			} else {
				result = bluetoothAdapter.disable();
			}
			return result;
		}
		return true;
	}





	/**
	 * Same check as isAdapterEnabled, but also logs the result.
	 */
	public boolean checkBluetoothEnabled() {
		boolean isBluetoothEnable = bluetoothAdapter.isEnabled();
		Logger.log(TAG, "isBluetoothEnable = " + isBluetoothEnable);
		return isBluetoothEnable;
	}

	/**
	 * Asks the manager for the device's GATT profile state; getRemoteDevice throws
	 * IllegalArgumentException for a malformed address.
	 */
	public boolean isDeviceConnected(String address) {
		BluetoothDevice device = getRemoteDevice(address);
		return bluetoothManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
	}


	/**
	 * Uses the legacy LE scan API, so each advertisement is delivered to the callback's onLeScan
	 * until stopScan is called with the same callback.
	 */
	private boolean startScan(BluetoothAdapter.LeScanCallback leScanCallback) {
		BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
		return bluetoothAdapter.startLeScan(leScanCallback);
	}

	public boolean startLeScan2() {
		return startScan(scanCallback);
	}

	private void stopScan(BluetoothAdapter.LeScanCallback leScanCallback) {
		BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
		bluetoothAdapter.stopLeScan(leScanCallback);
	}

	public void stopLeScan2() {
		stopScan(scanCallback);
	}

	private BluetoothDevice getRemoteDevice(String address) {
		return bluetoothAdapter.getRemoteDevice(address);
	}

	/**
	 * Returns the BluetoothGatt handle at once; whether the link actually came up is reported
	 * later through the callback's onConnectionStateChange.
	 */
	public BluetoothGatt connectGatt(BluetoothDevice bluetoothDevice, boolean autoConnect,
                                     BluetoothGattCallback gattCallback) {
		Logger.log(TAG, "BluetoothGatt:connectGatt");
		return bluetoothDevice.connectGatt(context, autoConnect, gattCallback);
	}

	public BluetoothGatt connectGatt(BluetoothDevice bluetoothDevice, boolean autoConnect) {
		return connectGatt(bluetoothDevice, autoConnect, gattCallback);
	}

	private BluetoothGatt connectGattByAddress(String address, boolean autoConnect,
                                               BluetoothGattCallback gattCallback) {
		BluetoothDevice bluetoothDevice = getRemoteDevice(address);
		return connectGatt(bluetoothDevice, autoConnect, gattCallback);
	}

	/**
	 * Builds the device from the address, then routes through the overload that uses this class's
	 * shared GattCallback.
	 */
	public BluetoothGatt connectGattByAddress(String address, boolean autoConnect) {
		BluetoothDevice bluetoothDevice = getRemoteDevice(address);
		return connectGatt(bluetoothDevice, autoConnect);
	}

	/**
	 * Reconnects an existing handle instead of creating a new one.
	 */
	public boolean connect(BluetoothGatt gatt) {
		Logger.log(TAG, "BluetoothGatt:connect");
		return gatt.connect();
	}

	/**
	 * Only starts discovery; the result arrives through onServicesDiscovered2, and getServices
	 * reflects it only after that.
	 */
	public boolean discoverServices(BluetoothGatt gatt) {
		return gatt.discoverServices();
	}

	public List<BluetoothGattService> getServices(BluetoothGatt gatt) {
		return gatt.getServices();
	}

	public void closeGatt(BluetoothGatt gatt) {
		gatt.close();
		Logger.log(TAG, "BluetoothGatt:close");
	}

	public void disconnectGatt(BluetoothGatt gatt) {
		gatt.disconnect();
		Logger.log(TAG, "BluetoothGatt:disconnect");
	}

	/**
	 * Walks services and their characteristics in the order the stack reports them and returns the
	 * first one whose UUID matches, or null if none does; call it after discovery succeeds, since
	 * before that the service list holds nothing to match.
	 */
	public BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt,
			UUID uuid) {
		List<BluetoothGattService> gattServices = gatt.getServices();
		for (BluetoothGattService gattService : gattServices) {
			for (BluetoothGattCharacteristic gattCharacteristic : gattService
					.getCharacteristics()) {
				if (gattCharacteristic.getUuid().equals(uuid)) {
					return gattCharacteristic;
				}
			}
		}
		return null;
	}

	public void setWriteType(BluetoothGattCharacteristic characteristic,
			int writeType) {
		characteristic.setWriteType(writeType);
	}

	/**
	 * Sends the characteristic's currently set value using its write type; true only means the
	 * request was started, and the outcome arrives through onCharacteristicWritten.
	 */
	public boolean writeCharacteristic(BluetoothGatt bluetoothGatt,
			BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		return bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
	}

	/**
	 * Only switches local delivery of notifications for this characteristic; the remote side is
	 * told separately by writing a descriptor with writeDescriptor.
	 */
	public boolean setCharacteristicNotification(BluetoothGatt bluetoothGatt,
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		return bluetoothGatt.setCharacteristicNotification(characteristic,
				enabled);
	}

	public BluetoothGattDescriptor getDescriptor(BluetoothGattCharacteristic characteristic,
			UUID uuid) {
		return characteristic.getDescriptor(uuid);
	}

	public boolean writeDescriptor(BluetoothGatt bluetoothGatt,
			BluetoothGattDescriptor bluetoothGattDescriptor) {
		return bluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
	}

	/**
	 * Called from the state receiver's onReceive, which runs on the main thread.
	 */
	public abstract void onBluetoothTurningOn();

	public abstract void onLeScan2(BluetoothDevice device, int rssi,
                                   byte[] scanRecord);

	public abstract void onServicesDiscovered2(BluetoothGatt gatt, int status);

	public abstract void onConnectionStateChanged(BluetoothGatt gatt, int status,
                                                  int newState);

	public abstract void onCharacteristicChanged2(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic);

	public abstract void onCharacteristicWritten(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status);

	public abstract void onDescriptorWritten(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status);

	/**
	 * Each override calls super and logs; connection, discovery, write, change and
	 * descriptor-write events are forwarded to abstract hooks, while read, reliable-write and RSSI
	 * events are only logged.
	 */
	class GattCallback extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			Logger.log(TAG, "onConnectionStateChange status:" + status
					+ " ; newState:"+newState);
			// True only when the status is GATT_SUCCESS and the new state is connected; for
			// example status 0 with STATE_CONNECTED gives true, while a failure status or
			// STATE_DISCONNECTED gives false. It is set before the hook runs, so the hook already
			// sees the new value.
			connected = (status == BluetoothGatt.GATT_SUCCESS
					&& newState ==BluetoothProfile.STATE_CONNECTED)?true:false;
			onConnectionStateChanged(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			Logger.log(TAG, "onServicesDiscovered status:" + status);
			onServicesDiscovered2(gatt, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			Logger.log(TAG, "onCharacteristicRead characteristic:"
					+ TypeConverter.bytesToHex(characteristic.getValue())
					+ " ; status:" + status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			Logger.log(TAG, "onCharacteristicWrite "+ " ; status:" + status);
			onCharacteristicWritten(gatt, characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
		   super.onCharacteristicChanged(gatt, characteristic);
		   Logger.log(TAG, "onCharacteristicChanged ");
		   onCharacteristicChanged2(gatt, characteristic);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
			Logger.log(TAG, "onDescriptorRead");
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			Logger.log(TAG, "onDescriptorWrite status:" + status);
			onDescriptorWritten(gatt, descriptor, status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
			Logger.log(TAG, "onReliableWriteCompleted status:" + status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			Logger.log(TAG, "onReadRemoteRssi");
		}

	}

	/**
	 * Receives every advertisement while a scan runs, so the same device can be reported many
	 * times with different RSSI values.
	 */
	class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Logger.log(TAG, "device name:" + device.getName() + "#mac:"
					+ device.getAddress() + "#rssi:" + rssi + "#scanRecord:"
					+ TypeConverter.bytesToHex(scanRecord));
			onLeScan2(device, rssi, scanRecord);
		}
	}

	/**
	 * Private, so instances come only from registerStateReceiver.
	 */
	private class StateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Locks on the receiver instance, so two deliveries to this receiver never run the
			// hooks at the same time.
			synchronized (this) {
				String action = intent.getAction();
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// A missing state extra gives -1, which matches no case and is ignored, as are
					// any other values.
					switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
					case BluetoothAdapter.STATE_OFF:
						Logger.log(TAG, "BluetoothAdapter.STATE_OFF");
						onBluetoothOff();
						break;
					case BluetoothAdapter.STATE_ON:
						Logger.log(TAG, "BluetoothAdapter.STATE_ON");
						onBluetoothOn();
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						Logger.log(TAG, "BluetoothAdapter.STATE_TURNING_ON");
						onBluetoothTurningOn();
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						Logger.log(TAG, "BluetoothAdapter.STATE_TURNING_OFF");
						onBluetoothTurningOff();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public abstract void onBluetoothOn();

	public abstract void onBluetoothTurningOff();

	public abstract void onBluetoothOff();

}
