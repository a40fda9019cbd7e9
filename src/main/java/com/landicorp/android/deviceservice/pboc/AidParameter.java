package com.landicorp.android.deviceservice.pboc;

import java.io.Serializable;

/**
 * AidParameter﹕AID参数
 * 
 *
 */
public class AidParameter implements Cloneable,Serializable{
	/**
	 * Instances are serialized into the parameter file. No serialVersionUID is declared, so
	 * changing the fields changes the computed class version, and older files then fail to load
	 * and are discarded by init.
	 */
	private byte[] aid;
	private byte partSelect;
	/** to LV */
	private byte[] ddol;
	private byte tmType;
	private byte[] tmCap;
	private byte[] tmCapAd;
	private byte[] appVerNo;
	private byte[] lmt;
	private byte[] percent;
	private byte[] maxPercent;
	private byte[] floorLmt;
	private byte[] tac_Denial;
	private byte[] tac_Online;
	private byte[] tac_Default;
	private byte[] rfLimt;
	private byte[] rfFloorLmt;
	private byte[] rfCVMLimt;
	
	private byte[] ecMidList;
	private int ecMidMum;
	private byte ecflag;
	private byte[] ecLimt;
	
	public byte[] getAID() {
		return aid;
	}
	/**
	 *  应用标识
	 * @param aId 5 — 16字节
	 * 		
	 */
	public void setAID(byte[] aId) {
		// The array is stored as passed, with no copy and no length check. Changing its contents
		// later changes the key that AidParameterManager uses for lookup and replacement.
		aid = aId;
	}
	public byte getPartSelect() {
		return partSelect;
	}
	/**
	 * 部分匹配
	 * @param partSelect
	 *          
	 */
	public void setPartSelect(byte partSelect) {
		// AidParameterManager.find reads 0 as a whole-AID match and 1 as a prefix match; any other
		// value is never matched there.
		this.partSelect = partSelect;
	}
	public byte[] getDDOL() {
		return ddol;
	}
	/**
	 * DDOL
	 * @param ddol 0-255字节
	 *         
	 */
	public void setDDOL(byte[] ddol) {
		this.ddol = ddol;
	}
	public byte getTmType() {
		return tmType;
	}
	/**
	 * 交易类型
	 * @param tmType 0：只支持 借记联机；
	 * 				1：只支持 借记现金；
	 * 				2：支持 贷记联机；
	 * 				3：支持 贷记现金；
	 * 				4：支持 小厂家借记联机；
	 * 				5：支持 小厂家贷记联机。
	 */
	public void setTmType(byte tmType) {
		this.tmType = tmType;
	}
	public byte[] getTmCap() {
		return tmCap;
	}
	/**
	 * 终端能力
	 * @param tmCap 3（字节 0：bit8 手工密钥输入 bit7 磁条 bit6 IC卡 1：bit8 普通电子现金 bit7 脱机密码验证 bit6 联机密码验证 bit5 签名 bit4 ODE 使用 bit3-1 数据认证 2：bit8 CDA 标志 bit7 发卡行脚本 bit6 终端风险管理 ） 
	 *          
	 */
	public void setTmCap(byte[] tmCap) {
		this.tmCap = tmCap;
	}
	public byte[] getTmCapAd() {
		return tmCapAd;
	}
	/**
	 *  附加终端
	 * @param tmreq 5（字节 0：bit8 现金 bit7 商品 bit6 取款 bit5 返现 1：bit8 查余额 bit7 转帐 bit6 个人认定码修改/解锁 bit5 指定交易有效性 2：字节 2 半位：bit8 PIN 输入 bit7 语音参考 bit6 失败参考 3：字节 2 半位：bit4 刷卡 bit3 IC卡 bit 2 无接触IC 卡 4：字节 3 半位：bit8 日语输入方式 bit7 阿拉伯语输入方式 bit6 中文输入方式 bit5 韩国语输入方式 bit4 希伯来文输入方式 bit3 印地语输入方式 bit2 泰米尔文输入方式 bit1 乌尔都文输入方式 ）
	 *          
	 */
	public void setTmCapAd(byte[] tmreq) {
		tmCapAd = tmreq;
	}
	public byte[] getAppVerNo() {
		return appVerNo;
	}
	/**
	 * 应用版本
	 * @param appVerNo  2字节
	 * 	        
	 */
	public void setAppVerNo(byte[] appVerNo) {
		this.appVerNo = appVerNo;
	}
	public byte[] getLmt() {
		return lmt;
	}
	/**
	 * 终端交易限额
	 * @param lmt 4字节
	 * 				   
	 */
	public void setLmt(byte[] lmt) {
		this.lmt = lmt;
	}
	public byte[] getPercent() {
		return percent;
	}
	/**
	 *  目标百分数
	 * @param value  1字节
	 *          
	 */
	public void setPercent(byte[] value) {
		percent = value;
	}
	public byte[] getMaxPercent() {
		return maxPercent;
	}
	/**
	 * 最大目标百分数
	 * @param value  1字节
	 *           
	 */
	public void setMaxPercent(byte[] value) {
		maxPercent = value;
	}
	public byte[] getTACDenial() {
		return tac_Denial;
	}
	/**
	 * 缺省TAC-Denial（拒绝）
	 * @param dnl 5字节
	 *           
	 */
	public void setTACDenial(byte[] dnl) {
		tac_Denial = dnl;
	}
	public byte[] getTACOnline() {
		return tac_Online;
	}
	/**
	 * 缺省TAC -Online(联机）
	 * @param onl 5字节
	 *        
	 */
	public void setTACOnline(byte[] onl) {
		tac_Online = onl;
	}
	public byte[] getTACDefault() {
		return tac_Default;
	}
	/**
	 * 缺省TAC-Default（缺省）
	 * @param acl 5字节
	 *           
	 */
	public void setTACDefault(byte[] acl) {
		tac_Default = acl;
	}
	public byte[] getFloorLmt() {
		return floorLmt;
	}
	/**
	 * 最低限额(4字节)
	 */
	public void setFloorLmt(byte[] floorLmt) {
		this.floorLmt = floorLmt;
	}
	public byte getEcflag() {
		return ecflag;
	}
	/**
	 * 电子现金标示
	 * @param ecflag  0：不支持电子现金功能
	 * 				1：支持电子现金功能
	 *             
	 */
	public void setEcflag(byte ecflag) {
		this.ecflag = ecflag;
	}
	public byte[] getEcLimt() {
		return ecLimt;
	}
	/**
	 * 电子现金交易限额(ECLimit)
	 * @param ecLimt 6字节
	 *            
	 */
	public void setEcLimt(byte[] ecLimt) {
		this.ecLimt = ecLimt;
	}
	public byte[] getRfFloorLmt() {
		return rfFloorLmt;
	}
	/**
	 * 非接触读写器最低限额
	 * @param rfFloorLmt 4字节
	 *         
	 */
	public void setRfFloorLmt(byte[] rfFloorLmt) {
		this.rfFloorLmt = rfFloorLmt;
	}
	public byte[] getRfLimt() {
		return rfLimt;
	}
	/**
	 * 非接触读写器脱机交易限额
	 * @param rfLimt 4字节
	 *          
	 */
	public void setRfLimt(byte[] rfLimt) {
		this.rfLimt = rfLimt;
	}
	public byte[] getRfCVMLimt() {
		return rfCVMLimt;
	}
	/**
	 * 非接触读写器CVM 限额 
	 * @param rfCVMLimt 4字节
	 * 			
	 */
	public void setRfCVMLimt(byte[] rfCVMLimt) {
		this.rfCVMLimt = rfCVMLimt;
	}
	
	public int getEcMidMum() {
		return ecMidMum;
	}
	/**
	 * 电子现金货币代码个数，最多支持5个货币号码
	 * @param ecMidMum
	 *      
	 */
	public void setEcMidMum(int ecMidMum) {
		this.ecMidMum = ecMidMum;
	}
	public byte[] getEcMidList() {
		return ecMidList;
	}
	/**
	 *  货币代码列表
	 * @param ecMidList 
	 * </br>数组	长度			用法
	 * </br> [0-1]	 2	第 1 货币代码
     *</br> [2-3]	 2	第 2 货币代码
     *</br> [4-5]	 2	第 3 货币代码
     *</br> [6-7]	 2	第 4 货币代码
     *</br> [8-9]	 2	第 5 货币代码
	 */
	public void setEcMidList(byte[] ecMidList) {
		// Nothing checks this list against ecMidMum. Each code takes 2 bytes, so 3 codes need 6
		// bytes and the maximum of 5 needs 10.
		this.ecMidList = ecMidList;
	}
	
	@Override
	public AidParameter clone() {
	    try {
	    	// This is a shallow copy: the clone shares every byte array with the original, so
	    	// changing an array's contents through one changes the other.
	    	return (AidParameter) super.clone();
	    } catch (CloneNotSupportedException e) {
	      e.printStackTrace();
	      // Reached only if cloning is unsupported, which cannot happen because this class
	      // implements Cloneable.
	      return null;
	    }
	  }
}
