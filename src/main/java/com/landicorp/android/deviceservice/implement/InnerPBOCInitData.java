/*
 * Stores PBOC transaction inputs as extras on the intent inherited from InputPBOCInitData. Each
 * setter writes one typed extra under a fixed key, and the matching getter reads it back with a
 * default. The data travels with the intent, so whatever builds the object and whatever later
 * reads it must use these same key constants.
 */
package com.landicorp.android.deviceservice.implement;

import android.content.Intent;

import com.landicorp.android.deviceservice.aidl.InputPBOCInitData;
import com.landicorp.android.deviceservice.para.inputcode.PBOCOption;

/**
 * @brief PBOC输入类
 */
public class InnerPBOCInitData extends InputPBOCInitData {
    /**
     * Key for the processing code. getProcCode returns null when it was never set, because
     * getStringExtra has no default.
     */
    public final static String PROC_CODE_FLAG = "9C";
    public static final String TRANS_TYPE_FLAG = "transType";
    public final static String CARD_TYPE_FLAG = "cardType";
    /**
     * The key contains a space, so a reader must use this constant rather than retyping the text.
     */
    public final static String PBOC_OPTION_FLAG = "pboc option";

    public InnerPBOCInitData() {
        super();
    }

    /**
     * Wraps an existing intent so that extras already on it are visible to the getters.
     */
    public InnerPBOCInitData(Intent inputIntent) {
        super(inputIntent);
    }

    /**
     * @param procCode
     * @brief 设置9c域数据
     */
    public void setProcCode(String procCode) {
        intent.putExtra(PROC_CODE_FLAG, procCode);
    }

    public String getProcCode() {
        return intent.getStringExtra(PROC_CODE_FLAG);
    }

    /**
     * @param transType
     * @brief 设置交易类型
     */
    public void setTransactionType(int transType) {
        intent.putExtra(TRANS_TYPE_FLAG, transType);
    }

    /**
     * @return 获取交易类型,默认为-1
     */
    public int getTransactionType() {
        // -1 marks an unset type. A value stored under this key with a non-int type also reads
        // back as -1, since Android's int getter returns the default on a type mismatch.
        return intent.getIntExtra(TRANS_TYPE_FLAG, -1);
    }

    public void setCardType(int cardType) {
        intent.putExtra(CARD_TYPE_FLAG, cardType);
    }

    public int getCardType(int defaultCardType) {
        // The caller picks the default, for example CardType.IC_CARD (259) when no card type has
        // been set.
        return intent.getIntExtra(CARD_TYPE_FLAG, defaultCardType);
    }

    public void setPBOCOption(int pbocOption) {
        intent.putExtra(PBOC_OPTION_FLAG, pbocOption);
    }

    public int getPBOCOption() {
        // Falls back to NO_PBOC (269) when no option has been stored.
        return intent.getIntExtra(PBOC_OPTION_FLAG, PBOCOption.NO_PBOC);
    }
}
