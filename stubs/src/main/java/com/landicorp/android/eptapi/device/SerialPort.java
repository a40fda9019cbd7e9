// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.device;

/** A serial port of the terminal. There is none here: every call answers "device not open" (141). */
public class SerialPort {
    public static final int ERROR_DEVICE_DISABLE = 141;

    public SerialPort(String name) {
    }

    public int open() {
        return ERROR_DEVICE_DISABLE;
    }

    public int close() {
        return ERROR_DEVICE_DISABLE;
    }

    public int init(int baudrate, int parity, int dataBits) {
        return ERROR_DEVICE_DISABLE;
    }

    public int clearInputBuffer() {
        return ERROR_DEVICE_DISABLE;
    }

    public int read(byte[] buffer, int timeout) {
        return ERROR_DEVICE_DISABLE;
    }

    public int write(byte[] buffer, int timeout) {
        return ERROR_DEVICE_DISABLE;
    }

    public boolean isBufferEmpty(boolean input) {
        return true;
    }
}
