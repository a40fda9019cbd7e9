package com.landicorp.android.deviceservice.para.outputcode;

/**
 * 扫描返回错误码
 * 
 * <p>
 * 
 */
public class ScanErrorCode {
	/**
	 * 扫描失败
	 */
	public static final int ERROR_FAIL = 143;
	/**
	 * 扫描超时
	 */
	public static final int ERROR_TIMEOUT = 3;
	
}
