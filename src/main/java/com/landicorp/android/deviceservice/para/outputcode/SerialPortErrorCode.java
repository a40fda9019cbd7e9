package com.landicorp.android.deviceservice.para.outputcode;

/**
 * 
 * 
 * 串口返回错误码
 */
public class SerialPortErrorCode {
	/**
	 * 正常
	 */
	public static final int ERROR_NONE = 0;
	/**
	 * unknown
	 */
	public static final int ERROR_OTHER = 1;

	/**
	 * 超时错误
	 */
	public static final int ERROR_TIMEOUT = 138;
	/**
	 * 输入参数错误
	 */
	public static final int ERROR_ERRPARAM = 139;
	/**
	 * 设备未打开
	 */
	public static final int ERROR_DEVICE_DISABLE = 141;

	/**
	 * cannot request service
	 */
	public static final int ERROR_CAN_NOT_REQUEST_SERVICE = 257;

}
