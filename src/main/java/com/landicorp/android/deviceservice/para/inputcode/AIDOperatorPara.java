/*
 * Defines the three AID list operation codes as a fixed offset plus 1 to 3.
 */
package com.landicorp.android.deviceservice.para.inputcode;

/**
 * @brief 设置AID参数操作类型
 *
 */
public class AIDOperatorPara {
	/**
	 * With the offset of 512, ADD, REMOVE and REMOVE_ALL come to 513, 514 and 515. RIDOperatorPara
	 * yields the same three numbers, so the value alone does not tell an AID operation from an RID
	 * one.
	 */
	private static final int AID_OPERATE_OFFSET = 512 ;
	public static final int ADD =AID_OPERATE_OFFSET + 1;
	public static final int REMOVE =AID_OPERATE_OFFSET + 2;
	public static final int REMOVE_ALL =AID_OPERATE_OFFSET + 3;
}
