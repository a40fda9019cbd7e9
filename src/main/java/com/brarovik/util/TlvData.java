package com.brarovik.util;

import java.util.ArrayList;

/**
 * One BER-TLV item: the raw tag bytes, the raw length bytes and the value.
 */
public class TlvData {
    private byte[] tag;
    private byte[] length;
    private byte[] value;

    public byte[] getTag() {
        return tag;
    }

    /**
     * The length bytes as they stand in the data: one byte in short form, or 0x81/0x82 followed
     * by the length.
     */
    public byte[] getLength() {
        return length;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Splits a flat TLV list. A tag whose first byte ends in 0x1F continues while the following
     * bytes have bit 8 set. Parsing stops at an item that runs past the end of the data.
     */
    public static ArrayList<TlvData> parse(byte[] data) {
        ArrayList<TlvData> list = new ArrayList<TlvData>();
        int pos = 0;
        while (pos < data.length) {
            int start = pos;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos++] & 0x80) != 0) {
                }
            }
            if (pos >= data.length) {
                break;
            }
            TlvData item = new TlvData();
            item.tag = copy(data, start, pos - start);

            start = pos;
            int len = data[pos++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                for (int i = 0; i < n && pos < data.length; i++) {
                    len = (len << 8) | (data[pos++] & 0xFF);
                }
            }
            item.length = copy(data, start, pos - start);
            if (pos + len > data.length) {
                break;
            }
            item.value = copy(data, pos, len);
            pos += len;
            list.add(item);
        }
        return list;
    }

    private static byte[] copy(byte[] data, int offset, int len) {
        byte[] out = new byte[len];
        System.arraycopy(data, offset, out, 0, len);
        return out;
    }
}
