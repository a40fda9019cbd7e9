package com.landicorp.android.deviceservice.para.outputcode;

/**
 * 服务返回错误码
 * 
 *
 */
public class ServiceErrorCode {
	/**
	 * 服务请求错误
	 */
	public static final int REQUEST_ERROR=1;	
	/**
	 * 服务被占用
	 */
	public static final int SERVICE_OCCUPIED=2;
	/**
	 * 服务重登录错误
	 */
	public static final int RELOGIN_ERROR=3;
	/**
	 * service multi process error
	 */
	public static final int MULTI_PROCESS = 4;
	
}
