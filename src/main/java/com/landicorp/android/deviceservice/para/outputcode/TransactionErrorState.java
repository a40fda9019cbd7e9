package com.landicorp.android.deviceservice.para.outputcode;

/**
 * 刷卡对应的状态
 * 
 * 
 */
public class TransactionErrorState {
	/**
	 * 磁条卡搜寻错误
	 */
	public static final String MAGCARD_SEARCH = "search_mag_card";
	/**
	 * IC卡搜寻错误
	 */
	public static final String IC_CARD_SEARCH = "search_ic_card";
	/**
	 * IC卡上电错误
	 */
	public static final String IC_CARD_POWER_UP = "power_up_iccard";
	/**
	 * 非接卡搜寻错误
	 */
	public static final String RF_CARD_SEARCH = "search_rf_card";
	/**
	 * 非接卡激活错误
	 */
	public static final String RF_CARD_ACTIVATE = "activate_rf_card";
	/**
	 * 交易错误
	 */
	public static final String PBOC = "PBOC";
	
}
