package com.brarovik.api;

public enum EnumCommand {
//	名称								指令码 			备注
//	GetDeviceInfo			0x01	获取终端信息
//	SetRSAPublicKey			0x02	设置RSA公钥
//	GetRSARandomKey			0x03	获取RSA公钥保护的随机数
//	SetTMK					0x04	设置TMK
//	SetTDK					0x05	设置TDK
//	VerifyMac				0x06	MAC校验
//	GetMac					0x07	生成MAC
//	OpenReader				0x08	开启刷卡流程
//	ReadCardNo				0x09	读取卡片卡号
//	ReadMagCardNo			0x0A	读取磁条卡卡号
//	ReadPlainCardNo			0x0B	读取明文卡号
//	GetPin					0x0C	获取输入的PIN
//	UpdateCA				0x0D	更新CA列表
//	UpdateAID				0x0E	更新AID列表
//	StartPBOC				0x0F	Start PBOC 交易
//	ContinuePBOC			0x10	Continue PBOC 交易
//	StartPBOCAuthor			0x11	Start PBOC 授权
//	EndPBOC					0x12	End PBOC
//	Reset					0x13	Reset Data Structure
//	SetPlainTMK				0x14	Set Plaintext TMK
//	EncryptSensData			0x15	Encrypt Sensitive Data
	GetDeviceInfo(0x01),
	SetRSAPublicKey(0x02),
	GetRSARandomKey(0x03),
	SetTMK(0x04),
	SetTDK(0x05),
	VerifyMac(0x06),
	GetMac(0x07),
	OpenReader(0x08),
	ReadCardNo(0x09),
	ReadMagCardNo(0x0A),
	ReadPlainCardNo(0x0B),
	GetPin(0x0C),
	UpdateCA(0x0D),
	UpdateAID(0x0E),
	StartPBOC(0x0F),
	ContinuePBOC(0x10),
	StartPBOCAuthor(0x11),
	EndPBOC(0x12),
	Reset(0x13),
	SetPlainTMK(0x14),
	/**
	 * Each code from 0x01 to 0x15 is used exactly once, so getCommand can match at most one
	 * constant.
	 */
	EncryptSensData(0x15);
	;
	
	private int cmdCode;
	
	private EnumCommand(int cmdCode) {
		this.cmdCode = cmdCode;
	}

	/**
	 * Scans values() in order. Returns null for any code not listed, so callers must check for
	 * null before using the result.
	 */
	public static EnumCommand getCommand(int code) {
		for (EnumCommand command : EnumCommand.values()) {
			if (code == command.getCmdCode()) {
				return command;
			}
		}
		return null;
	}

	public int getCmdCode() {
		return this.cmdCode;
	}
	
}
