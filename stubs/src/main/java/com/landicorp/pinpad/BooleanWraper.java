// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** A boolean passed by reference. */
public class BooleanWraper {
    private boolean value;

    public boolean getBooleanValue() {
        return value;
    }
}
