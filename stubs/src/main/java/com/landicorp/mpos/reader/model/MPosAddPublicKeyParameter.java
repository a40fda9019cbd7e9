// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** A CA public key record: a 4-byte head and the key's TLV data. */
public class MPosAddPublicKeyParameter {
    private byte[] head;
    private byte[] key;

    public MPosAddPublicKeyParameter() {
    }

    public MPosAddPublicKeyParameter(byte[] head, byte[] key) {
        this.head = head;
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
