/*
 * Wraps the default adapter for classic Bluetooth: switching it on and off, discovery, bonding and
 * SPP sockets. init registers a receiver whose callbacks fill the found devices, the scan result
 * maps and the set of linked addresses. That receiver and the synchronized methods share one lock,
 * the helper itself, and the getters hand out copies. Sockets belong to the caller: connectSocket
 * opens one, send and receive use it, and disconnect closes it. Many methods are second names that
 * pass straight to another.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.landicorp.log.Logger;
import com.landicorp.util.SleepUtil;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth for the test screens: the adapter, discovery, pairing and serial-port (SPP) sockets.
 */
@SuppressLint("MissingPermission")
public class BluetoothHelper {

    private static final String TAG = "landi_tag_andcomlib_BluetoothHelper";
    /** The serial port profile. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Bounds each polling wait (adapter state, bond state) and is the default connect timeout;
     * polled in 100 ms steps, that is at most 300 checks.
     */
    private static final int WAIT_MS = 30000;

    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Kept in step with scanResults, one map per device, and both are cleared by startDiscovery.
     */
    private final List<BluetoothDevice> discovered = new ArrayList<BluetoothDevice>();
    private final ArrayList<Map<String, String>> scanResults = new ArrayList<Map<String, String>>();
    /**
     * Holds only links the receiver has seen since init; a link made before init is not in it.
     */
    private final Set<String> connected = new HashSet<String>();
    private BroadcastReceiver receiver;

    public BluetoothHelper(Context context) {
        this.context = context;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Starts following discovery results and link changes. */
    public void init() {
        // A second init keeps the one receiver, so no callback is counted twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                String action = intent.getAction();
                // Same lock as the synchronized methods, so startDiscovery's clear and the
                // getters' copies never see a half-added result.
                synchronized (BluetoothHelper.this) {
                    // A device reported twice in one scan is kept once, with the RSSI of its first
                    // report.
                    if (BluetoothDevice.ACTION_FOUND.equals(action) && !discovered.contains(device)) {
                        discovered.add(device);
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("extra_mac", device.getAddress());
                        // Short.MIN_VALUE (-32768) stands for a report that carried no RSSI.
                        result.put("extra_rssi", String.valueOf(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)));
                        scanResults.add(result);
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        connected.add(device.getAddress());
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        connected.remove(device.getAddress());
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
    }

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** init, then switches the adapter on without waiting. */
    public void open() {
        init();
        setEnabled(true, false);
    }

    /** Stops discovery and stops following the adapter. */
    public void close() {
        cancelDiscovery();
        release();
    }

    /** Switches the adapter; with wait, true only once it has reached the state. */
    public boolean setEnabled(boolean on, boolean wait) {
        // enable or disable is called only when the state differs. A refused request gives false.
        // Already being in the state goes on to true, or to the wait, which then passes at once.
        if (adapter.isEnabled() != on && !(on ? adapter.enable() : adapter.disable())) {
            return false;
        }
        if (!wait) {
            return true;
        }
        // Checks at 0, 100, … 29900 ms, so 300 checks, about 30 s plus the time they take.
        for (int waited = 0; waited < WAIT_MS; waited += 100) {
            if (adapter.isEnabled() == on) {
                return true;
            }
            SleepUtil.sleep(100);
        }
        return false;
    }

    public boolean setEnabledAndWait(boolean on, boolean wait) {
        return setEnabled(on, wait);
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    /** In seconds; 0 when the adapter doesn't tell. */
    public int getDiscoverableTimeout() {
        Duration timeout = adapter.getDiscoverableTimeout();
        return timeout == null ? 0 : (int) timeout.getSeconds();
    }

    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    public boolean isScanning() {
        return isDiscovering();
    }

    /** Starts a new discovery; what it finds is in getDiscoveredDevices and getScanResults. */
    public synchronized boolean startDiscovery() {
        // Old results are dropped even when startDiscovery then returns false.
        discovered.clear();
        scanResults.clear();
        return adapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return adapter.cancelDiscovery();
    }

    public void stopScan() {
        cancelDiscovery();
    }

    public synchronized List<BluetoothDevice> getDiscoveredDevices() {
        return new ArrayList<BluetoothDevice>(discovered);
    }

    /** One map per device found: "extra_mac" and "extra_rssi" (dBm). */
    public synchronized ArrayList<Map<String, String>> getScanResults() {
        // The list is a copy, but the maps in it are the same objects the helper holds.
        return new ArrayList<Map<String, String>>(scanResults);
    }

    public String getLocalName() {
        return adapter.getName();
    }

    public String getLocalAddress() {
        return adapter.getAddress();
    }

    /**
     * Compares addresses without regard to case, unlike isConnected.
     */
    public boolean isPaired(String address) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }

    /** True while the device has a link to this one. */
    public synchronized boolean isConnected(String address) {
        // Exact string match: the address must be in the same case as the platform reports it.
        return connected.contains(address);
    }

    private boolean waitBondState(BluetoothDevice device, int state) {
        for (int waited = 0; waited < WAIT_MS; waited += 100) {
            if (device.getBondState() == state) {
                return true;
            }
            SleepUtil.sleep(100);
        }
        return false;
    }

    /** Bonds with the device; with wait, true only once it is bonded. */
    public boolean pair(String address, boolean wait) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            return true;
        }
        if (!device.createBond()) {
            return false;
        }
        // Without wait, true only means bonding began, not that it succeeded.
        return !wait || waitBondState(device, BluetoothDevice.BOND_BONDED);
    }

    /**
     * Only bonds; no socket is made, that is connectSocket's job.
     */
    public boolean connectByMac(String address, boolean wait) {
        return pair(address, wait);
    }

    /** Drops the bond (a hidden call of the platform); with wait, true only once it is gone. */
    public boolean unpair(String address, boolean wait) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        try {
            // Reached by reflection; any failure, such as the method not being found, is logged
            // and gives false.
            if (!(Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device)) {
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, "removeBond: " + e);
            return false;
        }
        return !wait || waitBondState(device, BluetoothDevice.BOND_NONE);
    }

    /** An SPP socket to the device, or null when it can't be connected within timeoutMs. */
    public BluetoothSocket connectSocket(String address, int timeoutMs) {
        // A running discovery slows a connect down, so it is stopped first.
        cancelDiscovery();
        final BluetoothSocket socket;
        try {
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            Logger.error(TAG, "createRfcommSocket: " + e);
            return null;
        }
        // Closing the socket from this thread makes a blocked connect throw, which bounds the wait
        // to timeoutMs.
        Thread watchdog = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeoutMs);
                    socket.close();
                } catch (InterruptedException | IOException ignored) {
                }
            }
        };
        watchdog.start();
        try {
            socket.connect();
            return socket;
        } catch (IOException e) {
            Logger.error(TAG, "connect " + address + ": " + e);
            disconnect(socket);
            return null;
        } finally {
            // Ends the watchdog's sleep so it does not close a socket that has connected.
            watchdog.interrupt();
        }
    }

    public BluetoothSocket connectSocket(String address) {
        return connectSocket(address, WAIT_MS);
    }

    public BluetoothSocket connect(String address) {
        return connectSocket(address);
    }

    public boolean send(BluetoothSocket socket, byte[] data) {
        try {
            // A null socket ends as false through the NullPointerException catch, as in the other
            // socket methods.
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return true;
        } catch (IOException | NullPointerException e) {
            Logger.error(TAG, "send: " + e);
            return false;
        }
    }

    public boolean sendData(BluetoothSocket socket, byte[] data) {
        return send(socket, data);
    }

    /** Reads until len bytes have come or timeoutMs has passed; the count read, -1 on error. */
    public int receive(BluetoothSocket socket, byte[] buffer, int len, int timeoutMs) {
        int got = 0;
        // Wall-clock deadline; a timeoutMs of 0 or less returns 0 without reading.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            InputStream in = socket.getInputStream();
            while (got < len && System.currentTimeMillis() < end) {
                // available() keeps read from blocking past the deadline, and an empty stream
                // costs a 10 ms sleep. For example, with len 8 and 5 bytes in by the deadline, it
                // returns 5.
                if (in.available() > 0) {
                    int n = in.read(buffer, got, len - got);
                    // End of stream returns the bytes so far, not -1.
                    if (n < 0) {
                        break;
                    }
                    got += n;
                } else {
                    SleepUtil.sleep(10);
                }
            }
            return got;
        } catch (IOException | NullPointerException e) {
            Logger.error(TAG, "receive: " + e);
            return -1;
        }
    }

    public int receiveData(BluetoothSocket socket, byte[] buffer, int len, int timeoutMs) {
        return receive(socket, buffer, len, timeoutMs);
    }

    /** One read: waits for data and gives what came, -1 on error. */
    public int receiveData(BluetoothSocket socket, byte[] buffer) {
        try {
            return socket.getInputStream().read(buffer);
        } catch (IOException | NullPointerException e) {
            Logger.error(TAG, "receive: " + e);
            return -1;
        }
    }

    public boolean disconnect(BluetoothSocket socket) {
        try {
            socket.close();
            return true;
        } catch (IOException | NullPointerException e) {
            Logger.error(TAG, "close: " + e);
            return false;
        }
    }

    public void closeSocket(BluetoothSocket socket) {
        disconnect(socket);
    }

    public void close(BluetoothSocket socket, boolean wait) {
        disconnect(socket);
    }
}
