package com.qh.hy.hgj.trans;

import com.qh.hy.hgj.trans.device.IDevice;

/**
 * 设备工厂接口，用来创建生成交易设备对象的接口
 *
 */

public interface IDeviceFactory {
/**
 * 用来创建设备对象
 */
   public IDevice createDevice(String deviceType);

}
