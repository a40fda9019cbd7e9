/*
 * Wraps a BluetoothLeBase through an inner subclass and forwards nearly every call to it. It keeps
 * its own copy of the adapter state in adapterState, which is set at construction and then updated
 * by the base's adapter callbacks. Those callbacks only arrive after registerStateReceiver has
 * been called, so setEnabledAndWait can only be woken by a broadcast once the receiver is
 * registered. Values notified on the notify characteristic are passed to the abstract
 * onValueReceived, which a subclass implements.
 */
package com.landicorp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.ConditionVariable;

import com.landicorp.log.Logger;

import java.util.List;
import java.util.UUID;

public abstract class BluetoothLe {
    private static final String TAG = "landi_tag_andcomlib_BluetoothLe";
    private static final int TIMEOUT_MS = 30000; // 30s

    BluetoothLeImpl impl;
    Context context;

    public BluetoothLe(Context ctx) {
        this.context = ctx;
        // impl must exist before updateState runs, because isEnabled delegates to impl.
        impl = new BluetoothLeImpl(ctx);
        updateState();
    }

    private void updateState() {
        // Only ON or OFF is seeded here; the TURNING_ON and TURNING_OFF states are set later by
        // the inner callbacks.
        if (isEnabled()) adapterState = BluetoothAdapter.STATE_ON;
        else adapterState = BluetoothAdapter.STATE_OFF;
    }

    public boolean isEnabled() {
        return impl.isEnabled();
    }

    public boolean setEnabled(boolean enable) {
        return impl.setEnabled(enable);
    }

    public boolean setEnabledAndWait(boolean enable, boolean waitForState) {
        // Closing before the request keeps an earlier ON/OFF broadcast from satisfying this wait.
        stateChanged.close();
        boolean rc = setEnabled(enable);
        // If the adapter is already in the requested state, setEnabled returns true without a
        // broadcast, so the current state is checked before waiting.
        if (!rc) return false;
        if (!waitForState) return true;
        int target = enable ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getState() == target) {
            adapterState = target;
            return true;
        }
        // block returns false after 30000 ms with no broadcast. The state is also compared because
        // stateChanged opens on both ON and OFF: for example, with enable true and a STATE_OFF
        // broadcast arriving, block is true but the comparison fails, so false is returned.
        rc = stateChanged.block(TIMEOUT_MS) && (enable ? (adapterState == BluetoothAdapter.STATE_ON) : (adapterState == BluetoothAdapter.STATE_OFF));
        // The variable is closed again so the next caller starts from a closed state.
        stateChanged.close();
        return rc;
    }

    public boolean startScan() {
        return impl.startScan();
    }

    public void stopScan() {
        impl.stopScan();
    }

    public BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect) {
        return impl.connectGatt(device, autoConnect);
    }

    public BluetoothGatt connectGattByMac(String mac, boolean autoConnect) {
        return impl.connectByMac(mac, autoConnect);
    }

    public boolean connect(BluetoothGatt gatt) {
        return impl.connect(gatt);
    }

    public void close(BluetoothGatt gatt) {
        impl.close(gatt);
    }

    public void disconnect(BluetoothGatt gatt) {
        impl.disconnect(gatt);
    }

    public BluetoothGatt connectDevice(String mac, boolean autoConnect) {
        return impl.connectDevice(mac, autoConnect);
    }

    public boolean disconnectAndWait(final BluetoothGatt gatt) {
        return impl.disconnectAndWait(gatt);
    }

    public boolean discoverServicesAndWait(final BluetoothGatt gatt) {
        return impl.discoverServicesAndWait(gatt);
    }

    public List<BluetoothGattService> getServices(final BluetoothGatt gatt) {
        return impl.getServices(gatt);
    }

    public BluetoothGattCharacteristic findCharacteristic(final BluetoothGatt gatt, UUID uuid) {
        return impl.findCharacteristic(gatt, uuid);
    }

    public boolean writeBytes(BluetoothGatt gatt, byte[] values) {
        return impl.writeBytes(gatt, values);
    }

    public boolean writeBytesAndWait(BluetoothGatt gatt, byte[] values, boolean waitForResponse) {
        return impl.writeBytesAndWait(gatt, values, waitForResponse);
    }

    /**
     * Opened only by onAdapterOn and onAdapterOff. The turning states never open it, so a waiter
     * wakes only on a final state.
     */
    ConditionVariable stateChanged = new ConditionVariable();
    /**
     * Holds a BluetoothAdapter STATE_* constant. It is written by updateState and by the inner
     * callbacks, and read by setEnabledAndWait and getAdapterState.
     */
    private int adapterState;

    public int getAdapterState() {
        Logger.i(TAG, "getBluetoothAdapterState:" + adapterState);
        return adapterState;
    }

    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        return impl.setCharacteristicNotification(gatt, characteristic, enable);
    }

    public boolean isConnected(String mac) {
        return impl.isConnected(mac);
    }

    /** Asks the peer to notify its values, which then reach onValueReceived. */
    public boolean enableNotification(BluetoothGatt gatt) {
        return impl.enableNotification(gatt);
    }

    byte[] lastNotifyValue = null;

    public abstract void onValueReceived(byte[] data);

    public void registerStateReceiver() {
        impl.registerStateReceiver();
    }

    public void unregisterStateReceiver() {
        impl.unregisterStateReceiver();
    }

    /**
     * Maps the base class's abstract adapter callbacks onto the outer adapterState and
     * stateChanged fields. It also routes notifications to onValueReceived.
     */
    class BluetoothLeImpl extends BluetoothLeBase {
        public BluetoothLeImpl(Context context) {
            super(context);
        }

        @Override
        public void onAdapterTurningOn() {
            adapterState = BluetoothAdapter.STATE_TURNING_ON;
        }

        @Override
        public void onAdapterOn() {
            adapterState = BluetoothAdapter.STATE_ON;
            // Wakes a thread blocked in setEnabledAndWait, which then compares adapterState with
            // its target.
            stateChanged.open();
        }

        @Override
        public void onAdapterTurningOff() {
            adapterState = BluetoothAdapter.STATE_TURNING_OFF;
        }

        @Override
        public void onAdapterOff() {
            adapterState = BluetoothAdapter.STATE_OFF;
            stateChanged.open();
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {

        }

        @Override
        public void onCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // onValueReceived is called even when getValue returns null; only the log line below
            // is guarded.
            onValueReceived(data);

            if (data != null) {
                Logger.i(TAG, "onCharacteristicChanged length:" + data.length);
            }
        }
    }
}
