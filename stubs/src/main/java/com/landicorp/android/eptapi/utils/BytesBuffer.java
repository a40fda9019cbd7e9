// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.utils;

/** A byte array filled in by a call. */
public class BytesBuffer {
    private byte[] data;

    public BytesBuffer() {
    }

    public BytesBuffer(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public BytesBuffer subBytes(int start, int length) {
        return new BytesBuffer(BytesUtil.subBytes(data, start, length));
    }

    public String toHexString() {
        return BytesUtil.bytes2HexString(data);
    }

    public boolean contains(byte[] part) {
        if (data == null || part == null) {
            return false;
        }
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return true;
            }
        }
        return false;
    }
}
