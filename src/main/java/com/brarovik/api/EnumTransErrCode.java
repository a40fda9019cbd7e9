/*
 * Maps numeric error codes to message strings in Chinese. Each constant pairs one message with one
 * code, and getMessage(int) turns a raw code into its text.
 */
package com.brarovik.api;

public enum EnumTransErrCode {
	
	Busy("系统正忙", 0x01),
	Cancelled("指令取消", 0x02),
	CheckValueError("CHECKVALUE错误", 0x03),
	DbError("数据库操作失败", 0x04),
	EmvAppBlocked("卡片应用已锁定", 0x0A),
	EmvCardBlocked("卡片已锁定", 0x0B),
	EmvExpired("卡片已过期", 0x0C),
	EmvMissingData("卡片缺少必要数据", 0x0D),
	EmvNoApp("卡片没有应用", 0x0E),
	EmvPinTimeout("密码输入超时", 0x0F),
	EmvServiceNotAllowed("服务不允许", 0x10),
	FirmwareError("请升级固件版本", 0x14),
	ICError("IC卡错误", 0x15),
	LrcError("LRC校验失败", 0x16),	
	MacError("MAC错", 0x1E),
	MkNotExist("主密钥不存在", 0x1F),
	MSRError("磁条卡错误", 0x20),
	NotAccept("条件不允许", 0x21),
	NoPAN("没有卡信息", 0x22),
	OperatorExcption("执行异常", 0x23),
	ParaError("参数错误", 0x28),
	ParaNotSupport("暂不支持该参数", 0x29),
	PinpadError("密码键盘错误", 0x2A),
	PrinterError("打印机错误", 0x32),
	TimeOut("交易超时", 0x33),
	UnKnownCmd("未知指令", 0x3C),
	VarLenError("可变数据域长度错误", 0x46),
	WkNotExist("工作密钥不存", 0x50);
	;
	
	private String message;
	private int code;
	
	private EnumTransErrCode(String message, int code) {
		this.message = message;
		this.code = code;
	}

	/**
	 * Scans values() in declaration order and returns the message of the first constant whose code
	 * matches. The codes have gaps, so a code such as 0x05 matches nothing and gets the fallback
	 * text below.
	 */
	public static String getMessage(int code) {
		for (EnumTransErrCode err : EnumTransErrCode.values()) {
			if (err.getCode() == code) {
				return err.getMessage();
			}
		}
		return "未知类型";
	}
	
	
	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
