// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.util;

import java.util.Hashtable;

public class TlvUtils {

    /**
     * Parses a BER-TLV list given as hex; constructed values are parsed too, so nested tags are
     * found by tag as well. Unreadable trailing data is ignored.
     */
    public static Hashtable<String, BERTLV> parseTLV(String hex) {
        Hashtable<String, BERTLV> table = new Hashtable<String, BERTLV>();
        if (hex != null) {
            byte[] data = ByteUtils.hex2byte(hex);
            parse(data, 0, data.length, table);
        }
        return table;
    }

    private static void parse(byte[] data, int pos, int end, Hashtable<String, BERTLV> table) {
        while (pos < end) {
            if (data[pos] == 0x00 || data[pos] == (byte) 0xFF) { // padding between items
                pos++;
                continue;
            }
            int tagStart = pos;
            boolean constructed = (data[pos] & 0x20) != 0;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < end && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= end) {
                return;
            }
            byte[] tagBytes = new byte[pos - tagStart];
            System.arraycopy(data, tagStart, tagBytes, 0, tagBytes.length);
            int len = data[pos++] & 0xFF;
            if (len > 0x80) {
                int n = len - 0x80;
                len = 0;
                for (int i = 0; i < n && pos < end; i++) {
                    len = (len << 8) | (data[pos++] & 0xFF);
                }
            }
            if (len < 0 || pos + len > end) {
                return;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, pos, value, 0, len);
            String tag = ByteUtils.byteArray2HexString(tagBytes);
            table.put(tag, new BERTLV(tag, value));
            if (constructed) {
                parse(data, pos, pos + len, table);
            }
            pos += len;
        }
    }
}
