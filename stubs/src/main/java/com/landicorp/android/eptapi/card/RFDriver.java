// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;

/** A driver for a contactless card type; halt puts the card in the field to sleep until the next search. */
public class RFDriver {
    public static boolean halted;
    private final String name;

    public RFDriver(String name) {
        this.name = name;
    }

    public String getDriverName() {
        return name;
    }

    public void halt() throws RequestException {
        halted = true;
    }
}
