/*
 * Collects magnetic card error codes: two reader-level values and four service-level values built
 * on a 0x100 base.
 */
package com.landicorp.android.deviceservice.para.outputcode;

/**
 * @brief 磁条卡错误代码
 */
public class MagCardErrorCode {
    public static final int MAGCARD_ERROR_NODATA = 0x02;
    /**
     * 0xFF01 is 65281, the same number as PinpadErrorCode.EXTEND_ERR_INPUT_TIMEOUT.
     */
    public static final int MAGCARD_ERROR_INVALID = 0xFF01;

    /**
     * Adding the offsets gives 0x101 to 0x104, that is 257 to 260.
     */
    public static final int ERROR_SERVICE_CRASH = 0x100;
    public static final int ERROR_REQUEST_SERVICE_ERROR = ERROR_SERVICE_CRASH + 0x1;
    public static final int ERROR_TRACK_2_IS_ILLEGAL = ERROR_SERVICE_CRASH + 0x2;
    public static final int ERROR_NO_SERVICE_CODE = ERROR_SERVICE_CRASH + 0x3;
    public static final int ERROR_CARD_NO_IS_ILLEGAL = ERROR_SERVICE_CRASH + 0x4;
}
