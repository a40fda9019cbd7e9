// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.util;

/**
 * One BER-TLV item: the tag as upper-case hex and the value bytes.
 */
public class BERTLV {
    private final String tag;
    private final byte[] value;

    public BERTLV(String tag, byte[] value) {
        this.tag = tag.toUpperCase();
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValueBytes() {
        return value;
    }
}
