// Stand-in for the Landi pinpad SDK "com.landicorp.pinpad" (the terminal's PIN pad isn't available here).
package com.landicorp.pinpad;

/** An int passed by reference. */
public class IntWraper {
    private int value;

    public int getIntValue() {
        return value;
    }

    public void setIntValue(int value) {
        this.value = value;
    }
}
