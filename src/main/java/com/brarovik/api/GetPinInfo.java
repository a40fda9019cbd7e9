package com.brarovik.api;

/**
 * pin信息输出类
 * 
 */
public class GetPinInfo {

	// 状态信息
	private String status = "";
	// PINBLOCK
	private String pinBlock = "";
	// 金额密文
	private String amountEnc = "";
	// MAC
	private String mac = "";

	/**
	 * 获取金额密文
	 * 
	 * @return
	 */
	public String getAmountenc() {
		// All four fields start as "", so each getter returns an empty string rather than null
		// until its setter runs.
		return amountEnc;
	}

	/**
	 * 获取MAC
	 * 
	 * @return
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * 获取PINBLOCK
	 * 
	 * @return
	 */
	public String getPinBlock() {
		return pinBlock;
	}

	/**
	 * 获取状态信息
	 * 
	 * @return
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 设置金额密文
	 * 
	 * @param amountEnc
	 */
	public void setAmountenc(String amountEnc) {
		// Because the accessors are spelled getAmountenc and setAmountenc, JavaBeans tools see a
		// property named amountenc.
		this.amountEnc = amountEnc;
	}

	/**
	 * 设置MAC
	 * 
	 * @param mac
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * 设置PINBLOCK
	 * 
	 * @param pinBlock
	 */
	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	/**
	 * 设置状态信息
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
