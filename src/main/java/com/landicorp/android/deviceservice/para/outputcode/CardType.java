/*
 * Assigns card type codes 257 to 260 as an offset of 256 plus 1 to 4.
 */
package com.landicorp.android.deviceservice.para.outputcode;

/**
 * @brief 卡片类型
 */
public class CardType {
    /**
     * These codes overlap PBOCOption's 257 to 260, so a stored value means a card type only where
     * the context says so.
     */
    private static final int CARD_TYPE_OFFSET = 256;
    public static final int CARD_TYPE_UNKNOWN = CARD_TYPE_OFFSET + 1;
    public static final int MAG_CARD = CARD_TYPE_OFFSET + 2;
    public static final int IC_CARD = CARD_TYPE_OFFSET + 3;
    public static final int RF_CARD = CARD_TYPE_OFFSET + 4;
}
