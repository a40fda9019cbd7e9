package com.landicorp.android.deviceservice.para.outputcode;

/**
 * 卡类型常量定义
 * 
 *
 */
public class RFCardType {
	/**
	 * S50卡
	 */
	public static final int S50_CARD = 0;
	/**
	 * S70卡
	 */
	public static final int S70_CARD = 1;
	/**
	 * PRO卡
	 */
	public static final int PRO_CARD = 2;
	/**
	 * S50_PRO卡
	 */
	public static final int S50_PRO_CARD =3;
	/**
	 * S70_PRO卡
	 */
	public static final int S70_PRO_CARD = 4;
	/**
	 * CPU卡
	 */
	public static final int CPU_CARD = 5;
	
}
