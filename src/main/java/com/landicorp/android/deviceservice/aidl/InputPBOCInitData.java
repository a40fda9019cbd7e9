/*
 * Collects the options for starting a card transaction as extras on one Intent held by the base
 * class. Each setter writes one key and returns this, so calls can be chained, and each getter
 * reads that key back with a fixed default when it was never set. The reader choice is a bit mask
 * under a single int key, and the three is...CardUsed methods each test one bit of it. The
 * no-argument constructor starts from an empty Intent, while the Intent constructor wraps an
 * existing one so values written elsewhere can be read back.
 */
package com.landicorp.android.deviceservice.aidl;

import android.content.Intent;

public class InputPBOCInitData extends BaseDecoration{

	/**
	 * Each reader flag occupies its own bit, so flags can be added or OR-ed together: 1 | 4 = 5
	 * selects the magnetic and RF readers but not the IC reader.
	 */
	public static final int USE_MAG_CARD = 1;
	public static final int USE_IC_CARD = 2;
	public static final int USE_RF_CARD = 4;
	
	/**
	 * Candidate values for setICDevice; getICDevice returns whatever string was stored, or null if
	 * none was set.
	 */
	public static final String NORMAL_IC_DEVICE = "USERCARD";
	public static final String OTHER_IC_DEVICE = "MASTERCARD";
	
	/**
	 * Only setDebug writes this key, and it only ever writes true, so nothing in this class turns
	 * debug mode off again.
	 */
	private static final String IS_DEBUG_FLAG = "LandiIsDebug";

	public static final String IS_SUPPERT_EC_FLAG = "isSupportEC";
	public static final String AMOUNT_FLAG = "amount";
	public static final String TRANSACTION_TIME_FLAG = "transactionTime";
	public static final String IS_QPBOC_SUPPORT_FLAG = "isSupportQ";
	public static final String IS_SUPPERT_PBOC_FIRST = "isSupportPBOCFirst";
	/**
	 * Several keys contain spaces; the getter and setter here share the same constant, so any
	 * other code using these extras must match the literal text exactly.
	 */
	public static final String IS_QPBOC_FORCE_ONLINE = "is QPBOC force online";
	public static final String IS_SUPPORT_SM_FLAG = "is support SM";
	public static final String IS_NEED_DDA_IN_SIMPLE_PROCESS = "is need DDA in simple process";
	private static final String TRANSACTION_TAG = "transaction tag";
	public static final String USE_IC_DEVICE_FLAG = "use_IC_device";
	public static final String USE_DEVICE_FLAG = "use_device";



	public InputPBOCInitData(){
		super(new Intent());
	}

	public InputPBOCInitData(Intent intent){
		super(intent);
	}
	
	/**
	 * 判断是否支持电子现金
	 * @return
	 */
	public boolean isECSupport(){
		// Reads false when the key is absent.
		return intent.getBooleanExtra(IS_SUPPERT_EC_FLAG, false);
	}
	
	/**
	 * 设置是否支持电子现金
	 * @param flag
	 */
	public InputPBOCInitData setSuppertEC(boolean flag){
		intent.putExtra(IS_SUPPERT_EC_FLAG, flag);
		return this;
	}
	
	/**
	 * 设置交易金额
	 * @param amount
	 */
	public InputPBOCInitData setAmount(int amount){
		intent.putExtra(AMOUNT_FLAG, amount);
		return this;
	}
	
	public int getAmount(){
		// Reads 0 when no amount has been set.
		return intent.getIntExtra(AMOUNT_FLAG, 0);
	}
	
	/**
	 * 设置交易时间
	 */
	public InputPBOCInitData setTransactionTime(String time){
		intent.putExtra(TRANSACTION_TIME_FLAG, time);
		return this;
	}
	
	public String getTransactionTime(){
		return intent.getStringExtra(TRANSACTION_TIME_FLAG);
	}
	
	/**
	 * 判断是否支持Q标准
	 * @return
	 */
	public boolean isQPBOCSupport(){
		return intent.getBooleanExtra(IS_QPBOC_SUPPORT_FLAG, false);
	}
	
	/**
	 * 设置是否支持Q标准
	 * @param flag
	 */
	public InputPBOCInitData setSuppertQPBOC(boolean flag){
		intent.putExtra(IS_QPBOC_SUPPORT_FLAG, flag);
		return this;
	}
	
	/**
	 * 判断是否优先使用传统pboc流程
	 * @return
	 */
	public boolean isPBOCSupportFirst(){
		// Unlike the other boolean options, this one defaults to true, so the traditional flow is
		// preferred unless setSuppertPBOCFirst(false) is called.
		return intent.getBooleanExtra(IS_SUPPERT_PBOC_FIRST, true);
	}
	
	/**
	 * 设置是否优先使用传统pboc流程
	 * @param flag
	 */
	public InputPBOCInitData setSuppertPBOCFirst(boolean flag){
		intent.putExtra(IS_SUPPERT_PBOC_FIRST, flag);
		return this;
	}
	
	/**
	 * 设置IC卡使用设备
	 * @param device
	 */
	public InputPBOCInitData setICDevice(String device){
		intent.putExtra(USE_IC_DEVICE_FLAG, device);
		return this;
	}
	
	public String getICDevice(){
		return intent.getStringExtra(USE_IC_DEVICE_FLAG);
	}
		
	
	/**
	 * 设置调试模式
	 */
	public InputPBOCInitData setDebug(){
		intent.putExtra(IS_DEBUG_FLAG, true);
		return this;
	}
	
	/**
	 * 是否是调试模式
	 * @return
	 */
	public boolean isDebug(){
		return intent.getBooleanExtra(IS_DEBUG_FLAG, false);
	}
	
	/**
	 * 设置卡的tag
	 * @param tags
	 * @return
	 */
	public InputPBOCInitData setCardTag(String[] tags){
		intent.putExtra(TRANSACTION_TAG, tags);
		return this;
	}
	
	/**
	 * 获取刷卡tag
	 * @return
	 */
	public String[] getCardTag(){
		// Returns null if setCardTag was never called.
		return intent.getStringArrayExtra(TRANSACTION_TAG);
	}
	
	public InputPBOCInitData selectDevice(int device){
		// Replaces the whole mask rather than adding to it; pass the sum of the wanted flags, e.g.
		// USE_MAG_CARD + USE_IC_CARD = 3 for magnetic plus IC.
		intent.putExtra(USE_DEVICE_FLAG, device);
		return this;
	}
	
	public boolean isMagCardUsed(){
		// With no selection, the default is 1 + 2 + 4 = 7, so all three readers report as used.
		// After selectDevice(5), 5 & 1 = 1 > 0 gives true here, and 5 & 2 = 0 makes isICCardUsed
		// false. After selectDevice(0), all three report false.
		int device = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD + USE_IC_CARD + USE_RF_CARD);
		return (device & USE_MAG_CARD) > 0;
	}
	
	public boolean isICCardUsed(){
		int device = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD + USE_IC_CARD + USE_RF_CARD);
		return (device & USE_IC_CARD) > 0;
	}
	
	public boolean isRFCardUsed(){
		int device = intent.getIntExtra(USE_DEVICE_FLAG, USE_MAG_CARD + USE_IC_CARD + USE_RF_CARD);
		return (device & USE_RF_CARD) > 0;
	}
	/**
	 * 设置QPBOC是否强制联机
	 * @param flag 不设置默认为false
	 * @return
	 */
	public InputPBOCInitData setQPBOCForceOnline(boolean flag){
		intent.putExtra(IS_QPBOC_FORCE_ONLINE, flag);
		return this;
	}
	
	public boolean isQPBOCForceOnline(){
		return intent.getBooleanExtra(IS_QPBOC_FORCE_ONLINE, false);
	}
	
	/**
	 * 设置是否支持国家密码标准
	 * @param flag
	 * @return
	 */
	public InputPBOCInitData setSupportSM(boolean flag){
		intent.putExtra(IS_SUPPORT_SM_FLAG, flag);
		return this;
	}
	
	public boolean isSupportSM(){
		return intent.getBooleanExtra(IS_SUPPORT_SM_FLAG, false);
	}
	

    /**
     * 设置是否需要进行简化流程DDA，默认值false
     * @param flag 
     */
    public InputPBOCInitData setNeedDDAInSimpleProcess(boolean flag){
		intent.putExtra(IS_NEED_DDA_IN_SIMPLE_PROCESS, flag);
		return this;
	}
	
	public boolean isNeedDDAInSimpleProcess(){
		return intent.getBooleanExtra(IS_NEED_DDA_IN_SIMPLE_PROCESS, false);
	}

}
