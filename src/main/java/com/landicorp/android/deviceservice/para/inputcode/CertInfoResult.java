/*
 * Lists the four outcomes of a certificate confirmation as the consecutive codes 0 to 3.
 */
package com.landicorp.android.deviceservice.para.inputcode;

/**
 * @brief 确认证书结果
 */
public class CertInfoResult {
    /**
     * CANCEL is 0, so an int left at Java's default value reads as a cancel.
     */
    public final static int CANCEL = 0;
    public final static int CONFIRM = 1;
    public final static int NO_MATCH = 2;
    public final static int PASS = 3;
}
