// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;

/** The driver of a contact CPU card. There is no reader here, so power-up fails. */
public class InsertCpuCardDriver {
    private final String deviceName;

    public InsertCpuCardDriver(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int powerup(BytesBuffer atr, IntegerBuffer protocol) throws RequestException {
        throw new RequestException("no IC card reader");
    }

    public boolean powerdown() throws RequestException {
        throw new RequestException("no IC card reader");
    }
}
