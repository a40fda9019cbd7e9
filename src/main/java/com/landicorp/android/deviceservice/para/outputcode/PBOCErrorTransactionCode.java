/*
 * Names the transaction steps (card searches, IC power-up, RF activation and PBOC) as string
 * identifiers, and the class is marked deprecated.
 */
package com.landicorp.android.deviceservice.para.outputcode;

/**
 * @brief PBOC事务处理接口错误代码
 * @deprecated 已被废弃
 */
@Deprecated
public class PBOCErrorTransactionCode {
    public static final String MAGCARD_SEARCH = "search_mag_card";
    public static final String IC_CARD_SEARCH = "search_ic_card";
    public static final String IC_CARD_POWER_UP = "power_up_iccard";
    public static final String RF_CARD_SEARCH = "search_rf_card";
    public static final String RF_CARD_ACTIVATE = "activate_rf_card";
    public static final String PBOC = "PBOC";
}
