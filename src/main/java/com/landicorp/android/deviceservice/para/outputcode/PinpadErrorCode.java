/*
 * Lists pinpad error codes and, at the end, four key offsets. Codes below 0x100 fall into small
 * groups written partly in hex and partly in decimal. The EXTEND_ERR values sit at 0xff01 to
 * 0xff03, above any byte. The mixed notation hides the order, so check a new code in one base
 * first: for instance, 73 is 0x49, which falls between 0x48 and 0x4a.
 */
package com.landicorp.android.deviceservice.para.outputcode;

public class PinpadErrorCode {
	public static final int ERROR_NONE = 0;
	public static final int ERROR_ERROR = 0x01;
	/**
	 * ERROR_BASE and ERROR_NO_SUCH_PINPAD are both 0x20 (32), the first code in the run 0x20 to
	 * 0x27.
	 */
	public static final int ERROR_BASE = 0x20;
	public static final int ERROR_NO_SUCH_PINPAD = 0x20;
	public static final int ERROR_INVALID_ARGUMENT = 0x21;
	public static final int ERROR_NO_ENOUGH_SPACE = 0x22;
	public static final int ERROR_TIME_OUT = 0x23;
	public static final int ERROR_COMM_ERR = 0x24;
	public static final int ERROR_UNSUPPORTED_FUNC = 0x25;
	public static final int ERROR_BUSY = 0x26;
	public static final int ERROR_NO_SUCH_KEY = 0x27;
	/**
	 * 0x1b is 27, which lies below ERROR_BASE.
	 */
	public static final int ERROR_ABOLISH = 0x1b;
	/**
	 * The decimal codes here span 41 to 54, that is 0x29 to 0x36, and ERROR_DUKPT_NOT_INITED's 73
	 * is 0x49.
	 */
	public static final int ERROR_CANCELLED_BY_USER = 42;
	public static final int ERROR_BAD_KEY_USAGE = 47;
	public static final int ERROR_BAD_MODE_OF_KEY_USE = 48;
	public static final int ERROR_BAD_STATUS = 46;
	public static final int ERROR_NO_PIN_ENTERED = 43;
	public static final int ERROR_DUKPT_NOT_INITED = 73;
	public static final int ERROR_INVALID_KEY_HANDLE = 49;
	public static final int ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH = 52;
	public static final int ERROR_REFER_TO_KEY_OUTSIDE_KAP = 54;
	public static final int ERROR_FAIL_TO_AUTH = 41;
	public static final int ERROR_NO_SUCH_KAP = 50;
	public static final int ERROR_REOPEN_PINPAD = 45;
	public static final int ERROR_KAP_ALREADY_EXIST = 51;
	public static final int ERROR_DUKPT_COUNTER_OVERFLOW = 44;
    /**
     * 0x3e to 0x40 are 62 to 64, just above the decimal run that ends at 54.
     */
    public static final int ERROR_ACCESSING_KAP_DENY = 0x3f;
    public static final int ERROR_WRONG_KAP_MODE = 0x40;

    public static final int ERROR_KEYBUNDLE_ERR = 0x4d;
    public static final int ERROR_INCOMPATIBLE_KEY_SYSTEM = 0x4a;

    public static final int ERROR_PIN_ENTRY_TOO_FREQUENTLY = 0x48;
    public static final int ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY = 0x4e;

    public static final int ERROR_SAME_KEY_VALUE_DETECTED = 0x4c;
    public static final int ERROR_ENC_KEY_FMT_TOO_SIMPLE = 0x4b;


    public static final int ERROR_PERMISSION_DENY = 0x3e;

    /**
     * 0xff01 equals MagCardErrorCode.MAGCARD_ERROR_INVALID.
     */
    public static final int EXTEND_ERR_INPUT_TIMEOUT = 0xff01;
	public static final int EXTEND_ERR_INPUT_COMM_ERR = 0xff02;
	public static final int EXTEND_ERR_INPUT_UNKNOWN = 0xff03;
	/**
	 * These offsets are not error codes, and KEYOFFSET_MAINKEY equals ERROR_ERROR (1). The PIN,
	 * MAC and TD offsets are 100, 108 and 116, eight apart.
	 */
	public static final int KEYOFFSET_MAINKEY = 0x01;
	public static final int KEYOFFSET_PINKEY = 0x64;
	public static final int KEYOFFSET_MACKEY = 0x6c;
	public static final int KEYOFFSET_TDKEY = 0x74;

}
