// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** An AID parameter record: a 4-byte head and the AID's TLV data. */
public class MPosAID {
    private final byte[] head;
    private final byte[] aid;

    public MPosAID(byte[] head, byte[] aid) {
        this.head = head;
        this.aid = aid;
    }

    public byte[] getAid() {
        return aid;
    }
}
