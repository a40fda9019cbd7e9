// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.IntegerBuffer;

/** The driver of a contact CPU card: powers up the card in the customer's slot (T=0). */
public class InsertCpuCardDriver {
    public static final int ERROR_NO_CARD = 251;
    private final String deviceName;

    public InsertCpuCardDriver(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int powerup(BytesBuffer atr, IntegerBuffer protocol) throws RequestException {
        if (!"USERCARD".equals(deviceName) || !PresentedCard.is(PresentedCard.INSERT)) return ERROR_NO_CARD;
        // TS direct convention, T0 with two historical bytes: the card's "PB" (PBOC) mark
        atr.setData(BytesUtil.hexString2Bytes("3B025042"));
        protocol.setData(0);
        return 0;
    }

    public boolean powerdown() throws RequestException {
        return true;
    }
}
