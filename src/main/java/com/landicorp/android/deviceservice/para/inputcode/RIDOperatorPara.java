/*
 * Defines the three RID list operation codes as a fixed offset plus 1 to 3.
 */
package com.landicorp.android.deviceservice.para.inputcode;

/**
 * @brief 设置RID参数操作类型
 *
 */
public class RIDOperatorPara {
	/**
	 * ADD, REMOVE and REMOVE_ALL come to 513, 514 and 515, the same numbers as in AIDOperatorPara.
	 */
	private static final int RID_OPERATE_OFFSET = 512 ;
	public static final int ADD =RID_OPERATE_OFFSET + 1;
	public static final int REMOVE =RID_OPERATE_OFFSET + 2;
	public static final int REMOVE_ALL =RID_OPERATE_OFFSET + 3;
}
