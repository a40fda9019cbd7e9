// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv.data;

import java.io.Serializable;

/** Where a card application keeps its transaction log. */
public class CardLogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte sfi;
    private int logNum;
    private byte[] aid;

    public byte getSFI() {
        return sfi;
    }

    public int getLogNum() {
        return logNum;
    }

    public byte[] getAID() {
        return aid;
    }
}
