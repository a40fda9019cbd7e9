/*
 * Drives one Android BLE link to a peer exposing a fixed service that has a write characteristic
 * and a notify characteristic. Each blocking helper closes a ConditionVariable, starts an
 * asynchronous GATT call, and blocks for up to TIMEOUT_MS. BluetoothLeGattCallback records the
 * outcome in a shared field (connected, servicesStatus, lastWriteStatus) and then opens that
 * variable. The calls must come in order: connectDevice, discoverServicesAndWait (which fills
 * writeCharacteristic and notifyCharacteristic), enableNotification, then writeBytes. A write
 * attempted before discovery returns false. Scan results, notify values and adapter broadcasts
 * reach subclasses through the abstract methods.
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
import android.os.ConditionVariable;

import com.landicorp.convert.TypeConverter;
import com.landicorp.log.Logger;
import com.landicorp.util.SleepUtil;

import java.util.List;
import java.util.UUID;

public abstract  class BluetoothLeBase {
    private static final String TAG = "landi_tag_andcomlib_BluetoothLeBase";
    private static final int TIMEOUT_MS = 30000; // 30s

    BluetoothManager bluetoothManager = null;
    BluetoothAdapter bluetoothAdapter = null;
    BluetoothGatt gatt = null;
    Context context;
    BluetoothLeGattCallback gattCallback;
    BluetoothLeScanCallback scanCallback;

    /**
     * Opened by onCharacteristicWrite for the write characteristic; lastWriteStatus carries that
     * callback's status.
     */
    private ConditionVariable writeCompleted = new ConditionVariable();
    private int lastWriteStatus;
    private ConditionVariable scanDone = new ConditionVariable();
    private ConditionVariable servicesDiscovered = new ConditionVariable();
    private int servicesStatus;
    /**
     * True only after a connection-state callback reporting GATT_SUCCESS together with
     * STATE_CONNECTED. It is read by connectDevice and disconnectAndWait.
     */
    private boolean connected;
    private ConditionVariable connectDone = new ConditionVariable();
    private ConditionVariable disconnectDone = new ConditionVariable();
    private ConditionVariable descriptorWritten = new ConditionVariable();

    private int pendingOps;
    private boolean autoConnect;

    private static final String UUID_PREFIX = "0000";
    private static final String UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    public static final UUID writeCharacteristicUuid =
            UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    public static final UUID serviceUuid =
            UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    private static final UUID notifyCharacteristicUuid =
            UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    /**
     * Standard Client Characteristic Configuration descriptor; writing to it switches
     * notifications on at the peer.
     */
    private static final UUID clientConfigUuid = shortUuid("2902");

    /**
     * @param shortUUIDString 长度为4位字符串，如"0001"
     * @return 完整的uuid【eg：00000001-0000-1000-8000-00805f9b34fb】
     */
    private static UUID shortUuid(String shortUUIDString){
        // Anything other than exactly four characters yields null. For example, "2902" becomes
        // "0000" + "2902" + UUID_SUFFIX, giving 00002902-0000-1000-8000-00805f9b34fb.
        if (!shortUUIDString.matches(".{4}")) return null;
        return UUID.fromString(UUID_PREFIX + shortUUIDString + UUID_SUFFIX);
    }


    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;

    public BluetoothLeBase(Context ctx) {
        this.context = ctx;
        bluetoothManager = getBluetoothManager();
        bluetoothAdapter = getBluetoothAdapter();
        gattCallback = new BluetoothLeGattCallback();
        scanCallback = new BluetoothLeScanCallback();
    }

    private BluetoothManager getBluetoothManager() {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private BluetoothAdapter getBluetoothAdapter() {
        return getBluetoothManager().getAdapter();
    }

    public boolean isEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    public boolean setEnabled(boolean enable) {
        // When the adapter is already in the requested state, no request is made and true is
        // returned. Otherwise enable() or disable() only reports whether the change was started.
        if (enable != isEnabled()) {
            if (enable)
                return bluetoothAdapter.enable();
            else
                return bluetoothAdapter.disable();
        } else {
            return true;
        }
    }

    private boolean startLeScanWith(BluetoothAdapter.LeScanCallback callback) {
        return getBluetoothAdapter().startLeScan(callback);
    }

    public boolean startScan() {
        return startLeScanWith(scanCallback);
    }

    private void stopLeScanWith(BluetoothAdapter.LeScanCallback callback) {
        getBluetoothAdapter().stopLeScan(callback);
    }

    public void stopScan() {
        stopLeScanWith(scanCallback);
    }

    private BluetoothDevice getRemoteDevice(String mac) {
        return bluetoothAdapter.getRemoteDevice(mac);
    }

    private BluetoothGatt connectGattByDevice(BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        Logger.i(TAG, "BluetoothGatt" + ":" + "connectGatt");
        return device.connectGatt(context, autoConnect, callback);
    }

    public BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect) {
        return connectGattByDevice(device, autoConnect, gattCallback);
    }

    private BluetoothGatt connectGattByMacWith(String mac, boolean autoConnect, BluetoothGattCallback callback) {
        final BluetoothDevice device = getRemoteDevice(mac);
        return connectGattByDevice(device, autoConnect, callback);
    }

    public BluetoothGatt connectByMac(String mac, boolean autoConnect) {
        BluetoothDevice device = getRemoteDevice(mac);
        return connectGatt(device, autoConnect);
    }

    public boolean connect(BluetoothGatt gatt) {
        Logger.i(TAG, "BluetoothGatt" + ":" + "connect");
        return gatt.connect();
    }

    public void close(BluetoothGatt gatt) {
        gatt.close();
        Logger.i(TAG, "BluetoothGatt" + ":" + "close");
    }

    public void disconnect(BluetoothGatt gatt) {
        gatt.disconnect();
        Logger.i(TAG, "BluetoothGatt" + ":" + "disconnect");
    }

    public BluetoothGatt connectDevice(String mac, boolean autoConnect) {
        Logger.i(TAG, "mac:" + mac);
        // Closed before connecting so that the callback from this attempt is not missed.
        connectDone.close();
        // connectGatt already begins connecting. After the 3 s pause, connect() is called on the
        // same handle, and the wait below may return at once if a state callback came during the
        // pause. The worst case is therefore about 33 s before null.
        final BluetoothGatt gatt = connectByMac(mac, autoConnect);
        SleepUtil.sleep(3000);
        boolean connectResult = connect(gatt);
        // Each failure path disconnects and closes the handle before returning null, so the caller
        // gets either a connected handle or nothing.
        if (!connectResult) {
            disconnect(gatt);
            close(gatt);
            return null;
        }
        if (connectDone.block(TIMEOUT_MS)) {
            // The callback fires on both success and failure, so the flag decides which one
            // happened.
            if (this.connected)
                return gatt;
            else {
                disconnect(gatt);
                close(gatt);
                return null;
            }
        } else {
            disconnect(gatt);
            close(gatt);
            return null;
        }
    }

    public boolean disconnectAndWait(final BluetoothGatt gatt) {
        // A null handle counts as already disconnected.
        if (gatt == null) return true;
        disconnectDone.close();
        disconnect(gatt);
        // Woken by any connection-state callback, because onConnectionStateChange opens both
        // connectDone and disconnectDone.
        boolean rc = disconnectDone.block(TIMEOUT_MS);
        disconnectDone.close();
        // The handle is closed whether or not the wait timed out.
        close(gatt);
        // True only when the callback arrived and reported the link as not connected. A timeout
        // returns false even though the handle has been closed.
        return (!rc || this.connected) ? false : true;
    }

    public boolean discoverServicesAndWait(final BluetoothGatt gatt) {
        servicesDiscovered.close();
        // False here means discovery was not started, so there is no callback to wait for.
        if (!gatt.discoverServices()) return false;
        boolean rc = servicesDiscovered.block(TIMEOUT_MS);
        servicesDiscovered.close();
        // onServicesDiscovered opens the variable on every status, so the status is checked here
        // as well.
        return rc && servicesStatus == BluetoothGatt.GATT_SUCCESS;
    }

    public List<BluetoothGattService> getServices(final BluetoothGatt gatt) {
        return gatt.getServices();
    }

    public BluetoothGattCharacteristic findCharacteristic(final BluetoothGatt gatt, UUID uuid) {
        // Before discovery the list is empty, so the search finds nothing and returns null.
        // Otherwise the first characteristic with a matching UUID across all services is returned.
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                if (characteristic.getUuid().equals(uuid)) return characteristic;
            }
        }
        return null;
    }

    private BluetoothGattCharacteristic getWriteCharacteristic(BluetoothGatt gatt) {
        return this.writeCharacteristic;
    }

    private BluetoothGattCharacteristic getNotifyCharacteristic(BluetoothGatt gatt) {
        return this.notifyCharacteristic;
    }

    public boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return gatt.writeCharacteristic(characteristic);
    }

    public boolean writeBytes(BluetoothGatt gatt, byte[] values) {
        if (gatt == null) {
            Logger.e(TAG, "lost connection");
            return false;
        }
        // Set only by onServicesDiscovered when the fixed service holds the write UUID, so it is
        // null until a successful discovery.
        final BluetoothGattCharacteristic characteristic = this.writeCharacteristic;
        if (characteristic != null) {
            characteristic.setValue(values);
            // The default write type is acknowledged, so onCharacteristicWrite reports the peer's
            // status.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // Returns whether the write was queued, not whether the peer received it.
            return writeCharacteristic(gatt, this.writeCharacteristic);
        }
        return false;
    }

    public boolean writeBytesAndWait(BluetoothGatt gatt, byte[] values, boolean waitForResponse) {
        // Resetting first keeps a signal left from an earlier write from ending this wait early.
        resetWriteLock();
        if (!writeBytes(gatt, values)) return false;
        if (!waitForResponse) return true;
        boolean rc = waitWriteComplete(TIMEOUT_MS);
        // Both the wait and the peer's status must succeed. For example, a callback with status 0
        // (GATT_SUCCESS) within 30 s gives true, while a timeout gives false whatever the status.
        rc = (lastWriteStatus == BluetoothGatt.GATT_SUCCESS && rc);
        resetWriteLock();
        return rc;
    }

    private void signalWriteComplete() {
        writeCompleted.open();
    }

    private boolean waitWriteComplete(int timeoutMs) {
        return writeCompleted.block(timeoutMs);
    }

    private void resetWriteLock() {
        writeCompleted.close();
    }

    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        return gatt.setCharacteristicNotification(characteristic, enable);
    }

    public boolean enableNotification(BluetoothGatt gatt) {
        boolean result = false;
        BluetoothGattCharacteristic notificationCharacteristic = getNotifyCharacteristic(gatt);
        if (notificationCharacteristic != null) {
            // Enabling locally lets onCharacteristicChanged be delivered for this characteristic.
            // The descriptor write below asks the peer to start sending.
            setCharacteristicNotification(gatt, notificationCharacteristic, true); // set it locally

            // 将DescriptorUUID为 00002902-0000-1000-8000-00805f9b34fb 的值改为 BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            BluetoothGattDescriptor descriptor = notificationCharacteristic.getDescriptor(clientConfigUuid);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // The result reflects only whether the descriptor write was started;
                // onDescriptorWrite is not awaited here.
                result = gatt.writeDescriptor(descriptor);
            }
        }
        Logger.i(TAG, "readCharacteristicNotification:" + result);
        return result;
    }

    public boolean isConnected(String mac) {
        final BluetoothDevice device = getRemoteDevice(mac);
        // Asks the system for the GATT connection state of that address, independent of the
        // connected field.
        int gattstatus = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        return gattstatus == BluetoothProfile.STATE_CONNECTED;
    }

    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    public abstract void onCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    class BluetoothLeScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // getName may be null and is then logged as "null". The scan record is logged as hex.
            String logStr = "device name:" + device.getName() + "#"
                    + "mac:" + device.getAddress() + "#"
                    + "rssi:" + rssi + "#"
                    + "scanRecord:" + TypeConverter.bytesToHex(scanRecord);
            Logger.i(TAG, logStr);
            onDeviceFound(device, rssi, scanRecord);
        }
    }

    class BluetoothLeGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // The handle from each callback replaces the stored gatt.
            BluetoothLeBase.this.gatt = gatt;
            Logger.i(TAG, "onConnectionStateChange status:" + status + " ; newState:" + newState);
            // Any non-success status, or any state other than connected, leaves the flag false.
            // This covers both failed connects and completed disconnects.
            connected = (status == BluetoothGatt.GATT_SUCCESS) && (newState == BluetoothProfile.STATE_CONNECTED);

            // Both waiters are released because one callback reports both connects and
            // disconnects; each waiter reads connected to tell which.
            connectDone.open();
            disconnectDone.open();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            BluetoothLeBase.this.gatt = gatt;
            servicesStatus = status;
            Logger.i(TAG, "onServicesDiscovered status:" + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(serviceUuid);
                // A missing service sets both characteristics to null. A failed discovery leaves
                // the previous values in place.
                notifyCharacteristic = service == null ? null : service.getCharacteristic(notifyCharacteristicUuid);
                writeCharacteristic = service == null ? null : service.getCharacteristic(writeCharacteristicUuid);
            }
            servicesDiscovered.open();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            final byte[] data = characteristic.getValue();
            Logger.i(TAG, "onCharacteristicRead characteristic:" + TypeConverter.bytesToHex(data) + " ; status:" + status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.i(TAG, "onCharacteristicWrite  ; status:" + status);
            // The status is recorded for every characteristic, but only a write to the write UUID
            // wakes writeBytesAndWait.
            lastWriteStatus = status;
            if (characteristic.getUuid().equals(writeCharacteristicUuid)) signalWriteComplete();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Changes on any other characteristic are dropped without reaching subclasses.
            if (characteristic.getUuid().equals(notifyCharacteristicUuid)) {
                onCharacteristicNotify(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Logger.i(TAG, "onDescriptorRead");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.i(TAG, "onDescriptorWrite");
            // Opened for any descriptor, not only the configuration descriptor.
            descriptorWritten.open();
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Logger.i(TAG, "onReliableWriteCompleted status:" + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Logger.i(TAG, "onReadRemoteRssi");
        }
    }

    private AdapterStateReceiver stateReceiver = null;

    public abstract void onAdapterTurningOn();

    public abstract void onAdapterOn();

    public abstract void onAdapterTurningOff();

    public abstract void onAdapterOff();

    private boolean enableDescriptorNotification() {
        if (notifyCharacteristic == null) return false;

        if (!setCharacteristicNotification(gatt, notifyCharacteristic, true)) return false;

        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(clientConfigUuid);
        if (descriptor == null) return false;

        descriptorWritten.close();
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        boolean rc = gatt.writeDescriptor(descriptor);
        Logger.i(TAG, "writeDescriptor = " + rc);
        if (rc) {
            rc = descriptorWritten.block(TIMEOUT_MS);
            if (rc) descriptorWritten.close();
        }
        return rc;
    }

    public void registerStateReceiver() {
        // The null check makes repeated registration a no-op; only one receiver is registered at a
        // time.
        if (stateReceiver == null) {
            Logger.i(TAG, "registerBluetoothLeReceiver...");
            stateReceiver = new AdapterStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(stateReceiver, intentFilter);
        }
    }

    public void unregisterStateReceiver() {
        if (stateReceiver != null) {
            Logger.i(TAG, "unregisteredBluetoothLeReceiver...");
            context.unregisterReceiver(stateReceiver);
            // Resetting to null allows registerStateReceiver to register a fresh receiver later.
            stateReceiver = null;
        }
    }

    private class AdapterStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // The -1 default matches no case, so a broadcast without the state extra is
                    // ignored. Each of the four states calls exactly one abstract callback.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            //蓝牙正在打开
                            Logger.i(TAG, "BluetoothAdapter.STATE_TURNING_ON");
                            onAdapterTurningOn();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            //蓝牙已经打开
                            Logger.i(TAG, "BluetoothAdapter.STATE_ON");
                            onAdapterOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            //蓝牙正在关闭
                            Logger.i(TAG, "BluetoothAdapter.STATE_TURNING_OFF");
                            onAdapterTurningOff();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            //蓝牙已经关闭
                            Logger.i(TAG, "BluetoothAdapter.STATE_OFF");
                            onAdapterOff();
                            break;
                    }
                }
            }
        }
    }
}
