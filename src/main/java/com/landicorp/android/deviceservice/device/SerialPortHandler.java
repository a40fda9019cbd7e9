/*
 * Exposes one named serial device over binder. The SerialPort is created once in the constructor,
 * and open, init, buffer, read and write calls are forwarded with their int status results
 * returned unchanged.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlSerialPort;
import com.landicorp.android.eptapi.device.SerialPort;

public class SerialPortHandler extends AidlSerialPort.Stub {

    private SerialPort port = null;

    public SerialPortHandler(String deviceName) {
        port = new SerialPort(deviceName);
    }

    @Override
    public int open() {
        return port.open();
    }

    @Override
    public int close() {
        return port.close();
    }

    @Override
    public int init(int baudrate, int parity, int datasize) {
        // Baud rate, parity and data size go to the port unchanged; no values are checked here.
        return port.init(baudrate, parity, datasize);
    }

    @Override
    public int clearInputBuffer() {
        return port.clearInputBuffer();
    }

    @Override
    public int read(byte[] buffer, int timeout) {
        // Buffer and timeout are passed through as given, and the returned int is the port's own
        // result.
        return port.read(buffer, timeout);
    }

    @Override
    public int write(byte[] buffer, int timeout) {
        return port.write(buffer, timeout);
    }

    @Override
    public boolean isBufferEmpty(boolean isInput) {
        return port.isBufferEmpty(isInput);
    }

    @Override
    public String getVersion() throws RemoteException {
        return "1.0.0";
    }
}
