// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** The cardholder's signature image (JBIG data) on a slip. */
public class MPosPrintElecSignCache extends MPosPrintLine {
    private final byte offset;
    private final byte[] data;

    public MPosPrintElecSignCache(AlignPosition align, byte offset, byte[] data) {
        super(align);
        this.offset = offset;
        this.data = data;
    }
}
