// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;

/** A driver for a contactless card type. */
public class RFDriver {
    private final String name;

    public RFDriver(String name) {
        this.name = name;
    }

    public String getDriverName() {
        return name;
    }

    public void halt() throws RequestException {
        throw new RequestException("no contactless card reader");
    }
}
