// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv.data;

import java.io.Serializable;

/** A CA public key for the EMV kernel (stored with Java serialization by the key store). */
public class PublicKeyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] rid;
    private byte index;
    private byte[] expiredDate;
    private byte hashFlag;
    private byte[] mod;
    private byte[] exp;
    private byte[] hash;

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public void setExpiredDate(byte[] expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setHashFlag(byte hashFlag) {
        this.hashFlag = hashFlag;
    }

    public void setMod(byte[] mod) {
        this.mod = mod;
    }

    public void setExp(byte[] exp) {
        this.exp = exp;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }
}
