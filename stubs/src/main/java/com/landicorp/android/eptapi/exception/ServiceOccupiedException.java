// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.exception;

public class ServiceOccupiedException extends Exception {

    public ServiceOccupiedException() {
    }

    public ServiceOccupiedException(String message) {
        super(message);
    }
}
