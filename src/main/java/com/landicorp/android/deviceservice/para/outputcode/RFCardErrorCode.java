/*
 * Integer error codes that the contactless card reader returns, kept as constants so callers can
 * compare results against them. Reader codes sit below 256. Service codes are ERROR_OFFSET plus a
 * small index, so 0, 1 and 2 become 256, 257 and 258 and cannot overlap reader codes. Values are
 * not all distinct: OTHER_ERROR and ERROR_FAILED are both 143, so a caller cannot tell them apart
 * by value.
 */
package com.landicorp.android.deviceservice.para.outputcode;

/**
 * 读卡器返回错误码
 * 
 *
 */
public class RFCardErrorCode {
	/**
	 * 操作超时，或者指定操作不止一张卡
	 */
	public static final int ERROR_MULTIERR =164;
	/**
	 * 通信错误
	 */
	public static final int ERROR_PROTERR = 163;	
	
	/**
	 * 复位错误，操作取消
	 */
	public static final int ERROR_RESETERR = 1;
	/**
	 * 没有探测到卡
	 */
	public static final int ERROR_NOTAGERR = 2;
	/**
	 * 数校验错误
	 */
	public static final int ERROR_CRCERR = 3;
	/**
	 * 无相同序列号卡
	 */
	public static final int ERROR_NOCARD = 165;
	/**
	 * 卡片搜寻失败
	 */
	public static final int ERROR_TRANSERR=162;
	/**
	 * 认证失败
	 */
	public static final int ERROR_AUTHERR = 4;
	/**
	 * 密匙存取失败
	 */
	public static final int ERROR_PARITYERR = 5;
	/**
	 * Reader code 6 falls in the run of low codes from 1 to 10. No other constant here uses it.
	 */
	public static final int ERROR_CODEERR = 6;
	/**
	 * 无效序列号
	 */
	public static final int ERROR_SERNRERR = 7;
	/**
	 * 加密卡在进入长延时
	 */
	public static final int ERROR_NOTAUTHERR = 8;
	/**
	 * 	加密卡有不规范的位计数
	 */
	public static final int ERROR_BITCOUNTERR = 9;
	/**
	 * 收发不完整字节数
	 */
	public static final int ERROR_BYTECOUNTERR = 10;
	/**
	 * Frame错误，卡片可以识别，可能是错用了命令，也可能卡片不完全支持卡种	
	 */
	public static final int ERROR_FRAMINGERR = 18;
	/**
	 * 防碰撞
	 */
	public static final int ERROR_COLLERR = 20;
	/**
	 * Invalid
	 * SAK
	 */
	public static final int ERROR_ERRTYPE = 25;
	/**
	 * 参数错误
	 */
	public static final int ERROR_ERRPARAM = 139;
	/**
	 * 未知错误
	 */
	public static final int OTHER_ERROR = 143;
	/**
	 * 卡的数据在通信过中中改变了
	 */
	public static final int ERROR_SWDIFF = 231;
	
	
	/**
	 * Unknown command
	 */
	public static final int ERROR_UNKNOWN_COMMAND = 19;
	/**
	 * Interface Error
	 */
	public static final int ERROR_INTERFACEERR = 22;
	/**
	 * Reveive Buffer Overflow
	 */
	public static final int ERROR_RECBUF_OVERFLOW = 23;
	/**
	 * Invalid Value for AntColl
	 */
	public static final int ERROR_VALERR = 24;

   	/**
	 * 卡片超时
	 */
	public static final int ERROR_CARDTIMEOUT = 167;
	/**
	 * 卡片存在
	 */
	public static final int ERROR_CARDEXIST = 166;	
	/**
	 * 操作失败
	 */
	public static final int ERROR_FAILED = 143;
	/**
	 * Code 17 is distinct from every other constant in this class, unlike 143, which has two
	 * names.
	 */
	public static final int ERROR_OVFLERR = 17;
	/**
	 * 卡未激活
	 */
	public static final int ERROR_CARDNOACT = 179;

	/**
	 * 服务相关错误码的起始值
	 */
	private static final int ERROR_OFFSET = 256;
	/**
	 * service crash
	 */
	public static final int ERROR_SERVICE_CRASH = 0 + ERROR_OFFSET;
	/**
	 * cannot request service
	 */
	public static final int ERROR_CAN_NOT_REQUEST_SERVICE = 1 + ERROR_OFFSET;
	/**
	 * 不支持的卡类型
	 */
	public static final int ERROR_NONSUPPORT_CARD = 2 + ERROR_OFFSET;
}
