// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.card;

/** The driver of a contactless CPU card. */
public class RFCpuCardDriver extends RFDriver {

    public RFCpuCardDriver(String name) {
        super(name);
    }
}
