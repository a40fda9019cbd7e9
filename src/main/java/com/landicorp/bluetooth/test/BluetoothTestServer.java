/*
 * Opens an RFCOMM listening socket on the SPP UUID and runs one thread that accepts a client, then
 * echoes it until it closes or the server stops, then accepts the next. Clients are thus served
 * one at a time. The stopped flag starts true, so setStopped(false) must come before startServer,
 * or the thread ends at once. stopServer sets the flag and closes the listening socket.
 */
package com.landicorp.bluetooth.test;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.landicorp.bluetooth.BluetoothHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An SPP echo server for the Bluetooth tests: it accepts one client at a time and sends back what it reads.
 */
@SuppressLint("MissingPermission")
public class BluetoothTestServer {

    private final BluetoothAdapter adapter;
    /**
     * Volatile because stopServer writes it on a different thread from the one the accept loop
     * reads it on.
     */
    private volatile boolean stopped = true;
    private BluetoothServerSocket serverSocket;

    public BluetoothTestServer(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Where the server tells what it does; the screens show it. */
    public void showMessage(String info) {
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** Listens on a thread of its own until stopServer. */
    public void startServer() {
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord("AndComLib", BluetoothHelper.SPP_UUID);
        } catch (IOException e) {
            showMessage("listen failed: " + e.getMessage());
            return;
        }
        new Thread() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        // Blocks; stopServer closing serverSocket makes it throw, which ends the
                        // thread.
                        BluetoothSocket socket = serverSocket.accept();
                        showMessage("connected: " + socket.getRemoteDevice().getAddress());
                        echo(socket);
                    } catch (IOException e) {
                        showMessage("server stopped");
                        return;
                    }
                }
            }
        }.start();
    }

    private void echo(BluetoothSocket socket) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int n;
            // stopped is checked only between reads; a read of -1 at end of stream ends the echo.
            while (!stopped && (n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            showMessage("disconnected");
        } finally {
            // Closed however the loop ended, before the next accept.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void stopServer() {
        stopped = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
