// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.device;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A serial port of the terminal, with a loop-back plug in it: what is written to a port can be
 * read back from it. A port must be opened and set up (a known BPS_* rate 1-10, 7 or 8 data bits,
 * parity 'N', 'O' or 'E') before data passes; read and write give the byte count, or -1.
 */
public class SerialPort {
    public static final int ERROR_DEVICE_DISABLE = 141;
    public static final int ERROR_INVALID_ARGUMENT = 2;

    private static final Map<String, ByteArrayOutputStream> lines = new HashMap<String, ByteArrayOutputStream>();
    private final ByteArrayOutputStream line;
    private boolean open;
    private boolean ready;

    public SerialPort(String name) {
        synchronized (lines) {
            ByteArrayOutputStream l = lines.get(name);
            if (l == null) {
                l = new ByteArrayOutputStream();
                lines.put(name, l);
            }
            line = l;
        }
    }

    public int open() {
        open = true;
        return 0;
    }

    public int close() {
        if (!open) return ERROR_DEVICE_DISABLE;
        open = ready = false;
        return 0;
    }

    public int init(int baudrate, int dataBits, int parity) {
        if (!open) return ERROR_DEVICE_DISABLE;
        if (baudrate < 1 || baudrate > 10 || (dataBits != 7 && dataBits != 8)
                || (parity != 'N' && parity != 'O' && parity != 'E')) {
            return ERROR_INVALID_ARGUMENT;
        }
        ready = true;
        return 0;
    }

    public int clearInputBuffer() {
        if (!open) return ERROR_DEVICE_DISABLE;
        synchronized (line) {
            line.reset();
        }
        return 0;
    }

    public int read(byte[] buffer, int timeout) {
        if (!ready) return -1;
        synchronized (line) {
            byte[] in = line.toByteArray();
            int n = Math.min(in.length, buffer.length);
            System.arraycopy(in, 0, buffer, 0, n);
            line.reset();
            line.write(in, n, in.length - n);
            return n;
        }
    }

    public int write(byte[] buffer, int timeout) {
        if (!ready) return -1;
        synchronized (line) {
            line.write(buffer, 0, buffer.length);
        }
        return buffer.length;
    }

    public boolean isBufferEmpty(boolean input) {
        synchronized (line) {
            return !input || line.size() == 0;
        }
    }
}
