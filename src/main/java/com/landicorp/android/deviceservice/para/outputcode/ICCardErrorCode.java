/*
 * Lists IC card error codes. One-byte status values run from 0x8a to 0xfb, and service-level
 * errors start at 0x100 so they never collide with a one-byte code.
 */
package com.landicorp.android.deviceservice.para.outputcode;

/**
 * @brief IC卡错误代码
 */
public class ICCardErrorCode {

    /**
     * 0x100 is 256, one above the largest byte value, so ERROR_CAN_NOT_REQUEST_SERVICE is 0x101,
     * or 257.
     */
    public static final int ERROR_SERVICE_CRASH = 0x100;
    /**
     * 不能启动服务
     */
    public static final int ERROR_CAN_NOT_REQUEST_SERVICE = ERROR_SERVICE_CRASH + 1;
    /**
     * Equal to ERROR_FAILED, so a result of 0x8f matches both names.
     */
    public static final int OTHER_ERROR = 0x8f;
    public static final int ERROR_TIMEOUT = 0x8a;
    public static final int ERROR_ERRTYPE = 0xc2;
    public static final int ERROR_FAILED = 0x8f;
    public static final int ERROR_DATAERR = 0xe2;
    public static final int ERROR_NOPOWER = 0xe3;
    public static final int ERROR_NOCARD = 0xfb;
    public static final int ERROR_FORRESP = 0xe6;
    public static final int ERROR_SWDIFF = 0xe7;
}
