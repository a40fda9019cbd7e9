// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** A key to load: the index of the master key it is encrypted under, the key and its slot. */
public class LoadKeyParameter {
    private Byte masterKeyIndex;
    private byte[] key;
    private Byte keyID;

    public void setMasterKeyIndex(Byte masterKeyIndex) {
        this.masterKeyIndex = masterKeyIndex;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setKeyID(Byte keyID) {
        this.keyID = keyID;
    }

    public Byte getMasterKeyIndex() {
        return masterKeyIndex;
    }

    public byte[] getKey() {
        return key;
    }

    public Byte getKeyID() {
        return keyID;
    }
}
