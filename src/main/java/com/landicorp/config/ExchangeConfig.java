package com.landicorp.config;

/**配置对话框使用的配置项实体
 *
 */
public class ExchangeConfig {
	/** 开启延时 */
	public Object openTime=50;
	/** 交换数据延时 */
	public Object exchangeDataTime=50;
	/** 发送数据长度 */
	public Object exchangeDataLength=124;
	/** 扫描延时 */
	public Object scanTime=2;
	/** 操作无响应超时 */
	public Object exchangeDataTimeout=100*50;
	/** 拔掉连接线 */
	public Object isDisBond=false;
}
