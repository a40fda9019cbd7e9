/*
 * Gives the four PIN entry states as 0 to 3, from success through in progress and error to cancel.
 */
package com.landicorp.android.deviceservice.para.outputcode;

public class PinInputState {
    /**
     * Success shares the value 0 with PinpadErrorCode.ERROR_NONE.
     */
    public static final int INPUTSTATE_SUCCESS = 0;
    public static final int INPUTSTATE_INPUTING = 1;
    public static final int INPUTSTATE_ERROR = 2;
    public static final int INPUTSTATE_CANCEL = 3;
}
