/*
 * Holds the intent keys and values used to pass transaction state and the device service type,
 * plus one service type value.
 */
package com.landicorp.android.deviceservice.para.inputcode;

/**
 * @brief 输入参数
 */
public class InputCode {
    public static final String TRANSACTION_STATE = "transaction state";
    public static final String TRANSACTION_STATE_CREATE = "create transation";
    public static final String TRANSACTION_STATE_GET = "get transation";
    /**
     * DeviceServiceImplement.getPBOCTransaction reads this int extra and falls back to
     * CHINA_UNIONPAY_SERVICE_TYPE when it is absent.
     */
    public static final String DEVICE_SERVICE_TYPE_FLAG = "device_service_type_flag";
    /**
     * The offset is named through the class because referring to a later-declared field by its
     * simple name is a compile error here. Both are compile-time constants, so the value is 768 +
     * 1 = 769, not 1.
     */
    public static final int CHINA_UNIONPAY_SERVICE_TYPE = InputCode.DEVICE_SERVICE_TYPE_OFFSET + 1;
    /**
     * 服务类型偏移量
     */
    private static final int DEVICE_SERVICE_TYPE_OFFSET = 768;
}
